/*
 * Presenter for PrettifyView that adds nothing to BasePresenter.
 */
package com.calvelin.gallery.android.mvp.presenter

import com.calvelin.gallery.android.mvp.view.PrettifyView
import com.dorromex.baselib.base.mvp.BasePresenter

class PrettifyPresenter : BasePresenter<PrettifyView>()
