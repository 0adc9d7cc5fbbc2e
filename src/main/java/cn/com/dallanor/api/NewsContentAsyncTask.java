/*
 * Fetches one news item by category and ID with a GET on a new thread and posts the response
 * string to onPostExecute on the main thread.
 */
package cn.com.dallanor.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.com.dallanor.util.NetworkUtility;

public abstract class NewsContentAsyncTask {
    private String returnStr;
    private Handler handler;
    private Runnable runnable;

    public NewsContentAsyncTask(Context context) {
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
    public void execute(final String category, final String id) {
	new Thread(new Runnable() {
	    @Override
	    public void run() {
		// The URL is the base, category, a slash, id and .html; StringBuffer appends a null
		// argument as the text null, so null inputs still produce a request.
		StringBuffer newsContentUrl = new StringBuffer();
		newsContentUrl.append("http://data.skydata.example/adinews/");
		newsContentUrl.append(category);
		newsContentUrl.append("/");
		newsContentUrl.append(id);
		newsContentUrl.append(".html");
		NetworkUtility networkUtility = new NetworkUtility();
		returnStr = networkUtility.get(newsContentUrl.toString(), true,
			true);
		handler.post(runnable);
	    }
	}).start();
    }

    /***
     * 当后台操作结束时调用的方法。异步任务中所有的负面影响如更新一个进程或显示启动错误
     */
    protected abstract void onPostExecute(String result);
}
