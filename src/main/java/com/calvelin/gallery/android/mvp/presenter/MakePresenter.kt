/*
 * Fetches the ad configuration for the make screen and saves a remote video to external storage.
 * saveMp4 emits the URL once on the io scheduler and calls getFileFromServer. That method streams
 * the response into a timestamped mp4 file, tells the view it succeeded, shows a toast and
 * finishes the activity. saveMp4 then asks the media scanner to index the file. When storage is
 * not mounted the view gets saveNoData and no file is written. An exception during the download
 * reaches saveMp4's error handler, which also calls saveNoData.
 */
package com.calvelin.gallery.android.mvp.presenter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import com.bagua.zmalbum.R
import com.calvelin.gallery.android.http.PhotoHttpManager
import com.calvelin.gallery.android.mvp.view.MakeView
import com.dorromex.baselib.base.mvp.BasePresenter
import app.common.ScheduleTransformer
import com.blankj.utilcode.util.ToastUtils
import com.orhanobut.logger.Logger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class MakePresenter : BasePresenter<MakeView>() {

    fun getAdData() {
        // Null data leaves the view untouched. A failure only logs a message.
        PhotoHttpManager.instance.photoApiService.getAdata()
            .compose(ScheduleTransformer.applySchedulers())
            .subscribe({ baseResponse ->
                ifViewAttached { view ->
                    baseResponse.data?.let { bean ->
                        view.setupAdConfig(bean)
                    }
                }
            }, { Logger.i("获取失败") })
    }


    /**
     * Does blocking network and file I/O, so it must run off the main thread; saveMp4 calls it on
     * the io scheduler. Exceptions from the URL, the connection or a write are passed on to the
     * caller.
     */
    fun getFileFromServer(path: String?, activity: Activity): File? {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            val url = URL(path)
            val conn: HttpURLConnection = url.openConnection() as HttpURLConnection

            // Only the connect time is limited, to 5000 ms; no read timeout is set here.
            conn.connectTimeout = 5000
            val inputStream: InputStream = conn.inputStream
            val folderPath = Environment.getExternalStorageDirectory().path + "/lfmf"
            val folder = File(folderPath)
            if (!folder.exists()) {
                // mkdir creates only the last folder, under the external storage root.
                folder.mkdir()
            }
            // Example: a time of 1234567890123 ms gives "1234567890123lfmf.mp4".
            val fileName = System.currentTimeMillis().toString() + "lfmf.mp4"
            val newFile = File(folder, fileName)


            val fos = FileOutputStream(newFile)
            val bis = BufferedInputStream(inputStream)
            val buffer = ByteArray(1024)
            try {
                // Copies up to 1024 bytes per read until read returns -1 at the end of the stream.
                var len: Int = bis.read(buffer)
                while (len != -1) {
                    fos.write(buffer, 0, len)
                    len = bis.read(buffer)
                }
            } finally {
                // Runs even when the copy throws; in that case the success calls below are skipped
                // and the exception goes on to the caller.
                fos.close()
                bis.close()
                inputStream.close()
                conn.disconnect()
            }
            ifViewAttached {
                it.saveYesData()
            }
            ToastUtils.make().setTopIcon(R.mipmap.icon_gou).show("已保存到相册,请到相册中自行查看")
            // The activity is finished here, but saveMp4 still uses it afterwards to send the scan
            // broadcast.
            activity.finish()
            return newFile
        }
        ifViewAttached {
            it.saveNoData()
        }
        return null
    }

    /**
     * Rx串联获取视频并保存，在 io 线程中下载  subscribeOn() ,observeOn()
     */
    @SuppressLint("CheckResult")
    fun saveMp4(videoUrl: String, activity: Activity) {
        addDisposable(Observable.create<String> { emitter ->
            emitter.onNext(videoUrl)
            emitter.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                // If no view is attached, the download never starts.
                ifViewAttached {
                    val fileFromServer = getFileFromServer(videoUrl, activity)
                    if (fileFromServer != null) activity.sendBroadcast(
                        Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://$fileFromServer"))
                    )
                }
            }, { ifViewAttached { it.saveNoData() } })
        )
    }
}
