/*
 * A single callback that delivers a list of media entries together with a refresh flag.
 */
package com.calvelin.gallery.android.mvp.view

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dorromex.baselib.base.mvp.mosby.MvpView

interface SwapView : MvpView {
    fun showData(refresh: Boolean, media: List<MultiItemEntity>)
}
