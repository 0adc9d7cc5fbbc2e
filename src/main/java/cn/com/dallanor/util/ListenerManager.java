/*
 * Holds one process-wide NotificationListener in a static field; registerReceiver replaces it
 * unless given null, and PushService reads it through getRecvListener.
 */
package cn.com.dallanor.util;

import cn.com.dallanor.api.NotificationListener;

public class ListenerManager {
	
	private static NotificationListener recvListener=null;

	protected static NotificationListener getRecvListener() {
		return recvListener;
	}

	public static void registerReceiver(NotificationListener listener) {
		if(listener!=null)
		ListenerManager.recvListener = listener;
	}
	
}
