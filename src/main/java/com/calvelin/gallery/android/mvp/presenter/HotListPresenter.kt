/*
 * Loads one page of category templates for the hot list and passes it to the attached view,
 * keeping the page number between calls. A refresh starts again from page 1 and a load more asks
 * for the next page. A failed load more steps the page back. The request runs on the io scheduler
 * and results arrive on the main thread.
 */
package com.calvelin.gallery.android.mvp.presenter

import android.annotation.SuppressLint
import com.calvelin.gallery.android.http.PhotoHttpManager
import com.calvelin.gallery.android.mvp.view.HotListView
import com.dorromex.baselib.base.mvp.BasePresenter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class HotListPresenter : BasePresenter<HotListView>() {
    /**
     * Page number of the last request, shared by refresh and load more.
     */
    var page = 1

    @SuppressLint("CheckResult")
    fun getListData(id: String, pageSize: Int, isRefresh: Boolean) {
        // Example: after pages 1 and 2 have loaded, load more requests page 3; if that fails, page
        // returns to 2.
        if (isRefresh) {
            page = 1
        } else {
            page += 1
        }
        PhotoHttpManager.instance.photoApiService.getCategoryTemplates(id, page, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ baseResponse ->
                ifViewAttached { view ->
                    baseResponse.data?.let { bean ->
                        view.setListData(bean, isRefresh)
                    }
                }
            }, {
                // The page that failed is asked for again by the next load more.
                if (!isRefresh) page -= 1
                ifViewAttached {
                    it.setListErrData()
                }
            })
    }

}
