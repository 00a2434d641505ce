/*
 * Activity opened when the user taps a push notification; it shows no layout. It reads the message
 * JSON from the intent's data URI or, failing that, from the JMessageExtra extra. It then passes
 * the custom extras to the PushCallback held by PushManager, reports the open to JPush with the
 * message ID and channel, and finishes.
 */
package com.dorromex.baselib.push;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.dorromex.baselib.INoProguard;
import com.dorromex.baselib.base.BaseActivity;

import app.core.base.push.PushCallback;
import app.core.base.push.PushManager;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushClickReceiverActivity extends BaseActivity implements INoProguard
{
    private static final String TAG = "OpenClickActivity";
    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";
    private static final String KEY_EXTRAS = "n_extras";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handleOpenClick();
    }

    @Override
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public void assignViews() {

    }

    @Override
    public void registerEvents() {

    }

    private void handleOpenClick() {
        Log.d(TAG, "用户点击打开了通知");

        String data = null;
        // The data URI is tried first; the extras are read only when the URI is absent or empty.
        if (getIntent() != null && getIntent().getData() != null) {
            data = getIntent().getData().toString();
        }
        if (TextUtils.isEmpty(data) && getIntent().getExtras() != null) {
            data = getIntent().getExtras().getString("JMessageExtra");
        }
        Log.w(TAG, "msg content is " + data);

        // With nothing to parse, return before the callback and the report.
        if (TextUtils.isEmpty(data)) {
            return;
        }

        try {
            // For a payload {"msg_id":"42","rom_type":1,"n_extras":{...}}, msgId is "42", the
            // channel is 1 and extras is the nested object's JSON text; optString gives an empty
            // string for a missing key.
            JSONObject jsonObject = new JSONObject(data);
            String msgId = jsonObject.optString(KEY_MSGID);
            // rom_type tells which push channel delivered the message. A missing key gives 0.
            // It is narrowed to byte because reportNotificationOpened takes a byte.
            byte whichPushSDK = (byte) jsonObject.optInt(KEY_WHICH_PUSH_SDK);
            String extras = jsonObject.optString(KEY_EXTRAS);//自定义数据

            PushCallback pushCallback = PushManager.getInstance().pushCallback;
            if (pushCallback != null) {
                pushCallback.onNotificationClick(this, extras);
            }
            JPushInterface.reportNotificationOpened(this, msgId, whichPushSDK);
            finish();
        } catch (JSONException e) {
            Log.w(TAG, "parse notification error");
            // A malformed payload skips the callback and the report but still closes the activity.
            finish();
        }
    }
}
