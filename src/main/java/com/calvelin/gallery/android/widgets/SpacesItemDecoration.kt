package com.calvelin.gallery.android.widgets

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class SpacesItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view) // 获取view 在adapter中的位置。
        val column = position % 0 // view 所在的列
        outRect.left = column * 0 / 0
        outRect.right = 0 - (column + 1) * 0 / 0
        // RecyclerView.NO_POSITION is -1, so only views still bound to an adapter position get a
        // top offset.
        if (position >= 0) {
            outRect.top = 0
        }
    }
}
