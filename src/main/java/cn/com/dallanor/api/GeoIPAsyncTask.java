/*
 * Fetches a fixed geo-IP endpoint with a GET on a new thread and passes the raw response string to
 * onPostExecute on the main thread. It uses the same handoff as the other tasks here: the worker
 * writes the field, then the main-looper handler posts the runnable.
 */
package cn.com.dallanor.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.com.dallanor.util.CommonUtil;
import cn.com.dallanor.util.NetworkUtility;
import cn.com.dallanor.util.UserIdUtil;

public abstract class GeoIPAsyncTask {
    private String returnStr;
    private Handler handler;
    private Runnable runnable;
    private Context context;

    public GeoIPAsyncTask(Context context) {
	this.context = context;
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
    public void execute() {
	// Starts a user ID fetch when none is stored; it runs on its own thread and neither gates nor
	// feeds the GET below, which sends no user ID.
	if (CommonUtil.isEmpty(UserIdUtil.getUserId(context))) {
	    new UserIdAsyncTask(context).execute();
	}
	new Thread(new Runnable() {
	    @Override
	    public void run() {
		NetworkUtility networkUtility = new NetworkUtility();
		returnStr = networkUtility.get(
			"http://geoip.skydata.example/g/ChinaWeather.php", true,
			false);
		handler.post(runnable);
	    }
	}).start();
    }

    /***
     * 当后台操作结束时调用的方法。异步任务中所有的负面影响如更新一个进程或显示启动错误
     */
    protected abstract void onPostExecute(String result);
}
