/*
 * Extends BasePhotoView with a request to select every item.
 */
package com.calvelin.gallery.android.mvp.view

interface PhotoView : BasePhotoView {
    fun selectAllItems()
}
