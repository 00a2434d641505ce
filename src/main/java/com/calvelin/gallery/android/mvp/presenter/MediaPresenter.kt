package com.calvelin.gallery.android.mvp.presenter

import com.calvelin.gallery.android.mvp.view.MediaView
import com.dorromex.baselib.base.mvp.BasePresenter

/** The picker screen's presenter: the grid fragment does the loading. */
class MediaPresenter : BasePresenter<MediaView>()
