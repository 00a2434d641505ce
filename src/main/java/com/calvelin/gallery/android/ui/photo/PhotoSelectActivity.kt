/*
 * Bare MVP activity tied to PhotoSelectPresenter that only supplies the activity_photo_select
 * layout; assignViews and registerEvents are empty, so this code binds no views and registers no
 * listeners.
 */
package com.calvelin.gallery.android.ui.photo

import com.bagua.zmalbum.R
import com.calvelin.gallery.android.mvp.presenter.PhotoSelectPresenter
import com.calvelin.gallery.android.mvp.view.PhotoSelectView
import com.dorromex.baselib.base.mvp.BaseMvpActivity

class PhotoSelectActivity : BaseMvpActivity<PhotoSelectView, PhotoSelectPresenter>(),
    PhotoSelectView {

    override fun assignViews() {

    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_photo_select
    }

    override fun registerEvents() {

    }


}
