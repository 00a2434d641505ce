package com.calvelin.gallery.android.mvp.view

import com.mediakit.base.core.data.item.AlbumItem
import com.dorromex.baselib.base.mvp.mosby.MvpView

interface SwapView : MvpView {
    fun showData(refresh: Boolean, media: List<AlbumItem>)
}
