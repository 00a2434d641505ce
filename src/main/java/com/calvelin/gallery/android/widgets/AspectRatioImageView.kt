/*
 * Image view whose measured height follows its measured width times a ratio read from XML, or
 * whose width follows its height divided by that ratio when the width measures zero.
 */
package com.calvelin.gallery.android.widgets

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import app.push.AspectRatioStyleable

/**
 * 按比例缩放控件
 */
class AspectRatioImageView : AppCompatImageView {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, def: Int = 0) : super(context, attrs, def) {
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, AspectRatioStyleable.ATTRS)
            // Property initializers run before this body, so the styled value (default 1) is not
            // overwritten by the 1f initializer declared below.
            aspectRatio = ta.getFloat(0, 1f)
            ta.recycle()
        }
    }

    private var aspectRatio = 1f

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var width = measuredWidth
        var height = measuredHeight
        if (width > 0) {
            // Width wins when it is known: width 400 with ratio 0.75 gives height 300.
            height = (width * aspectRatio).toInt()
        } else if (height > 0) {
            width = (height / aspectRatio).toInt()
        } else {
            return
        }
        setMeasuredDimension(width, height)
    }
}
