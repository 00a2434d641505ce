/*
 * Stand-in for the JPush Android SDK (cn.jpush.android): a notification, with its custom extras.
 */
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{notificationExtras='" + notificationExtras + "'}";
    }
}
