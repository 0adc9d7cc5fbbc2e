/*
 * Sends the device position, the booked city IDs, a push flag, the stored user ID and the app key
 * as one JSON POST on a new thread. It then hands the response string to the subclass's
 * onPostExecute on the main thread. The worker thread writes returnStr first and then posts the
 * runnable built in the constructor, which reads that field on the main looper.
 */
package cn.com.dallanor.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.com.dallanor.constants.Exceptions;
import cn.com.dallanor.util.AuthorizeUtil;
import cn.com.dallanor.util.CommonUtil;
import cn.com.dallanor.util.NetworkUtility;
import cn.com.dallanor.util.UserIdUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class GeoAreaAsyncTask {
    private String returnStr;
    private Handler handler;
    private Runnable runnable;
    private Context context;

    public GeoAreaAsyncTask(Context context) {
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
    public void execute(final String longitude, final String latitude,
	    final JSONArray bookedCityId, final String pushAdd) {
	// When no user ID is stored yet, a separate fetch is started but not waited for, so the
	// request built below may still carry an empty user ID.
	if (CommonUtil.isEmpty(UserIdUtil.getUserId(context))) {
	    new UserIdAsyncTask(context).execute();
	}
	new Thread(new Runnable() {
	    @Override
	    public void run() {
		try {
		    JSONObject queryJson = new JSONObject();
		    queryJson.put("longitude", longitude);
		    queryJson.put("latitude", latitude);
		    queryJson.put("userId", UserIdUtil.getUserId(context));
		    queryJson.put("bookedCityId", bookedCityId);
		    queryJson.put("appKey", AuthorizeUtil.getAppKey(context));
		    queryJson.put("pushAdd", pushAdd);
		    NetworkUtility networkUtility = new NetworkUtility();
		    returnStr = networkUtility.post(
			    "http://app.skydata.example/area/geo",
			    queryJson.toString(), false, true, true, false);
		} catch (JSONException e) {
		    // A JSON build failure reaches the callback as the ERROR string instead of being
		    // thrown, so onPostExecute still runs after it.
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
