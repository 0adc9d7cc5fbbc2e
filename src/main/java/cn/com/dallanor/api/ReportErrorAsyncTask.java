/*
 * Uploads an error report as one JSON POST on a new thread, made of the seven caller strings plus
 * the stored user ID and app key. The response string goes to onPostExecute on the main thread
 * through the handler and runnable made in the constructor. If the JSON cannot be built, the ERROR
 * string goes there instead.
 */
package cn.com.dallanor.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.com.dallanor.constants.Exceptions;
import cn.com.dallanor.util.AuthorizeUtil;
import cn.com.dallanor.util.NetworkUtility;
import cn.com.dallanor.util.UserIdUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ReportErrorAsyncTask {
	private String returnStr;
	private Handler handler;
	private Runnable runnable;
	private Context context;
	
	public ReportErrorAsyncTask(Context context){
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
	 * 在后台线程中上报错误日志，完成后在主线程回调onPostExecute
	 * 
	 * @param osVersion
	 *            操作系统版本
	 * @param softVersion
	 *            软件版本
	 * @param metadataVersion
	 *            元数据版本
	 * @param provinceVersion
	 *            省份数据版本
	 * @param stageVersion
	 *            配图数据版本
	 * @param deviceInfo
	 *            设备与网络描述
	 * @param traceInfo
	 *            错误堆栈
	 */
	public void execute(final String osVersion,
								final String softVersion,
								final String metadataVersion,
								final String provinceVersion,
								final String stageVersion,
								final String deviceInfo,
								final String traceInfo) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject queryJson = new JSONObject();
					// The user ID is read as stored; unlike the geo tasks, this one never starts a
					// user ID fetch, so a missing ID is sent as whatever UserIdUtil returns.
					queryJson.put("userId", UserIdUtil.getUserId(context));
					queryJson.put("osVersion", osVersion);
					queryJson.put("softVersion", softVersion);
					queryJson.put("metadataVersion", metadataVersion);
					queryJson.put("provinceVersion", provinceVersion);
					queryJson.put("stageVersion", stageVersion);
					queryJson.put("deviceInfo", deviceInfo);
					queryJson.put("traceInfo", traceInfo);
					queryJson.put("appKey", AuthorizeUtil.getAppKey(context));
					NetworkUtility networkUtility = new NetworkUtility();
					returnStr = networkUtility.post("http://app.skydata.example/app/log",
							queryJson.toString(), false, true, true, false);
				} catch (JSONException e) {
					returnStr = Exceptions.ERROR;
				}
				// Posted after both the success path and the JSON-failure path, so the callback
				// runs once per execute unless the network call itself throws.
				handler.post(runnable);
			}
		}).start();
	}
	
	/***
	 * 当后台操作结束时调用的方法。异步任务中所有的负面影响如更新一个进程或显示启动错误
	 */
	protected abstract void onPostExecute(String result);
}
