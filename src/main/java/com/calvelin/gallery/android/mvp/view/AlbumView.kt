/*
 * Callbacks a presenter uses to give an album screen its list of album entries and to report
 * whether adding albums worked.
 */
package com.calvelin.gallery.android.mvp.view

import app.gallery.media.Album
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dorromex.baselib.base.mvp.mosby.MvpView

interface AlbumView : MvpView {
    fun setupAlbums(albums: List<MultiItemEntity>)
    fun addAlbumSuccess(album: Album)
    fun addAlbumsSuccess(albumPath: String, albumName: String)
    fun addAlbumFailed()
}
