/*
 * Callbacks for the background pager: the first data, later pages with a refresh flag, and the end
 * of a refresh, where hasMore defaults to true.
 */
package com.calvelin.gallery.android.mvp.view

import com.calvelin.gallery.android.data.entity.BgTempData
import com.dorromex.baselib.base.mvp.mosby.MvpView

interface SwapDetailView : MvpView {
    fun finishRefresh(hasMore: Boolean = true)

    fun initData(data: List<BgTempData>)

    fun showData(hasRefresh: Boolean, data: List<BgTempData>)
}
