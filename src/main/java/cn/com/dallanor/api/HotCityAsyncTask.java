/*
 * Fetches a fixed hot-city page with a GET on a new thread and posts the returned string to
 * onPostExecute on the main looper. No parameters are sent and nothing is caught.
 */
package cn.com.dallanor.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.com.dallanor.util.NetworkUtility;

public abstract class HotCityAsyncTask {
    private String returnStr;
    private Handler handler;
    private Runnable runnable;

    public HotCityAsyncTask(Context context) {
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
	new Thread(new Runnable() {
	    @Override
	    public void run() {
		NetworkUtility networkUtility = new NetworkUtility();
		returnStr = networkUtility.get(
			"http://data.skydata.example/adidata/hotcity.html", true,
			true);
		// The field is written before the post, so the runnable reads the fresh value on the main
		// thread.
		handler.post(runnable);
	    }
	}).start();
    }

    /***
     * 当后台操作结束时调用的方法。异步任务中所有的负面影响如更新一个进程或显示启动错误
     */
    protected abstract void onPostExecute(String result);
}
