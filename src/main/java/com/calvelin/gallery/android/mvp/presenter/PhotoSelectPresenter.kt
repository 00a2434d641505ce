package com.calvelin.gallery.android.mvp.presenter

import com.calvelin.gallery.android.mvp.view.PhotoSelectView
import com.dorromex.baselib.base.mvp.BasePresenter

/** The select screen's presenter: the screen does nothing of its own. */
class PhotoSelectPresenter : BasePresenter<PhotoSelectView>()
