package com.calvelin.gallery.android.mvp.view

import app.gallery.media.Album
import com.mediakit.base.core.data.item.AlbumItem
import com.dorromex.baselib.base.mvp.mosby.MvpView

interface AlbumView : MvpView {
    fun setupAlbums(filterMediaResult: List<AlbumItem>)
    fun addAlbumSuccess(album: Album)
    fun addAlbumsSuccess(albumPath: String, albumName: String)
    fun addAlbumFailed()
}
