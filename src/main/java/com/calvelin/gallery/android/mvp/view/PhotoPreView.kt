/*
 * Preview-screen callbacks that add system UI toggling and gotoBeauty for one medium.
 */
package com.calvelin.gallery.android.mvp.view

import app.gallery.media.Medium

interface PhotoPreView : BasePhotoView {
    fun showSystemUI()
    fun hideSystemUI()
    fun gotoBeauty(medium: Medium)
}
