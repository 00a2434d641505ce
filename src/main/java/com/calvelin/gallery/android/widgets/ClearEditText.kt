/*
 * Edit text that shows a clear icon at its end while it holds text and empties itself when that
 * icon is tapped. onTextChanged adds or removes the icon, and onTouchEvent tests each event
 * against the icon's area and consumes the events that land there.
 */
package com.calvelin.gallery.android.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

import com.bagua.zmalbum.R

/**
 * 删除图标带有删除功能的输入框
 */
class ClearEditText : AppCompatEditText {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * 删除图标
     */
    private var clearDrawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_clear)

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        if (text?.isNotEmpty() == true) {
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, clearDrawable, null)
        } else {
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        /**
         * 判断触摸点是否落在删除图标区域，RTL 布局时图标位于左侧
         */
        val isClearTouched = if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            // In RTL the icon sits at the start: with paddingStart 16 and a 48 px icon, any x
            // below 64 is a hit.
            event.x < paddingStart + (clearDrawable?.intrinsicWidth ?: 0)
        } else {
            // In LTR, a width of 600, a 48 px icon and paddingEnd 16 give a hit for any x above
            // 536.
            event.x > width - (clearDrawable?.intrinsicWidth ?: 0) - paddingEnd
        }
        // The zone counts only while the icon is shown, i.e. while there is text to clear.
        if (isClearTouched && compoundDrawablesRelative[2] != null) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, clearDrawable, null)
                MotionEvent.ACTION_UP -> {
                    // Clearing triggers onTextChanged, which already drops the icon; the next line
                    // repeats that.
                    text?.clear()
                    setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                }
            }
        } else {
            return super.onTouchEvent(event)
        }
        // Every event inside the zone is consumed, so the cursor and selection do not move there.
        return true
    }
}
