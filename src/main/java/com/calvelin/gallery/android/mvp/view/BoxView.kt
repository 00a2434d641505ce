/*
 * Callbacks for the box screen: receive a BoxListBean, or learn that loading failed.
 */
package com.calvelin.gallery.android.mvp.view

import com.calvelin.gallery.android.data.entity.BoxListBean
import com.dorromex.baselib.base.mvp.mosby.MvpView

interface BoxView : MvpView {
    fun setListData(bean: BoxListBean)
    fun setListErrData()
}
