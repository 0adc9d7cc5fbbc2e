/*
 * Callback type registered through PushNotification.registerReceiver; processMessage takes a
 * returned string.
 */
package cn.com.dallanor.api;

public interface NotificationListener {
    public void processMessage(String returnStr);
}
