/*
 * Presenter that fetches the template list for a given type from the photo API on the shared
 * schedulers. It passes the result to the view, or tells the view the load failed.
 */
package com.calvelin.gallery.android.mvp.presenter

import app.common.ScheduleTransformer
import com.calvelin.gallery.android.http.PhotoHttpManager
import com.calvelin.gallery.android.mvp.view.PrettifyListView
import com.dorromex.baselib.base.mvp.BasePresenter

class PrettifyListPresenter : BasePresenter<PrettifyListView>() {

    fun getList(type: String) {
        addDisposable(PhotoHttpManager.instance.photoApiService.getTemplateList(type).compose(
            ScheduleTransformer.applySchedulers()
        ).subscribe({ response ->
            ifViewAttached {

                // A success response with null data triggers no view call at all, neither list nor
                // error.
                if (response.data != null) {
                    it.setListData(response.data)
                }

            }
        }, {
            ifViewAttached {
                it.setListErrData()
            }
        }))

    }
}
