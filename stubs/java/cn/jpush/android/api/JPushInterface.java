/*
 * Stand-in for the JPush Android SDK (cn.jpush.android), which no registry here serves: only the
 * members the app calls. There is no push service here: push can be stopped and resumed (the state
 * is kept, as the SDK keeps it), no registration id is ever handed out, and opens go nowhere.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

public class JPushInterface {
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_STOPPED = "push_stopped";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    /** The id the push service registered this device under: none here. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    /** Tells the push service a notification was opened: there is none to tell here. */
    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {
    }
}
