/*
 * Spaces a photo grid whose cells span either one column or the full width. Full-width cells sit
 * flush left and right. Narrow cells share the inner column gaps while the outer edges stay flush.
 * Rows get a full vertical gap on outer edges and half on inner ones, and 3-span cells below the
 * first row also get 20dp extra above.
 */
package com.calvelin.gallery.android.widgets.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.DensityUtils

/**
 * 类描述：专用于图片库排版的ItemDecoration
 *
 * 应用场景: GridLayoutManager(每个Item占用的Span宽度为1或者3)
 *
 **/
class PhotoSpanMarginDecoration : RecyclerView.ItemDecoration() {

    /**
     * Base gap of 3dp, converted to pixels once per instance.
     */
    val spacing: Int = DensityUtils.dp2px(3.0f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        val layoutManager = parent.layoutManager as GridLayoutManager
        val params = view.layoutParams as GridLayoutManager.LayoutParams
        val position = params.viewAdapterPosition
        val viewSpanSize = params.spanSize
        val spanIndex = params.spanIndex

        val itemCount = layoutManager.itemCount
        val spanCount = layoutManager.spanCount
        // For a full-width cell the span index is 0, so only position 0 counts as the first row.
        val headRow = position <= spanIndex
        val lastRow = (spanCount - spanIndex - viewSpanSize + position) >= (itemCount - 1)
        val includeHeadOrLastRow = headRow != lastRow

        val space = (spacing * (spanCount - 1)).toFloat()
        // With spacing 9px and 3 spans, space is 18 and perSpace is 6. Column 0 gets right 6,
        // column 1 gets 3 and 3, and column 2 gets left 6, so both inner gaps are 9.
        val perSpace = (space / spanCount).toInt()

        if (viewSpanSize == spanCount) {// full width, flush on both sides
            outRect.left = 0
            outRect.right = 0
        } else if (spanIndex == 0) {// first column
            outRect.left = 0
            outRect.right = perSpace
        } else if (spanIndex == spanCount - 1) {// last column
            outRect.left = perSpace
            outRect.right = 0
        } else {
            outRect.left = perSpace / 2
            outRect.right = perSpace / 2
        }

        if (headRow) {// first row; 加上 topMargin 且 bottomMargin 为 topMargin/2
            outRect.top = spacing
            if (includeHeadOrLastRow) {// 首行且不是尾行, bottomMargin 只需要其半值即可
                outRect.bottom = spacing / 2
            } else { // 首行同时也是尾行, bottomMargin = topMargin
                outRect.bottom = spacing
            }
        } else if (lastRow) {// last row; 加上 bottomMargin 但是 topMargin 为 bottomMargin/2
            outRect.top = spacing / 2
            outRect.bottom = spacing
        } else { // middle row; 加上 topMargin/2 以及 bottomMargin/2
            outRect.top = spacing / 2
            outRect.bottom = spacing / 2
        }

        if (viewSpanSize == 3 && !headRow) {
            outRect.top += DensityUtils.dp2px(20.0f)//非首行的整行Item额外加上20dp顶部间距
        }

    }
}
