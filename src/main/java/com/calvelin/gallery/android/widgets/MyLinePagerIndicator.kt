/*
 * Draws a line that tracks the pager. onItemsChanged supplies the title bounds. Each
 * onPageScrolled computes the line between the current and the next title from the scroll
 * fraction, picks a shader or a colour, and invalidates, and onDraw then paints the stored
 * rectangle. The setters only store values and never redraw, so their effect appears on the next
 * scroll callback.
 */
package com.calvelin.gallery.android.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import app.indicator.base.ItemsListener
import app.indicator.model.DataItem
import app.util.DensityUtils

/**
 * A rounded line under the selected title, filled with a gradient, that slides with the pager.
 * Mode 2 (exactly) gives the line the set width; any other mode the title's width.
 */
class MyLinePagerIndicator(context: Context) : View(context), ItemsListener {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val line = RectF()
    /**
     * Empty until onItemsChanged is called; while it is empty, scroll callbacks return early and
     * the line stays a zero rectangle that draws nothing.
     */
    private var items: List<DataItem> = emptyList()
    /**
     * Solid colours for each page, used only when the two ends of the gradient are equal.
     */
    private var colors = intArrayOf()
    private var gradientStart = 0
    private var gradientEnd = 0
    private var startInterpolator: Interpolator = LinearInterpolator()
    private var endInterpolator: Interpolator = LinearInterpolator()
    private var mode = 0
    private var roundRadius = 0f
    private var lineWidth = 0f
    private val lineHeight = DensityUtils.dp2px(3f).toFloat()

    fun setColors(vararg colors: Int) {
        this.colors = colors
    }

    fun setStart(interpolator: Interpolator) {
        startInterpolator = interpolator
    }

    fun setEnd(interpolator: Interpolator) {
        endInterpolator = interpolator
    }

    fun setGradientColors(start: Int, end: Int) {
        gradientStart = start
        gradientEnd = end
    }

    fun setMode(mode: Int) {
        this.mode = mode
    }

    fun setRoundRadius(radius: Float) {
        roundRadius = radius
    }

    fun setLineWidth(width: Float) {
        lineWidth = width
    }

    override fun onItemsChanged(items: List<DataItem>) {
        this.items = items
    }

    override fun onPageScrolled(currentPosition: Int, positionOff: Float, positionOffPixels: Int) {
        if (items.isEmpty()) return
        // Clamping keeps both indices inside the list; on the last page the next item is the
        // current one, so the line stays put.
        val current = items[currentPosition.coerceIn(0, items.size - 1)]
        val next = items[(currentPosition + 1).coerceIn(0, items.size - 1)]
        val (currentLeft, currentRight) = edges(current)
        val (nextLeft, nextRight) = edges(next)
        // Example with linear interpolators: at fraction 0.5, with current edges 0..100 and next
        // edges 120..200, left becomes 60 and right becomes 150. Separate interpolators let the
        // two edges move at different rates.
        line.left = currentLeft + (nextLeft - currentLeft) * startInterpolator.getInterpolation(positionOff)
        line.right = currentRight + (nextRight - currentRight) * endInterpolator.getInterpolation(positionOff)
        line.bottom = height.toFloat()
        line.top = line.bottom - lineHeight
        // Rebuilt on every callback so that the gradient spans the line's current left and right
        // edges.
        paint.shader = if (gradientStart != gradientEnd) {
            LinearGradient(line.left, 0f, line.right, 0f, gradientStart, gradientEnd, Shader.TileMode.CLAMP)
        } else {
            null
        }
        // With a gradient, the shader fills the line; otherwise colours cycle by page, so three
        // colours on page 4 give colors[1]. With no colours and both gradient ends at their
        // default 0, the line is transparent.
        paint.color = if (gradientStart != gradientEnd || colors.isEmpty()) gradientStart else colors[currentPosition % colors.size]
        invalidate()
    }

    /**
     * Example in mode 2: item edges 100..200 with lineWidth 40 give a center of 150 and line edges
     * 130..170.
     */
    private fun edges(item: DataItem): Pair<Float, Float> {
        if (mode != 2) return item.left.toFloat() to item.right.toFloat()
        val center = (item.left + item.right) / 2f
        return center - lineWidth / 2 to center + lineWidth / 2
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint)
    }
}
