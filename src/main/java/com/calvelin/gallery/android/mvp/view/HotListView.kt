/*
 * Callbacks for a paged template list: receive a page with a refresh flag, or a failure.
 */
package com.calvelin.gallery.android.mvp.view

import com.calvelin.gallery.android.data.entity.PrettifyListBean
import com.dorromex.baselib.base.mvp.mosby.MvpView

interface HotListView : MvpView {
    fun setListData(bean: PrettifyListBean, refresh: Boolean)
    fun setListErrData()
}
