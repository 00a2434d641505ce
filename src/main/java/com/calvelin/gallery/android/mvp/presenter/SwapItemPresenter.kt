/*
 * Drives one background-swap screen through three button states. A successful face upload moves it
 * to STATE_UPLOAD, and saving the shown view as a centre-cropped JPEG moves it to STATE_DONE.
 * continueMake, changeMode and reset each return it to STATE_NORMAL. Every change is pushed to the
 * view through refreshButtons. The network and bitmap work are held as disposables of the
 * presenter, and their results reach the view only through ifViewAttached.
 */
package com.calvelin.gallery.android.mvp.presenter

import android.graphics.Bitmap
import android.view.View
import app.gallery.prettify.MediaPaths
import app.common.BitmapSaver
import app.common.MediaScanner
import app.common.ScheduleTransformer
import com.blankj.utilcode.util.TimeUtils
import com.calvelin.gallery.android.http.PhotoHttpManager
import com.calvelin.gallery.android.mvp.view.SwapItemView
import com.dorromex.baselib.base.mvp.BasePresenter
import io.reactivex.rxjava3.core.Observable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.util.Date

class SwapItemPresenter : BasePresenter<SwapItemView>() {
    companion object {
        const val STATE_NORMAL = 0
        const val STATE_UPLOAD = 1
        const val STATE_DONE = 2
    }

    /**
     * The two async paths change this only when the view is still attached at the moment they
     * complete.
     */
    var state = STATE_NORMAL

    fun changeMode() {
        continueMake()
    }

    fun continueMake() {
        state = STATE_NORMAL
        ifViewAttached { it.refreshButtons(state) }
    }

    fun generateBitmap(
        view: View,
        width: Int,
        height: Int
    ) {
        ifViewAttached { it.showProgressDialog() }

        addDisposable(Observable.just(view)
            .map { view ->
                view.isDrawingCacheEnabled = true
                val bmp = Bitmap.createBitmap(view.getDrawingCache(true))//截取
                // The offsets centre the crop. For example, a 1080x1920 capture cropped to
                // 1080x1440 gives left 0 and top 240. A width or height larger than the capture
                // makes an offset negative, so createBitmap throws and the error branch reports
                // saveFailed.
                val left = (bmp.width - width) / 2
                val top = (bmp.height - height) / 2
                val newBmp = Bitmap.createBitmap(bmp, left, top, width, height)//居中裁剪为指定宽高
                view.isDrawingCacheEnabled = false

                // The file name is the current time to the millisecond, placed in the DCIM folder
                // of MediaPaths.
                val saveFile = File(
                    MediaPaths.dcimDir,
                    "${TimeUtils.getSafeDateFormat("yyyyMMddHHmmssSSS").format(Date())}.jpg"
                )

                BitmapSaver.saveBitmap(saveFile, newBmp)

                bmp.recycle()
                newBmp.recycle()
                return@map saveFile
            }
            .compose(ScheduleTransformer.applySchedulers())
            .subscribe(
                { file ->
                    ifViewAttached {
                        it.hideProgressDialog()
                        if (null != file) {
                            MediaScanner.scanFiles(file.absolutePath)
                        }

                        state = STATE_DONE
                        it.refreshButtons(state)
                        it.saveSuccess()
                    }
                }, {
                    ifViewAttached {
                        it.hideProgressDialog()
                        it.saveFailed()
                    }
                }
            ))
    }

    fun reset() {
        state = STATE_NORMAL
        ifViewAttached { it.refreshButtons(state) }
    }

    fun uploadImage(
        imagePath: String
    ) {
        val file = File(imagePath)
        val requestBody: RequestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        val filename: String = file.name

        // The whole file is sent as one form part named file, with its own name as the filename.
        val multipartBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("file", filename, requestBody)
            .build()

        ifViewAttached { it.showMattingLoading() }
        addDisposable(
            PhotoHttpManager.photoApiService.uploadFaceImage(multipartBody)
                .compose(ScheduleTransformer.applySchedulers())
                .subscribe(
                    { response ->
                        ifViewAttached { view ->
                            view.hideProgressDialog()
                            // A code of -1 goes to showNoFace with the server message and leaves
                            // the state unchanged. Any other code treats data.url as the result
                            // and moves to STATE_UPLOAD.
                            if (response.code == -1) {
                                view.showNoFace(response.msg)
                            } else {
                                view.showMattingResult(response.data.url)

                                state = STATE_UPLOAD
                                view.refreshButtons(state)
                            }
                        }
                    },
                    { e ->
                        ifViewAttached {
                            // When the exception has no message, a fixed text is shown instead,
                            // and the state stays as it was.
                            it.showMattingFailed(e.message ?: "上传失败")
                        }
                    }
                )
        )
    }
}
