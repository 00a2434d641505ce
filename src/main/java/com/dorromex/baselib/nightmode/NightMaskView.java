/*
 * Plain frame view that only paints the base_night_mode_mask color; BaseNightModeActivity lays it
 * over a window to tint it in night mode.
 */
package com.dorromex.baselib.nightmode;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bagua.zmalbum.R;

import app.core.BaseApplication;

public class NightMaskView extends FrameLayout
{
    public NightMaskView(@NonNull Context context) {
        super(context);

        if (context != null) {
            setBackgroundColor(ContextCompat.getColor(BaseApplication.appContext, R.color.base_night_mode_mask));
        }

    }
}
