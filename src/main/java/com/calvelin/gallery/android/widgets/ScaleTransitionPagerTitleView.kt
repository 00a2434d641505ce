/*
 * A pager title that blends its text colour between the normal and selected colours as the
 * indicator scrolls, and scales its text along with it, from minScale when unselected up to full
 * size when selected.
 */
package com.calvelin.gallery.android.widgets

import android.content.Context

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

import androidx.core.graphics.ColorUtils

class ScaleTransitionPagerTitleView(context: Context) :
    ColorTransitionPagerTitleView(context) {
    /**
     * Scale of a fully unselected title; 0.75 shows it at three quarters size.
     */
    var minScale = 0.75f

    override fun onEnterProgress(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        setTextColor(ColorUtils.blendARGB(normalColor, selectedColor, leavePercent))
        // leavePercent 0 gives minScale and 1 gives 1.0; at 0.5 with the default, 0.75 + 0.25 ×
        // 0.5 = 0.875.
        val scale = minScale + (1.0f - minScale) * leavePercent
        scaleX = scale // 实现颜色渐变的同时，字体大小也渐变
        scaleY = scale
    }

    override fun onExitProgress(
        index: Int,
        totalCount: Int,
        enterPercent: Float,
        leftToRight: Boolean
    ) { // 实现颜色渐变的同时，字体大小也渐变
        setTextColor(ColorUtils.blendARGB(selectedColor, normalColor, enterPercent))
        // Mirror of onEnterProgress(): 1.0 at enterPercent 0 down to minScale at 1.
        val scale = 1.0f + (minScale - 1.0f) * enterPercent
        scaleX = scale
        scaleY = scale
    }
}
