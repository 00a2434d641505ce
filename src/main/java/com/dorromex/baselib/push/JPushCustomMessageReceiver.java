/*
 * Receives JPush service events and hands the few that the app uses to its own code. A custom
 * message becomes a broadcast scoped to this package. A notification tap and a new registration ID
 * go to PushManager's PushCallback, and the registration ID is also saved in SharedPrefs under
 * sp_key_push_reg_id. Both handlers that use the PushCallback check it for null first, so events
 * that arrive before it is set reach no callback; the registration ID is still saved.
 */
package com.dorromex.baselib.push;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import java.util.Objects;

import app.core.base.push.PushCallback;
import app.core.base.push.PushManager;
import app.core.base.storage.SharedPrefs;

/**
 * JPush receiver. It relays custom messages as a broadcast to this app and passes notification
 * clicks and the registration ID to the PushCallback held by PushManager. Other events are ignored
 * or left to the base class.
 */
public class JPushCustomMessageReceiver extends JPushMessageReceiver
{
    private static final Handler m_handler = new Handler();

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        // Only the message body travels, in the "msg" extra, and only to this app's own receivers.
        // Listeners must register for this exact action string.
        Intent msgIntent = new Intent("com.jiguang.demo.message");
        msgIntent.setPackage(context.getPackageName());
        msgIntent.putExtra("msg", customMessage.message);
        context.sendBroadcast(msgIntent);
    }

    @Override
    public void onNotifyMessageOpened(final Context context, final NotificationMessage message) {
        // A null message is ignored; notificationExtras is passed on as received, with no parsing
        // here.
        if (message != null) {
            String notificationExtras = message.notificationExtras;

            PushCallback pushCallback = PushManager.getInstance().pushCallback;
            if (pushCallback != null) {
                pushCallback.onNotificationClick(context, notificationExtras);
            }
        }
    }

    /**
     * Arrival, dismissal, connection changes and command results are ignored.
     */
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {

    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        PushManager pushManager = PushManager.getInstance();
        // Fails with a NullPointerException if PushManager has no instance.
        Objects.requireNonNull(pushManager);
        // A null ID is not stored, so any earlier saved ID stays, but the null is still passed to
        // the callback.
        if (registrationId != null) {
            SharedPrefs.putString("sp_key_push_reg_id", registrationId);
        }
        PushCallback pushCallback = pushManager.pushCallback;
        if (pushCallback != null) {
            pushCallback.onRegistered(context, registrationId);
        }
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // Tag, alias and mobile-number results and the settings check all go straight to the base
        // class.
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean z, int i) {
        super.onNotificationSettingsCheck(context, z, i);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }
}
