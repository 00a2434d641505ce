/*
 * Adds to the appcompat Toolbar a field for one TitleBarListener, replaced by each
 * setTitleBarListener call, and offers only the two-argument constructor, the one that layout
 * inflation calls.
 */
package com.dorromex.baselib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

/**
 * The base library's title bar: a toolbar (the screen's toolBar, whose back arrow closes it) that
 * holds its screen's listener.
 */
public class TitleBar extends Toolbar {

    public interface TitleBarListener {
    }

    private TitleBarListener listener;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleBarListener(TitleBarListener listener) {
        this.listener = listener;
    }
}
