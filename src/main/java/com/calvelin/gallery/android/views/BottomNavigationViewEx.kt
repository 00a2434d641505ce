/*
 * Renders bottom navigation tabs as a non-scrolling RecyclerView in a four-column grid that fills
 * this FrameLayout. A tap on an item stores its position in selectedIndex and passes it to the
 * OnTabSelectedListener, if one is set. The items come from BottomNavigationAdapter, which is
 * exposed as a public field.
 */
package com.calvelin.gallery.android.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.calvelin.gallery.android.adapter.BottomNavigationAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

import app.util.DensityUtils

/**
 * 底部导航栏控件
 *
 */
class BottomNavigationViewEx @JvmOverloads constructor(
    context:Context,
    attrs: AttributeSet?=null
) : FrameLayout(context, attrs, 0) {

    /**
     * Only taps update this. Assigning it directly neither changes the adapter nor notifies the
     * listener.
     */
    var selectedIndex = DEFAULT_TAB
    internal var onTabSelectedListener: OnTabSelectedListener? = null

    val recyclerView = RecyclerView(context)
    val adapter = BottomNavigationAdapter()

    init {
        recyclerView.run {
            // Nested scrolling and the overscroll glow are turned off so the bar stays fixed.
            isNestedScrollingEnabled = false
            overScrollMode = OVER_SCROLL_NEVER
            // Each item takes one of four spans per row. Four items share the width equally, and a
            // fifth would start a second row.
            layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
            adapter = this@BottomNavigationViewEx.adapter
        }

        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                selectedIndex = position
                // With no listener set, a tap only updates selectedIndex.
                onTabSelectedListener?.onTabSelected(position)
            }
        })

        val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(recyclerView, lp)

        // A 5dp elevation, converted to pixels, makes the bar cast a shadow over the content
        // behind it.
        ViewCompat.setElevation(this, DensityUtils.dp2px(5.0f).toFloat())
    }

    fun setOnTabSelectedListener(listener: OnTabSelectedListener) {
        onTabSelectedListener = listener
    }

    companion object {
        const val DEFAULT_TAB = 0
    }

    interface OnTabSelectedListener {
        fun onTabSelected(position: Int)
    }
}
