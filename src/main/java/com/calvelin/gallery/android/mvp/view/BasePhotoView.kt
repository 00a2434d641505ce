package com.calvelin.gallery.android.mvp.view

import app.gallery.media.Album
import com.mediakit.base.core.data.item.AlbumItem
import com.dorromex.baselib.base.mvp.mosby.MvpView

interface BasePhotoView : MvpView {
    fun setupPhotos(media: List<AlbumItem>)
    fun refreshAlbum(album: Album)
    fun showDelSuccess()
    fun showDelFailed()
}
