package com.calvelin.gallery.android.widgets

import android.content.Context
import android.graphics.Typeface

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

import androidx.core.graphics.ColorUtils

class MyScaleTransitionPagerTitleView(context: Context) :
    ColorTransitionPagerTitleView(context) {
    var minScale = 0.75f

    override fun onEnterProgress(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        setTextColor(ColorUtils.blendARGB(normalColor, selectedColor, leavePercent))
        // leavePercent 0 gives minScale and 1 gives full size, e.g. 0.75 + 0.25 × 0.5 = 0.875
        // halfway.
        val scale = minScale + (1.0f - minScale) * leavePercent
        scaleX = scale // 实现颜色渐变的同时，字体大小也渐变
        scaleY = scale
        // The weight switches at once, bold here and regular in onExitProgress(), while colour and size blend.
        this.typeface = Typeface.DEFAULT_BOLD
    }

    override fun onExitProgress(
        index: Int,
        totalCount: Int,
        enterPercent: Float,
        leftToRight: Boolean
    ) { // 实现颜色渐变的同时，字体大小也渐变
        setTextColor(ColorUtils.blendARGB(selectedColor, normalColor, enterPercent))
        // The reverse of onEnterProgress(): enterPercent 0 keeps full size and 1 shrinks to minScale, 0.875 at
        // 0.5.
        val scale = 1.0f + (minScale - 1.0f) * enterPercent
        scaleX = scale
        scaleY = scale
        this.typeface = Typeface.DEFAULT
    }
}
