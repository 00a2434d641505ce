/*
 * Callbacks for a template-section screen: one receives the loaded sections, the other signals a
 * failure.
 */
package com.calvelin.gallery.android.mvp.view

import com.calvelin.gallery.android.data.entity.TemplateListBean
import com.dorromex.baselib.base.mvp.mosby.MvpView

interface BoxListView : MvpView {
    fun setListData(bean: TemplateListBean)
    fun setListErrData()
}
