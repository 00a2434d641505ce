/*
 * Sends the image upload, production start and production status requests, and turns each reply
 * into a call on the attached view. Each method builds its request, runs it on the io scheduler
 * and observes on the main thread. It reaches the view only through ifViewAttached, so a detached
 * view receives nothing. The methods share no state and take everything they need as arguments.
 */
package com.calvelin.gallery.android.mvp.presenter

import android.util.Log
import com.calvelin.gallery.android.data.entity.IsTypeBean
import com.calvelin.gallery.android.http.PhotoHttpManager
import com.calvelin.gallery.android.mvp.view.UploadView
import com.dorromex.baselib.base.http.BaseResponse
import com.dorromex.baselib.base.mvp.BasePresenter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class UploadPresenter : BasePresenter<UploadView>() {
    /**
     * Starts production from a template and an image URL, sent as the template_id, file_url and
     * type fields.
     */
    fun startProduction(id: String, imgUrl: String, fromType: String) {
        val map = HashMap<String, String>()
        map["template_id"] = id
        map["file_url"] = imgUrl
        map["type"] = fromType
        val d = PhotoHttpManager.instance.photoApiService.startProduction(map)
        // The request is subscribed only when the service returns an observable; otherwise the
        // call does nothing.
        if (d != null) {
            d.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        ifViewAttached { view ->
                            if (response.data != null) {
                                // A reply without data leaves the view without any call. So does a
                                // failure, which is only logged.
                                view.setMakeTmBean(response.data)
                            }
                        }
                    }, { throwable ->
                        Log.e("Consumer", throwable.message + "====")
                    }
                )
        }
    }

    /**
     * Reports the state of one production task through exactly one view call per reply. Status 1
     * gives setMakeSuccess with the result url, and status 2 or a failed request gives
     * setMakeFail.
     */
    fun queryProductStatus(taskId: String) {
        val map = HashMap<String, String>()
        map["task_id"] = taskId
        val d = PhotoHttpManager.instance.photoApiService.getProductStatus(map)
        if (d != null) {
            d.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response: BaseResponse<IsTypeBean> ->
                        ifViewAttached { view ->
                            if (response.data != null
                                && response.data.status == 1
                            ) {
                                view.setMakeSuccess(response.data.url)
                            } else if (response.data != null
                                && response.data.status == 2
                            ) {
                                view.setMakeFail()
                            } else {
                                // Null data, and any status other than 1 or 2, counts as still in
                                // progress.
                                view.setMakeLoading()
                            }
                        }
                    }
                ) { throwable: Throwable? ->
                    ifViewAttached { view ->
                        view.setMakeFail()
                    }
                }
        }
    }

    /**
     * Uploads one local file as a multipart form part named file, keeping the file's own name. A
     * fromType of face sends it to the face endpoint, and any other value sends it to the general
     * image endpoint.
     */
    fun upImage(realPathFromUri: String, fromType: String) {
        val first = File(realPathFromUri)
        // The file is read only when the body is written, so a missing path shows up as a failed
        // request rather than an exception here.
        val requestBody = first.asRequestBody(("multipart/form-data").toMediaTypeOrNull())
        val fileName = first.name
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        builder.addFormDataPart("file", fileName, requestBody)
        val photoApiService = PhotoHttpManager.instance.photoApiService
        if (fromType == "face") {
            val d = photoApiService.putFaceImg(builder.build())
            if (d != null) {
                d.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            // Code -1 means no face was found and calls setNoFace. Any other code
                            // calls setFaceYesImgBean only when data is present.
                            if (it.code == -1) {
                                ifViewAttached { view ->
                                    view.setNoFace()
                                }
                            } else {
                                ifViewAttached { view ->
                                    it.run {
                                        this.data?.let {
                                            view.setFaceYesImgBean(it)
                                        }
                                    }
                                }
                            }
                        },
                        {
                            // A failed face upload tells the view through setFaceNoImgBean and
                            // also logs the message.
                            ifViewAttached { view ->
                                view.setFaceNoImgBean()
                            }
                            Log.e("requestBody", "上传失败" + it.message)
                        }
                    )
            }
        } else {
            val d = photoApiService.putImg(builder.build())
            if (d != null) {
                d.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { response ->
                            ifViewAttached { view ->
                                response.apply {
                                    // A successful reply without data makes no view call; only a
                                    // failed request reaches setNoImgBean.
                                    if (data != null) {
                                        view.setYesImgBean(data)
                                    }
                                }
                            }
                        },
                        {
                            ifViewAttached { view ->
                                view.setNoImgBean()
                            }
                        }
                    )
            }
        }
    }
}
