/*
 * Downloads climate history for one city on a new thread and delivers the response string to
 * onPostExecute on the main thread, or the ERROR string if anything throws. Unlike most tasks here
 * it needs no Context.
 */
package cn.com.dallanor.api;

import android.os.Handler;
import android.os.Looper;

import cn.com.dallanor.constants.Constants;
import cn.com.dallanor.constants.Exceptions;
import cn.com.dallanor.util.NetworkUtility;

public abstract class HistoryWeatherAsyncTask {
    private String returnStr;
    private Handler handler;
    private Runnable runnable;

    public HistoryWeatherAsyncTask() {
	Looper looper = Looper.getMainLooper();
	handler = new Handler(looper);
	runnable = new Runnable() {
	    @Override
	    public void run() {
		onPostExecute(returnStr);
	    }
	};
    }

    /***
     * 在后台线程中发起请求，完成后在主线程回调onPostExecute
     */
    public void execute(final String cityId, final Constants.Language language) {
	new Thread(new Runnable() {
	    @Override
	    public void run() {
		try {
		    // The path is the base, then the language enum name in lower case, a slash, the city
		    // ID and .html; a null language throws and ends in the ERROR branch.
		    StringBuffer url = new StringBuffer();
		    url.append("http://data.skydata.example/cityclimate/");
		    url.append(language.toString().toLowerCase());
		    url.append("/");
		    url.append(cityId);
		    url.append(".html");
		    NetworkUtility networkUtility = new NetworkUtility();
		    returnStr = networkUtility.get(url.toString(), true, true);
		} catch (Exception e) {
		    returnStr = Exceptions.ERROR;
		}
		handler.post(runnable);
	    }
	}).start();
    }

    /***
     * 当后台操作结束时调用的方法。异步任务中所有的负面影响如更新一个进程或显示启动错误
     */
    protected abstract void onPostExecute(String result);
}
