/*
 * Refresh-layout footer that is the library's simple component plus a 100 dp minimum height,
 * converted to pixels once in init.
 */
package com.calvelin.gallery.android.views

import android.content.Context
import android.util.AttributeSet

import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.simple.SimpleComponent

import app.util.DensityUtils

class SimpleFooter : SimpleComponent, RefreshFooter {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    init {
        minimumHeight = DensityUtils.dp2px(100f)
    }
}
