/*
 * Image view that implements Checkable by adding the platform checked state to its drawable state,
 * so a state-list drawable can switch images as the check changes.
 */
package com.calvelin.gallery.android.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

class CheckView : AppCompatImageView, Checkable {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    val CHECK_STATE_SET = intArrayOf(android.R.attr.state_checked)

    private var checked = false

    override fun isChecked() = checked

    /**
     * A call with the current value returns early, skipping a redundant drawable-state refresh.
     */
    override fun setChecked(check: Boolean) {
        if (checked == check) {
            return
        }
        checked = check
        refreshDrawableState()
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved so state_checked can be merged into the array without
        // overflowing it.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (checked) {
            ImageView.mergeDrawableStates(drawableState, CHECK_STATE_SET)
        }
        return drawableState
    }

    override fun toggle() {
        checked = checked.not()
        refreshDrawableState()
    }
}
