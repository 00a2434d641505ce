/*
 * Base class for the app's activities. onCreate locks the screen to portrait, sets the layout from
 * getLayoutResId, wires an optional R.id.toolBar as the action bar, applies a white ImmersionBar
 * status and navigation bar, and then calls assignViews and registerEvents in that order. The
 * title setters write into optional tvTitle and tvSubTitle views. onStop hides the soft keyboard
 * and onDestroy cancels toasts.
 */
package com.dorromex.baselib.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bagua.zmalbum.R;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

import ui.base.FinishClickListener;
import ui.base.PageContract;

public abstract class BaseActivity extends AppCompatActivity implements PageContract {

    /**
     * Both context and activity are set to this in onCreate and stay null until then. Subclasses
     * such as BaseMvpActivity read context to build popups.
     */
    public Context context;
    public Activity activity;

    /**
     * 隐藏软键盘
     */
    public void hideSoftInputMethod() {
        //关闭手机软键盘
        if (this.getCurrentFocus() != null) {
            // getCurrentFocus is checked first because with no focused view there is no window
            // token to pass.
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard open if the user forced it open explicitly.
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 是否沉浸状态栏
     */
    public boolean needImmersionBar() {
        // Subclasses return false to skip the ImmersionBar setup in onCreate.
        return true;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These are set before the layout and the hooks run, so assignViews and registerEvents can
        // already use them.
        context = this;
        activity = this;
        //禁止横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A layout id of 0 skips setContentView, so the subclass must supply its own content.
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId());
        }
        // The toolbar is optional; layouts without R.id.toolBar keep the default action bar setup.
        Toolbar toolBar = findViewById(R.id.toolBar);
        if (toolBar != null) {
            setSupportActionBar(toolBar);
            // getSupportActionBar is non-null here because setSupportActionBar has just installed
            // the toolbar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // 不显示工具栏的标题和副标题
            getSupportActionBar().setTitle(null);
            // The built-in title is blanked so that titles show only through the tvTitle view that
            // setTitle writes to.
            getSupportActionBar().setSubtitle(null);
            toolBar.setNavigationOnClickListener(new FinishClickListener(this));
        }
        // This runs after setContentView so that fitsSystemWindows(true) applies to the inflated
        // layout.
        if (needImmersionBar()) {
            ImmersionBar.with(this)
                    .transparentStatusBar()
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.white)
                    .navigationBarColor(R.color.white)
                    .statusBarDarkFont(true)
                    .init();
        }
        // The hooks run last, after the layout, toolbar and bars exist, so view lookups in
        // assignViews succeed.
        assignViews();
        registerEvents();

    }


    /**
     * 是否注册RxBus
     */
    public boolean isRegisterRxBus() {
        // The default is false; onDestroy calls this without using its result.
        return false;
    }

    @Override
    public void onDestroy() {
        // Cancelling pending toasts stops a toast raised by this screen from showing after it is
        // gone.
        ToastUtils.cancel();
        isRegisterRxBus();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // The keyboard is hidden before super.onStop, while the focused view still has a window
        // token.
        hideSoftInputMethod();
        super.onStop();
    }

    /**
     * An empty or null subtitle hides the view with GONE, so it takes no space. For example, ""
     * gives GONE and "Draft" gives VISIBLE. Nothing happens if the layout has no tvSubTitle.
     */
    public void setSubTitle(CharSequence subtitle) {
        final TextView textView = findViewById(R.id.tvSubTitle);
        if (textView != null) {
            textView.setText(subtitle);
            if (!TextUtils.isEmpty(subtitle)) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setTitle(int titleId) {
        // If the layout has no tvTitle view, this falls back to the framework title.
        final TextView textView = findViewById(R.id.tvTitle);
        if (textView != null) {
            textView.setText(titleId);
        } else {
            super.setTitle(titleId);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // This is the same lookup as the resource-id overload, but for text that is already
        // resolved.
        final TextView textView = findViewById(R.id.tvTitle);
        if (textView != null) {
            textView.setText(title);
        } else {
            super.setTitle(title);
        }
    }


}
