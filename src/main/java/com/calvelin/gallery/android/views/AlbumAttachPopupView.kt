package com.calvelin.gallery.android.views

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bagua.zmalbum.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.core.AttachPopupView
import com.calvelin.gallery.android.adapter.AlbumPopupAdapter
import com.calvelin.gallery.android.data.entity.PopupItem

import k.a.a.a.a.m.b
import k.n.b.f.c

class AlbumAttachPopupView(
    context: Context,
    items: Array<PopupItem>,
    selectListener: c
) : AttachPopupView(context) {
    /**
     * Assigned only in j(), so reading it before then throws.
     */
    private lateinit var recyclerView: RecyclerView
    private val adapter = AlbumPopupAdapter()

    init {
        // The adapter is filled here at construction and attached to the list later, in j().
        adapter.n(items.toList())
        adapter.e_3 = object : b {
            override fun a(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Passes the tapped position and the text of that item from the adapter's list.
                selectListener?.a(position, this@AlbumAttachPopupView.adapter.a_4[position].text)
                this@AlbumAttachPopupView.b()
            }
        }
    }

    override fun j() {
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.adapter = adapter
    }

    override fun getImplLayoutId(): Int {
        return R.layout.view_album_popup
    }
}
