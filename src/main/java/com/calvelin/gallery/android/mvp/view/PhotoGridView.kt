package com.calvelin.gallery.android.mvp.view

import app.gallery.media.Album

interface PhotoGridView : BasePhotoView {
    fun resetFragmentPause(isPause: Boolean)
    fun renameEmptySuccess(album: Album)
    fun addMediasFailed()
    fun addMediasSuccess(vararg newPaths: String)
    fun renameSuccess()
    fun renameFailed(newName: String)
    fun delAlbumSuccess()
    fun delAlbumFailed(albumName: String)
}
