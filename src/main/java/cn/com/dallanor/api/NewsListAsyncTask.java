/*
 * Fetches one page of a news category's list with a GET on a new thread and posts the response
 * string to onPostExecute on the main thread; it shares its URL base with the news content task.
 */
package cn.com.dallanor.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.com.dallanor.util.NetworkUtility;

public abstract class NewsListAsyncTask {
    private String returnStr;
    private Handler handler;
    private Runnable runnable;

    public NewsListAsyncTask(Context context) {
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
    public void execute(final String category, final String pageNum) {
	new Thread(new Runnable() {
	    @Override
	    public void run() {
		// The page number takes the place where the content task puts the item ID, giving
		// category, slash, pageNum, .html; the page is passed as a string and not checked.
		StringBuffer newsListUrl = new StringBuffer();
		newsListUrl.append("http://data.skydata.example/adinews/");
		newsListUrl.append(category);
		newsListUrl.append("/");
		newsListUrl.append(pageNum);
		newsListUrl.append(".html");
		NetworkUtility networkUtility = new NetworkUtility();
		returnStr = networkUtility.get(newsListUrl.toString(), true, true);
		handler.post(runnable);
	    }
	}).start();
    }

    /***
     * 当后台操作结束时调用的方法。异步任务中所有的负面影响如更新一个进程或显示启动错误
     */
    protected abstract void onPostExecute(String result);
}
