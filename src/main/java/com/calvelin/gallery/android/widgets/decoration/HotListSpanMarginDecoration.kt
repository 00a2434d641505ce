/*
 * Sets fixed dp offsets on one-span cells of a GridLayoutManager list. The edge spans get wide
 * outer margins and narrow inner ones, every row gets a 20dp top gap, and only the last row also
 * gets a 20dp bottom gap.
 */
package com.calvelin.gallery.android.widgets.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.DensityUtils

/**
 * 类描述：热门列表排版的ItemDecoration
 *
 * 应用场景: GridLayoutManager(每个Item占用的Span宽度未知)
 *
 **/
class HotListSpanMarginDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        val layoutManager = parent.layoutManager as GridLayoutManager
        val params = view.layoutParams as GridLayoutManager.LayoutParams
        val position = params.viewAdapterPosition
        val spanSize = params.spanSize
        val spanIndex = params.spanIndex

        val itemCount = layoutManager.itemCount
        val spanCount = layoutManager.spanCount
        // Adds the spans left free after this cell to its position; if the sum reaches the final
        // position, no later item can open another row.
        val lastRow = (spanCount - spanIndex - spanSize + position) >= (itemCount - 1)

        // Cells wider than one span keep the all-zero offsets set by the super call.
        if (spanSize == 1) {
            if (spanIndex == 0) {
                // In a 3-span grid, index 0's right 2dp plus index 1's left 10dp gives a 12dp gap.
                // Index 1's right 10dp plus index 2's left 2dp also gives 12dp.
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
                outRect.top = DensityUtils.dp2px(20.0f)
                outRect.bottom = DensityUtils.dp2px(20.0f)
            } else {
                outRect.top = DensityUtils.dp2px(20.0f)
                outRect.bottom = 0
            }
        }
    }
}
