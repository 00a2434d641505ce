/*
 * Skips views that have no adapter position, such as items being removed, and lists with no layout
 * manager, adding no offsets for them. For every other item, the subclass fills outRect using the
 * resolved position.
 */
package com.calvelin.gallery.android.widgets.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import lib.ui.widget.list.margin.config.MarginConfig

/**
 * Base of the margin decorations: hands each laid-out item's adapter position and the list's
 * layout manager to the subclass.
 */
abstract class AbstractMarginDecoration(marginConfig: MarginConfig?) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val layoutManager = parent.layoutManager
        // Both checks must pass, so subclasses never receive NO_POSITION or a null layout manager.
        if (position != RecyclerView.NO_POSITION && layoutManager != null) {
            getItemOffsets(outRect, view, position, parent, state, layoutManager)
        }
    }

    abstract fun getItemOffsets(
        outRect: Rect,
        view: View,
        position: Int,
        parent: RecyclerView,
        state: RecyclerView.State,
        layoutManager: RecyclerView.LayoutManager
    )
}
