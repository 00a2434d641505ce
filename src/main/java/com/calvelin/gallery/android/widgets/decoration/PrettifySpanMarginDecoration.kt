/*
 * Lays out one-span cells of a GridLayoutManager list with 18dp outer side margins on the edge
 * spans and 2dp or 10dp inner ones. Row spacing sits below each cell: 20dp under ordinary rows and
 * 10dp under the last row. 3-span cells are set flush on all sides.
 */
package com.calvelin.gallery.android.widgets.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.DensityUtils

class PrettifySpanMarginDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        val layoutManager = parent.layoutManager as GridLayoutManager
        val params = view.layoutParams as GridLayoutManager.LayoutParams
        val position = params.viewAdapterPosition
        val spanSize = params.spanSize
        val spanIndex = params.spanIndex

        val itemCount = layoutManager.itemCount
        val spanCount = layoutManager.spanCount
        // A cell is in the last row when its position plus the spans left free after it reaches
        // the final position.
        val lastRow = (spanCount - spanIndex - spanSize + position) >= (itemCount - 1)

        // Cells with span sizes other than 1 and 3 keep the zero offsets set by the super call.
        if (spanSize == 1) {
            if (spanIndex == 0) {
                outRect.left = DensityUtils.dp2px(18.0f)
                outRect.right = DensityUtils.dp2px(2.0f)
            } else if (spanIndex == spanCount - 1) {
                outRect.left = DensityUtils.dp2px(2.0f)
                outRect.right = DensityUtils.dp2px(18.0f)
            } else {
                outRect.left = DensityUtils.dp2px(10.0f)
                outRect.right = DensityUtils.dp2px(10.0f)
            }
            if (lastRow) {
                outRect.top = 0
                outRect.bottom = DensityUtils.dp2px(10.0f)
            } else {
                outRect.top = 0
                outRect.bottom = DensityUtils.dp2px(20.0f)
            }
        } else if (spanSize == 3) {
            outRect.top = 0
            outRect.left = 0
            outRect.right = 0
            outRect.bottom = 0
        }
    }
}
