package com.calvelin.gallery.android.mvp.presenter

import android.annotation.SuppressLint
import com.calvelin.gallery.android.data.entity.PrettifyListBean
import com.calvelin.gallery.android.http.PhotoHttpManager
import com.calvelin.gallery.android.mvp.view.HotListView
import com.dorromex.baselib.base.http.BaseResponse
import com.dorromex.baselib.base.mvp.BasePresenter
import q.a.a.e.b
import q.a.a.f.b.a

class HotListPresenter : BasePresenter<HotListView>() {
    var page = 1

    @SuppressLint("CheckResult")
    fun getListData(id: String, cat: Int, isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        } else {
            page += 1
        }
        // Refresh restarts at page 1; otherwise the counter moves on before the request, so the
        // first load-more asks for page 2.
        PhotoHttpManager.getInstance().photoApiService.getHotLateList(id, page, cat)
            ?.n(q.a.a.h.a.b_3)
            ?.j(q.a.a.a.c.b.a())
            ?.l(b<BaseResponse<PrettifyListBean>> { baseResponse ->
                ifViewAttached { view ->
                    baseResponse?.data?.let { bean ->
                        view.setListData(bean, isRefresh)
                    }
                }
            }, b<Throwable> {
                ifViewAttached {
                    it.setListErrData()
                }
            }, a.c)
    }

}
