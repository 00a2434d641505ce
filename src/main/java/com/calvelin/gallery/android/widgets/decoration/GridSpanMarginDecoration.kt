/*
 * Gives every cell of a GridLayoutManager list equal spacing to its neighbors and to the outer
 * edges. The hook reads span index and span size from the cell's params, and span count,
 * orientation and reverse flag from the stored gridLayoutManager; marginConfig is handed to the
 * base class. Across the spans the gap is split in proportion to span index. Along the scroll
 * axis, outer rows get a full gap and inner edges get half, so two halves meet as one gap.
 * Horizontal grids run the same arithmetic with the axes swapped.
 */
package com.calvelin.gallery.android.widgets.decoration

import android.graphics.Rect
import android.view.View
import androidx.annotation.Px
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import lib.ui.widget.list.margin.config.MarginConfig

/**
 * 用于通用的GridLayoutManager
 * */
class GridSpanMarginDecoration(
    @Px var horizontalSpacing: Int,
    @Px var verticalSpacing: Int,
    var gridLayoutManager: GridLayoutManager,
    var marginConfig: MarginConfig?,
) : AbstractMarginDecoration(marginConfig) {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        position: Int,
        parent: RecyclerView,
        state: RecyclerView.State,
        layoutManager: RecyclerView.LayoutManager
    ) {
        // Throws ClassCastException unless a GridLayoutManager laid out this view.
        val layoutParams: GridLayoutManager.LayoutParams = view.layoutParams as GridLayoutManager.LayoutParams
        val spanIndex: Int = layoutParams.spanIndex
        // A cell with no span assigned yet keeps outRect exactly as it was passed in.
        if (spanIndex == GridLayoutManager.LayoutParams.INVALID_SPAN_ID) {
            return
        }

        // Item count comes from the argument, but span count and orientation come from the stored
        // field, so both should describe the same list.
        val itemCount: Int = layoutManager.itemCount

        val spanCount: Int = gridLayoutManager.spanCount
        val orientation: Int = gridLayoutManager.orientation

        if (orientation == RecyclerView.VERTICAL) {//竖向
            val spanSize: Int = layoutParams.spanSize

            // With spanCount 3, horizontalSpacing 30 and one-span cells, index 0 gets left 30 and
            // right 10, index 1 gets 20 and 20, and index 2 gets 10 and 30. Every inner gap
            // therefore sums to 30.
            val left: Int = ((spanCount - spanIndex) / spanCount.toFloat() * horizontalSpacing).toInt()
            val right: Int = ((spanSize - 1 + spanIndex + 1) / spanCount.toFloat() * horizontalSpacing).toInt()

            // A cell is in the first row when its position does not exceed its span index, as with
            // position 2 at index 2 after two one-span cells.
            val firstRow: Boolean = position <= spanIndex//是否是第一行
            // Adds the spans left free after this cell to its position; reaching the last position
            // means no later item can start a new row. With 7 items and 3 spans, position 6 at
            // index 0 gives 8 ≥ 6, while position 5 at index 2 gives only 5.
            val lastRow: Boolean = (spanCount - spanIndex - spanSize + position) >= (itemCount - 1) //是否是最后一行
            val includeFirstOrLastRow: Boolean = firstRow != lastRow//是否包括首行或尾行

            outRect.left = left
            outRect.right = right
            if (firstRow) {//首行: 加上 topMargin以及bottomMargin/2；尾行: 加上 topMargin/2 以及 bottomMargin
                // reverseLayout draws the first row at the bottom, so its full gap moves to the
                // bottom edge and the half gap to the top.
                if (!gridLayoutManager.reverseLayout) {
                    outRect.top = verticalSpacing
                    if (includeFirstOrLastRow) {//bottomMargin/2
                        outRect.bottom = verticalSpacing / 2
                    } else {
                        outRect.bottom = verticalSpacing
                    }
                } else {
                    outRect.bottom = verticalSpacing
                    if (includeFirstOrLastRow) {//topMargin/2
                        outRect.top = verticalSpacing / 2
                    } else {
                        outRect.top = verticalSpacing
                    }
                }
            } else if (lastRow) {//尾行: 加上 topMargin/2 以及 bottomMargin
                if (!gridLayoutManager.reverseLayout) {
                    outRect.top = verticalSpacing / 2
                    outRect.bottom = verticalSpacing
                } else {
                    outRect.top = verticalSpacing
                    outRect.bottom = verticalSpacing / 2
                }
            } else {//中间行: 加上 topMargin/2 以及 bottomMargin/2
                outRect.top = verticalSpacing / 2
                outRect.bottom = verticalSpacing / 2
            }
        } else {//横向
            val spanSize: Int = layoutParams.spanSize

            val top: Int = ((spanCount - spanIndex) / spanCount.toFloat() * verticalSpacing).toInt()
            val bottom: Int = ((spanSize - 1 + spanIndex + 1) / spanCount.toFloat() * verticalSpacing).toInt()

            val firstColumn: Boolean = position <= spanIndex//是否是第一列
            val lastColumn: Boolean = (spanCount - spanIndex - spanSize + position) >= (itemCount - 1) //是否是最后一列
            val includeFirstOrLastColumn: Boolean = firstColumn != lastColumn//是否包括首列或尾列

            outRect.top = top
            outRect.bottom = bottom

            if (firstColumn) {//首列: 加上 leftMargin以及rightMargin/2；尾列: 加上 leftMargin/2 以及 rightMargin
                if (!gridLayoutManager.reverseLayout) {
                    outRect.left = horizontalSpacing
                    if (includeFirstOrLastColumn) {
                        outRect.right = horizontalSpacing / 2
                    } else {
                        outRect.right = horizontalSpacing
                    }
                } else {
                    outRect.right = horizontalSpacing
                    if (includeFirstOrLastColumn) {
                        outRect.left = horizontalSpacing / 2
                    } else {
                        outRect.left = horizontalSpacing
                    }
                }
            } else if (lastColumn) {
                if (!gridLayoutManager.reverseLayout) {
                    outRect.left = horizontalSpacing / 2
                    outRect.right = horizontalSpacing
                } else {
                    outRect.left = horizontalSpacing
                    outRect.right = horizontalSpacing / 2
                }
            } else {
                outRect.left = horizontalSpacing / 2
                outRect.right = horizontalSpacing / 2
            }
        }

    }
}
