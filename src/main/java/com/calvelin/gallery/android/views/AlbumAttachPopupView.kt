/*
 * Shows a list of PopupItem entries in an XPopup attach popup. Tapping a row reports its position
 * and text to the given OnSelectListener and then closes the popup. The adapter is filled during
 * construction. It is bound to the RecyclerView from the inflated layout only once onCreate runs.
 */
package com.calvelin.gallery.android.views

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bagua.zmalbum.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.core.AttachPopupView
import com.calvelin.gallery.android.adapter.AlbumPopupAdapter
import com.calvelin.gallery.android.data.entity.PopupItem

import com.chad.library.adapter.base.listener.OnItemClickListener
import com.lxj.xpopup.interfaces.OnSelectListener

class AlbumAttachPopupView(
    context: Context,
    items: Array<PopupItem>,
    selectListener: OnSelectListener
) : AttachPopupView(context) {
    /**
     * Assigned only in onCreate(), so reading it before then throws.
     */
    private lateinit var recyclerView: RecyclerView
    private val adapter = AlbumPopupAdapter()

    init {
        // The adapter is filled here at construction and attached to the list later, in onCreate().
        adapter.setList(items.toList())
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The text comes from this popup's own adapter, not the callback's adapter
                // parameter. The position indexes the list set in init.
                selectListener?.onSelect(position, this@AlbumAttachPopupView.adapter.data[position].text)
                this@AlbumAttachPopupView.dismiss()
            }
        })
    }

    override fun onCreate() {
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.adapter = adapter
    }

    override fun getImplLayoutId(): Int {
        // The layout must contain a RecyclerView with id recyclerView, because onCreate looks it
        // up there.
        return R.layout.view_album_popup
    }
}
