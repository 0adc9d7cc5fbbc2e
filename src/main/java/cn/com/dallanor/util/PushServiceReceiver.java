/*
 * Reacts to broadcasts that carry a connectivity NetworkInfo extra: when the state is CONNECTED it
 * starts the push service through PushNotification.startPushService, and otherwise it only logs.
 * Broadcasts without that extra are ignored.
 */
package cn.com.dallanor.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.com.dallanor.api.PushNotification;

public class PushServiceReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkInfo networkInfo = intent
				.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
		if (networkInfo != null) {
			boolean isConnected = networkInfo.getState() == NetworkInfo.State.CONNECTED;
			if (isConnected) {
				Log.ceratePNLog(context,"onReceive connected startPushService");
				PushNotification.startPushService(context);
			} else {
				Log.ceratePNLog(context,"onReceive disConnected");
			}
		}

	}

}
