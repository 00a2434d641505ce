/*
 * Stand-in for the FaceUnity SDK (a native renderer no registry here serves and that cannot run
 * here): only the members the app calls, written from its callers. It renders nothing and hands
 * the photo back as it is.
 */
package com.faceunity.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/** An image button that reports its press and release. */
public class TouchStateImageView extends AppCompatImageView {
    public interface OnTouchStateListener {
        boolean onTouch(View v, MotionEvent event);
    }

    public TouchStateImageView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setOnTouchStateListener(OnTouchStateListener listener) {
        setOnTouchListener(listener::onTouch);
    }
}
