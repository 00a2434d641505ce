/*
 * Callbacks for the upload-and-make flow: the task to poll, loading, success with a URL, failure,
 * and the face-check outcomes with or without an ImgBean.
 */
package com.calvelin.gallery.android.mvp.view

import com.calvelin.gallery.android.data.entity.ImgBean
import com.calvelin.gallery.android.data.entity.MakeTmBean
import com.dorromex.baselib.base.mvp.mosby.MvpView

interface UploadView : MvpView {
    fun setMakeSuccess(url: String)
    fun setMakeLoading()
    fun setMakeFail()
    fun setMakeTmBean(makeBean: MakeTmBean)
    fun setNoFace()
    fun setFaceNoImgBean()
    fun setNoImgBean()
    fun setYesImgBean(bean: ImgBean)
    fun setFaceYesImgBean(bean: ImgBean)
}
