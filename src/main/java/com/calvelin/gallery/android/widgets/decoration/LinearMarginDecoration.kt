/*
 * Spaces the items of a linear list by position alone. Inner items get half the main-axis margins,
 * so two neighbors together form one gap, while the first and last items get the full margin on
 * their outer edge. Orientation and reverseLayout are fields set by hand, not values read from the
 * layout manager. includeFirstEdge and includeLastEdge can zero the outer edges, and the
 * cross-axis margins apply unchanged to every item.
 */
package com.calvelin.gallery.android.widgets.decoration

import android.graphics.Rect
import android.view.View
import androidx.annotation.Px
import androidx.recyclerview.widget.RecyclerView

/**
 * Passes no margin config to the base class; every margin comes from the fields below.
 */
class LinearMarginDecoration : AbstractMarginDecoration(null) {

    @Px
    var leftMargin: Int = 0

    @Px
    var topMargin: Int = 0

    @Px
    var rightMargin: Int = 0

    @Px
    var bottomMargin: Int = 0

    @RecyclerView.Orientation
    var orientation: Int = RecyclerView.VERTICAL

    var reverseLayout: Boolean = false

    var includeFirstEdge: Boolean = true

    var includeLastEdge: Boolean = true

    /**
     * Returns value when include is true and 0 otherwise; this is how the edge flags drop outer
     * margins.
     */
    fun edgeValue(include: Boolean, value: Int): Int {
        return if (!include) 0 else value
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        position: Int,
        parent: RecyclerView,
        state: RecyclerView.State,
        layoutManager: RecyclerView.LayoutManager
    ) {
        val itemCount: Int = layoutManager.itemCount
        if (orientation == RecyclerView.VERTICAL) {
            // Example, vertical, top and bottom margins 20, three items: item 0 gets top 20 and
            // bottom 10, item 1 gets 10 and 10, and item 2 gets 10 and 20. Each inner gap is
            // therefore 20.
            if (position == 0) {
                if (!reverseLayout) {
                    // A single item is both first and last, so it takes a full margin on both
                    // edges, each gated by its own flag.
                    if (position == itemCount - 1) {
                        outRect.bottom = edgeValue(includeLastEdge, bottomMargin)
                    } else {
                        outRect.bottom = bottomMargin / 2
                    }
                    outRect.top = edgeValue(includeFirstEdge, topMargin)
                } else {
                    // When reversed, item 0 sits at the bottom, so its first-edge margin goes on
                    // the bottom and the last-edge margin on the top.
                    if (position == itemCount - 1) {
                        outRect.top = edgeValue(includeLastEdge, topMargin)
                    } else {
                        outRect.top = topMargin / 2
                    }
                    outRect.bottom = edgeValue(includeFirstEdge, bottomMargin)
                }
            } else if (position == itemCount - 1) {
                if (!reverseLayout) {
                    outRect.top = topMargin / 2
                    outRect.bottom = edgeValue(includeLastEdge, bottomMargin)
                } else {
                    outRect.bottom = bottomMargin / 2
                    outRect.top = edgeValue(includeLastEdge, topMargin)
                }
            } else {
                outRect.top = topMargin / 2
                outRect.bottom = bottomMargin / 2
            }

            outRect.left = leftMargin
            outRect.right = rightMargin
        } else {
            if (position == 0) {
                if (!reverseLayout) {
                    if (position == itemCount - 1) {
                        outRect.right = edgeValue(includeLastEdge, rightMargin)
                    } else {
                        outRect.right = rightMargin / 2
                    }
                    outRect.left = edgeValue(includeFirstEdge, leftMargin)
                } else {
                    if (position == itemCount - 1) {
                        outRect.left = edgeValue(includeLastEdge, leftMargin)
                    } else {
                        outRect.left = leftMargin / 2
                    }
                    outRect.right = edgeValue(includeFirstEdge, rightMargin)
                }
            } else if (position == itemCount - 1) {
                if (!reverseLayout) {
                    outRect.left = leftMargin / 2
                    outRect.right = edgeValue(includeLastEdge, rightMargin)
                } else {
                    outRect.right = rightMargin / 2
                    outRect.left = edgeValue(includeLastEdge, leftMargin)
                }
            } else {
                outRect.left = leftMargin / 2
                outRect.right = rightMargin / 2
            }

            outRect.top = topMargin
            outRect.bottom = bottomMargin
        }
    }
}
