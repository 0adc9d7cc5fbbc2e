/*
 * Fetches and parses the weather for one city on a new thread and hands a Weather, or null, to
 * onPostExecute on the main thread. Null comes when authorization has expired, when the server
 * answers with the ERROR string, when parsing fails or when anything throws.
 */
package cn.com.dallanor.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.com.dallanor.constants.Constants;
import cn.com.dallanor.constants.Exceptions;
import cn.com.dallanor.util.AuthorizeUtil;
import cn.com.dallanor.util.NetworkUtility;

public abstract class WeatherAsyncTask {
    private Weather weather;
    private Handler handler;
    private Runnable runnable;
    private Context context;

    public WeatherAsyncTask(Context context) {
	this.context = context;
	Looper looper = Looper.getMainLooper();
	handler = new Handler(looper);
	runnable = new Runnable() {
	    @Override
	    public void run() {
		onPostExecute(weather);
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
		// Cleared first so a reused task never delivers the previous call's result.
		weather = null;
		if (!AuthorizeUtil.isExpires(context)) {
		    try {
			// The URL adds the lower-cased language name and the city ID, then the uk query value
			// from AuthorizeUtil.getBaseUpload.
			StringBuffer url = new StringBuffer();
			url.append("http://data.skydata.example/cwapidata/");
			url.append(language.toString().toLowerCase());
			url.append("/");
			url.append(cityId);
			url.append(".html?uk=");
			url.append(AuthorizeUtil.getBaseUpload(context));
			NetworkUtility networkUtility = new NetworkUtility();
			String response = networkUtility.get(url.toString(), true,
				true);
			if (!Exceptions.ERROR.equals(response)) {
			    weather = Weather.parseWeather(response);
			}
		    } catch (Exception e) {
			weather = null;
		    }
		}
		handler.post(runnable);
	    }
	}).start();
    }

    /***
     * 当后台操作结束时调用的方法。异步任务中所有的负面影响如更新一个进程或显示启动错误
     */
    protected abstract void onPostExecute(Weather weather);
}
