/*
 * Base activity that adds itself to the shared ActivityStack list on create and removes itself on
 * destroy, so the list holds the instances currently alive. On create it also reads the night-mode
 * flag from the base library's preferences. When the flag is set, it adds a NightMaskView to the
 * window's decor view as its last child, which puts the mask over the activity's content.
 * Subclasses get empty layout and view hooks that they can override.
 */
package com.dorromex.baselib.nightmode;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.dorromex.baselib.base.BaseActivity;

import java.util.List;
import java.util.Objects;

import app.core.base.night.ActivityStack;
import app.core.base.storage.SharedPrefs;

public abstract class BaseNightModeActivity extends BaseActivity
{
    public NightMaskView nightMaskView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack activityStack = ActivityStack.getInstance();
        Objects.requireNonNull(activityStack);
        List<Object> activities = activityStack.activities;
        // The contains check keeps the same instance from being listed twice; a null list leaves
        // the activity unregistered.
        if (activities != null && !activities.contains(this)) {
            activityStack.activities.add(this);
        }

        Objects.requireNonNull(ActivityStack.getInstance());
        boolean nightMode = false;
        if (!TextUtils.isEmpty("yun_yuan_base_lib_sp") && !TextUtils.isEmpty("sp_key_night_mode")) {
            SharedPreferences preferences = SharedPrefs.getPreferences("yun_yuan_base_lib_sp");
            if (preferences != null) {
                // A missing preferences file or key counts as day mode (false).
                nightMode = preferences.getBoolean("sp_key_night_mode", false);
            }
        }

        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        if (nightMode) {
            // Each create with night mode on makes a new mask. Because it is added after the
            // content, it is drawn on top of it.
            nightMaskView = new NightMaskView(this);
            if (decorView != null) {
                decorView.addView(nightMaskView);
            }
        } else {
            // nightMaskView is only assigned in the night branch, so on a fresh instance it is
            // still null here and nothing is removed.
            if (nightMaskView != null && decorView != null) {
                decorView.removeView(nightMaskView);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack activityStack = ActivityStack.getInstance();
        Objects.requireNonNull(activityStack);
        List<Object> activities = activityStack.activities;
        if (activities != null && activities.contains(this)) {
            activityStack.activities.remove(this);
        }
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
}
