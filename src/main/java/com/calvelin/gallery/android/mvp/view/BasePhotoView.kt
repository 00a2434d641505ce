/*
 * Shared callbacks for photo screens: they receive media entries, refresh one album and report
 * whether a delete worked.
 */
package com.calvelin.gallery.android.mvp.view

import app.gallery.media.Album
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dorromex.baselib.base.mvp.mosby.MvpView

interface BasePhotoView : MvpView {
    fun setupPhotos(media: List<MultiItemEntity>)
    fun refreshAlbum(album: Album)
    fun showDelSuccess()
    fun showDelFailed()
}
