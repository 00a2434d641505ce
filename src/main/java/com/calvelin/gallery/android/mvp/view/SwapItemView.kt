/*
 * Callbacks for one background page: button state, the save result, and the matting progress,
 * result, no-face and failure messages.
 */
package com.calvelin.gallery.android.mvp.view

import com.dorromex.baselib.base.mvp.mosby.MvpView

interface SwapItemView : MvpView {
    fun refreshButtons(state: Int)

    fun saveSuccess()

    fun saveFailed()

    fun showMattingResult(imageUrl: String)

    fun showMattingLoading()

    fun showNoFace(errorMsg: String)

    fun showMattingFailed(errorMsg: String)
}
