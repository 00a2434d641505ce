/*
 * A ViewPager that runs the stock touch handling but catches any exception it throws, so such an
 * event counts as neither intercepted nor consumed instead of propagating.
 */
package com.calvelin.gallery.android.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class MyViewPager : ViewPager {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Stays false if super throws, so the touch is left to the children.
        var result = false
        try {
            result = super.onInterceptTouchEvent(ev)
        } catch (ex: Exception) {
        }
        return result
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        var result = false
        try {
            result = super.onTouchEvent(ev)
        } catch (ex: Exception) {
        }
        return result
    }
}
