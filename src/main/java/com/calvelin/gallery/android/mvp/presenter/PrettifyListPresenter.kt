package com.calvelin.gallery.android.mvp.presenter

import app.common.ScheduleTransformer
import com.calvelin.gallery.android.http.PhotoHttpManager
import com.calvelin.gallery.android.mvp.view.PrettifyListView
import com.dorromex.baselib.base.mvp.BasePresenter

class PrettifyListPresenter : BasePresenter<PrettifyListView>() {

    fun getList(framType: String) {
        addDisposable(PhotoHttpManager.instance.photoApiService.getTemplateList(framType).compose(
            ScheduleTransformer.applySchedulers()
        ).subscribe({ dat ->
            ifViewAttached {

                // Only non-null data reaches the view. Null data on success leaves the view
                // untouched, while a failure calls setListErrData.
                if (dat?.data != null) {
                    it.setListData(dat.data!!)
                }

            }
        }, {
            ifViewAttached {
                it.setListErrData()
            }
        }))

    }
}
