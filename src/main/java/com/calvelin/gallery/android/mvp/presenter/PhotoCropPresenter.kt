/*
 * Saves the cropped part of a CropImageView as a JPEG in the DCIM directory and reports the result
 * to the view. A progress dialog is shown first and hidden on both the success and the error path.
 * The Boolean from BitmapSaver selects saveSuccess or saveFailed, and any exception also leads to
 * saveFailed. ScheduleTransformer decides which threads do the work.
 */
package com.calvelin.gallery.android.mvp.presenter

import android.annotation.SuppressLint
import com.theartofdev.edmodo.cropper.CropImageView
import com.calvelin.gallery.android.mvp.view.PhotoCropView
import com.dorromex.baselib.base.mvp.BasePresenter
import app.common.BitmapSaver
import app.common.MediaScanner
import app.common.ScheduleTransformer
import app.gallery.prettify.MediaPaths
import com.blankj.utilcode.util.TimeUtils
import io.reactivex.rxjava3.core.Observable
import java.io.File
import java.util.Date

/**
 * 裁剪界面
 */
class PhotoCropPresenter : BasePresenter<PhotoCropView>() {

    @SuppressLint("CheckResult")
    fun saveBitmap(cropImageView: CropImageView) {
        ifViewAttached {  it.showProgressDialog() }

        addDisposable(Observable.just(cropImageView)
            .map {

                val bitmap = it.croppedImage
                // The name runs from year to milliseconds, 17 digits plus ".jpg", so saves made in
                // different milliseconds never share a file name.
                val filename = TimeUtils.getSafeDateFormat("yyyyMMddHHmmssSSS").format(Date()) + ".jpg"

                //保存bitmap
                val file = File(MediaPaths.dcimDir, filename)
                val saveBitmap = BitmapSaver.saveBitmap(file, bitmap)
                // The media scan runs only after a successful write, so the gallery indexes only
                // files that exist.
                if (saveBitmap) {
                    MediaScanner.scanFiles(file.absolutePath)
                }
                // This Boolean is the item the subscriber below receives.
                saveBitmap
            }
            .compose(ScheduleTransformer.applySchedulers())
            .subscribe({
                ifViewAttached { view ->
                    view.hideProgressDialog()
                    if (it) {
                        view.saveSuccess()
                    } else {
                        view.saveFailed()
                    }
                }

            }, {
                ifViewAttached { view ->
                    view.hideProgressDialog()
                    view.saveFailed()
                }
            }))

    }

}
