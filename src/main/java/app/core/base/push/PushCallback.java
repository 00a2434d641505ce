/*
 * Stored in PushManager.pushCallback; both methods receive a Context plus the message text or the
 * registration id.
 */
package app.core.base.push;

import android.content.Context;

/**
 * What the app does with a push: a tapped notification's custom data, and the registration id.
 */
public interface PushCallback {
    void onNotificationClick(Context context, String message);

    void onRegistered(Context context, String registrationId);
}
