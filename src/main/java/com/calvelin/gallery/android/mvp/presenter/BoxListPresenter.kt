/*
 * Fetches the template list for a given type from the photo API and hands it to the BoxListView.
 */
package com.calvelin.gallery.android.mvp.presenter

import app.common.ScheduleTransformer
import com.calvelin.gallery.android.http.PhotoHttpManager
import com.calvelin.gallery.android.mvp.view.BoxListView
import com.dorromex.baselib.base.mvp.BasePresenter

class BoxListPresenter : BasePresenter<BoxListView>() {

    fun getList(type: String) {
        PhotoHttpManager.instance.photoApiService.getTemplateList(type)
            .compose(ScheduleTransformer.applySchedulers())
            .subscribe({ listBean ->
                ifViewAttached { view ->
                    listBean.data?.let { view.setListData(it) }
                }
            }, {
                // Any request error shows the list error state; a success with null data calls
                // neither view method.
                ifViewAttached {
                    it.setListErrData()
                }
            })
    }
}
