/*
 * Schedules PushService through AlarmManager and forwards listener registration to
 * ListenerManager.
 */
package cn.com.dallanor.api;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import cn.com.dallanor.util.ListenerManager;
import cn.com.dallanor.util.PushService;

public class PushNotification {
    public static void startPushService(Context context) {
	AlarmManager manager = (AlarmManager) context
		.getSystemService(Context.ALARM_SERVICE);
	Intent intent = new Intent(context, PushService.class);
	// Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on each call, so
	// AlarmManager replaces the earlier repeating alarm instead of adding another.
	PendingIntent pendingIntent = PendingIntent.getService(context, 0,
		intent, PendingIntent.FLAG_UPDATE_CURRENT);
	long triggerAtTime = SystemClock.elapsedRealtime() + 1000; // 1s后发起推送
	// Elapsed time since boot ignores wall-clock changes, and the wakeup type fires even while the
	// device sleeps; repeats come about fifteen minutes apart.
	manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
		triggerAtTime, AlarmManager.INTERVAL_FIFTEEN_MINUTES, pendingIntent);
    }

    public static void registerReceiver(NotificationListener listener) {
	ListenerManager.registerReceiver(listener);
    }
}
