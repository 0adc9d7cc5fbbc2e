/*
 * A started service that, when a network is available, waits for a location callback and then, on
 * a new thread, posts an encrypted pipe-delimited request to the server. The request carries the
 * user id, stored location, still-valid message ids and app key. When the reply's "s" is 1, each
 * message is stored with its expiry through PushUtil and handed to a single-thread executor, which
 * passes it to the listener registered in ListenerManager. Without a network, the service instead
 * cancels AlarmManager alarms that target it. The executor is created in the constructor and shut
 * down in onDestroy.
 */
package cn.com.dallanor.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.com.dallanor.constants.Exceptions;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushService extends Service {
	
	/** 通知线程池 */
	private ExecutorService listenerExecutor;
	
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public PushService() {
		// A single worker thread, so listener callbacks run one at a time in submission order.
		listenerExecutor = Executors.newSingleThreadExecutor();
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.ceratePNLog(this, "PushService onStart");
		if (TrafficStatsUtil.isNetworkAvailable(this)) {
			// The request thread is started only from the location callback, so no request is sent
			// if that callback never fires.
			BDLocationUtil bDLocationUtil = new BDLocationUtil(this) {

				@Override
				protected void onReceiveLocation() {
					(new UpdataNotificationThread()).start();
				}
			};
			bDLocationUtil.getLocation();
		} else {
			stopAlarm(this);
		}
	}

	class UpdataNotificationThread extends Thread {
		@Override
		public void run() {

			Log.ceratePNLog(PushService.this, "notificationThread run");
			String pushAdd = UserIdUtil.getUserId(PushService.this);
			String location = PushUtil.getLoc(PushService.this);
			String msgId = PushUtil.getValidWarning(PushService.this);
			String appKey = AuthorizeUtil.getAppKey(PushService.this);
			// Example: user id U, location L, ids "3,5" and key K give "|U|L|3,5|K|"; a null
			// stored location appears as the text null.
			String updata = "|" + pushAdd + "|" + location + "|" + msgId + "|" + appKey + "|";
			String response = checkNotificationFromServer(updata);
			// An error reply ends the run before any message is stored or delivered.
			if (Exceptions.ERROR.equals(response)) {
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(response);
				int type = jsonObject.getInt("s");
				if(type==1){
					JSONArray warnings = jsonObject.optJSONArray("d");
					for (int i = 0; i < warnings.length(); i++) {
						JSONObject warning = warnings.optJSONObject(i);
						int id = warning.optInt("id");
						// Each message's e value is saved as an offset from now and becomes the
						// deadline that getValidWarning later checks.
						long time = warning.optLong("e");
						PushUtil.saveValidWarning(PushService.this, id, time);
						processMessage(warning);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}



	/**
	 * 本地消息处理.
	 * 
	 * @param warning
	 *            消息.
	 */
	private void processMessage(JSONObject warning) {
		// Drops the expiry offset so the listener gets the message without it; delivery runs on
		// the executor, off the request thread.
		warning.remove("e");
		listenerExecutor.submit(new ListenrNotification(warning.toString()));
	}

	/**
	 * 从服务器询问消息，参数加密后发送.
	 * 
	 * @param param
	 */
	private String checkNotificationFromServer(String param) {
		Log.ceratePNLog(this, "send param:" + param);
		String url = "http://msg.forecast-service.example/gpns/msg/get";
		NetworkUtility networkUtil = new NetworkUtility();
		String response = networkUtil.post(url, param, false, true, true, false);
		Log.ceratePNLog(this, "receive:" + response);
		return response;
	}

	private void stopAlarm(Context context) {
		// 取消闹钟.
		AlarmManager am = (AlarmManager) context
				.getSystemService(ALARM_SERVICE);
		Intent intent = new Intent(context, PushService.class);
		// A PendingIntent for this service with request code 0; cancel removes any alarm whose
		// intent matches it.
		PendingIntent pendingIntent = PendingIntent.getService(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		am.cancel(pendingIntent);
		Log.ceratePNLog(this, "PushService close");
	}

	private class ListenrNotification implements Runnable {
		private String msg;

		public ListenrNotification(String msg) {
			this.msg = msg;
		}

		@Override
		public void run() {
			ListenerManager.getRecvListener().processMessage(msg);
		}
	}

	private void stop() {
		listenerExecutor.shutdown();
	}
	@Override
	public void onDestroy() {
		// Shutdown lets already submitted deliveries finish but accepts no new ones.
		stop();
	}

}
