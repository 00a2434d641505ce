/*
 * Spaces a grid's cells evenly: each column takes a share of the spacing on its left and right,
 * and each row after the first gets the full spacing above.
 */
package com.calvelin.gallery.android.widgets

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class SpacesItemDecoration(private val spanCount: Int, private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view) // 获取view 在adapter中的位置。
        val column = position % spanCount // view 所在的列
        // With spanCount 3 and spacing 30, the left/right pairs are 0/20, 10/10 and 20/0, so each
        // inner gap is 30 and the outer edges get none.
        outRect.left = column * spacing / spanCount
        outRect.right = spacing - (column + 1) * spacing / spanCount
        // Rows below the first get the spacing above them.
        if (position >= spanCount) {
            outRect.top = spacing
        }
    }
}
