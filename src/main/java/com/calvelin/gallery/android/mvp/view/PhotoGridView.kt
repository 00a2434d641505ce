/*
 * Grid-screen callbacks that extend the shared photo ones with the results of renaming, adding
 * media and deleting whole albums, plus a pause flag.
 */
package com.calvelin.gallery.android.mvp.view

import app.gallery.media.Album

interface PhotoGridView : BasePhotoView {
    fun resetFragmentPause(isPause: Boolean)
    fun renameEmptySuccess(album: Album)
    fun addMediasFailed()
    fun addMediasSuccess(vararg newPaths: String)
    fun renameSuccess()
    fun renameFailed(errorMsg: String)
    fun delAlbumSuccess()
    fun delAlbumFailed(errorMsg: String)
}
