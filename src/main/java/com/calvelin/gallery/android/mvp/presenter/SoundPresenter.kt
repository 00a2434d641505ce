/*
 * Presenter for SoundView; all of its behaviour comes from BasePresenter.
 */
package com.calvelin.gallery.android.mvp.presenter

import com.calvelin.gallery.android.mvp.view.SoundView
import com.dorromex.baselib.base.mvp.BasePresenter

class SoundPresenter : BasePresenter<SoundView>()
