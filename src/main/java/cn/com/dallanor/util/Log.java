/*
 * Writes a push message to Android's info log only when the LogParams log level is not empty.
 */
package cn.com.dallanor.util;

import android.content.Context;

/**
 * 推送日志，应用设置了LOGLEVEL时写入Android日志
 */
public class Log {
	private static final String TAG = "PushNotification";

	public static void ceratePNLog(Context context, String msg) {
		if (!CommonUtil.isEmpty(LogParams.getInstance(context).logLevel)) {
			android.util.Log.i(TAG, msg);
		}
	}
}
