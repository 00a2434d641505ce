/*
 * A settings screen that wires up the title, the toolbar close action, two agreement rows and a
 * push-notification switch. assignViews binds the views, registers this activity as the click
 * listener and sets the switch from the stored push preference. Toggling the switch calls JPush to
 * resume or stop push, depending on what PushSettings currently reports. Clicks either finish the
 * activity or open a web page through an ARouter route, with the page address passed as the "url"
 * extra.
 */
package com.calvelin.gallery.android.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bagua.zmalbum.R;
import com.dorromex.baselib.base.BaseActivity;
import com.dorromex.baselib.widget.SwitchView;

import app.core.BaseApplication;
import app.core.push.PushSettings;

public class SetingActivity extends BaseActivity implements View.OnClickListener {

    public Toolbar toolbar;
    public TextView titleView;
    public RelativeLayout userAgreementLayout;
    public RelativeLayout privacyAgreementLayout;
    public SwitchView pushSwitch;

    @Override
    public void assignViews() {
        toolbar = findViewById(R.id.toolBar);
        titleView = findViewById(R.id.tvTitle);
        userAgreementLayout = findViewById(R.id.rel_user_agreement);
        privacyAgreementLayout = findViewById(R.id.rel_privacy_agreement);
        pushSwitch = findViewById(R.id.switch_push);

        titleView.setText("设置");
        toolbar.setOnClickListener(this);
        privacyAgreementLayout.setOnClickListener(this);
        userAgreementLayout.setOnClickListener(this);

        // The switch state is set before the listener is attached, so this initial sync never runs
        // the resume or stop calls below.
        if (PushSettings.getInstance().isPushEnabled()) {
            pushSwitch.setSwitchOn(true);
        } else {
            pushSwitch.setSwitchOn(false);
        }

        pushSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void onSwitchOn(SwitchView view) {
                // Resumes JPush only when PushSettings reports push as disabled; if it already
                // reports enabled, the switch moves but no service call is made.
                pushSwitch.setSwitchOn(true);
                if (!PushSettings.getInstance().isPushEnabled()) {
                    JPushInterface.resumePush(BaseApplication.appContext);
                }
            }

            @Override
            public void onSwitchOff(SwitchView view) {
                // Mirror of the on case: stopPush is called only while PushSettings still reports
                // push as enabled.
                pushSwitch.setSwitchOn(false);
                if (PushSettings.getInstance().isPushEnabled()) {
                    JPushInterface.stopPush(BaseApplication.appContext);
                }
            }
        });
    }

    @Override
    public void registerEvents() {

    }

    @Override
    public void onClick(View view) {
        // Tapping the toolbar itself, not just a navigation icon, closes the screen.
        if (view.getId() == R.id.toolBar) {
            finish();
        }
        if (view.getId() == R.id.rel_user_agreement) {
            // Both agreement rows use the same "/base/h5" route and differ only in the url extra
            // they pass.
            ARouter.getInstance().build("/base/h5")
                    .withString("url", "https://docs.example/doc/user-agreement")
                    .navigation();
        }

        if (view.getId() == R.id.rel_privacy_agreement) {
            ARouter.getInstance().build("/base/h5")
                    .withString("url", "http://203.0.113.10:8080/privacy.html")
                    .navigation();
        }
    }

    @Override
    public int getLayoutResId() {
        // Layout must contain every id looked up in assignViews, or the findViewById results used
        // there will be null.
        return R.layout.activity_seting;
    }
}
