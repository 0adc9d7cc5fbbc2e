/*
 * Requests a user ID with a uuid method call on a new thread and stores it through UserIdUtil;
 * nothing is reported back, so callers cannot tell when or whether it finished.
 */
package cn.com.dallanor.api;

import android.content.Context;

import cn.com.dallanor.constants.Exceptions;
import cn.com.dallanor.util.AuthorizeUtil;
import cn.com.dallanor.util.NetworkUtility;
import cn.com.dallanor.util.UserIdUtil;

import org.json.JSONException;
import org.json.JSONObject;

class UserIdAsyncTask {
	private Context context;
	
	public UserIdAsyncTask(Context context){
		this.context = context;
	}
	
	/***
	 * 在后台线程中获取用户ID并保存
	 */
	public void execute() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject queryJson = new JSONObject();
					queryJson.put("method", "uuid");
					queryJson.put("appKey", AuthorizeUtil.getAppKey(context));
					NetworkUtility networkUtility = new NetworkUtility();
					String response = networkUtility.post(
							"http://app.skydata.example/smartWeather",
							queryJson.toString(), false, true, true, false);
					// An ERROR response is not saved, which leaves any stored ID untouched; a JSON
					// failure is swallowed the same way.
					if (!Exceptions.ERROR.equals(response)) {
						UserIdUtil.saveUserIdAll(context, response);
					}
				} catch (JSONException e) {
				}
			}
		}).start();
	}
}
