/*
 * Refresh-layout header built the same way: the library's simple component with a 100 dp minimum
 * height set in init and converted to pixels.
 */
package com.calvelin.gallery.android.views

import android.content.Context
import android.util.AttributeSet

import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.simple.SimpleComponent

import app.util.DensityUtils

class SimpleHeader : SimpleComponent, RefreshHeader {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    init {
        minimumHeight = DensityUtils.dp2px(100f)
    }
}
