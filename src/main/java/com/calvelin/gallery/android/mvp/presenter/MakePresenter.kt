package com.calvelin.gallery.android.mvp.presenter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import com.bagua.zmalbum.R
import com.calvelin.gallery.android.data.entity.AdConfigBean
import com.calvelin.gallery.android.http.PhotoHttpManager
import com.calvelin.gallery.android.mvp.view.MakeView
import com.dorromex.baselib.base.http.BaseResponse
import com.dorromex.baselib.base.mvp.BasePresenter
import app.common.ScheduleTransformer
import app.ui.showToast
import k.q.a.e
import q.a.a.b.f
import q.a.a.e.b
import q.a.a.f.b.a
import q.a.a.f.e.b.d
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class MakePresenter : BasePresenter<MakeView>() {

    fun getAdData() {
        // Null data leaves the view untouched. A failure only calls e.b with a message.
        PhotoHttpManager.getInstance().photoApiService.adata
            .c(ScheduleTransformer)
            .l(b<BaseResponse<AdConfigBean>> { baseResponse ->
                ifViewAttached { view ->
                    baseResponse?.data?.let { bean ->
                        view.setupAlbums(bean)
                    }
                }
            }, b<Throwable> { e.b("获取失败") }, a.c)
    }


    /**
     * Network and disk I/O run on the calling thread. Returns null after saveNoData when external
     * storage is not mounted.
     */
    fun getFileFromServer(path: String?, activity: Activity): File? {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            val url = URL(path)
            val conn: HttpURLConnection = url.openConnection() as HttpURLConnection

            // Only connecting is limited to 5000 ms; reading has no timeout set here.
            conn.connectTimeout = 5000
            val iss: InputStream = conn.inputStream
            val pathfile = Environment.getExternalStorageDirectory().path + "/lfmf"
            val file = File(pathfile)
            if (!file.exists()) {
                // mkdir creates only the last directory level.
                file.mkdir()
            }
            // A millisecond count of 123 gives "123lfmf.mp4".
            val lastname = System.currentTimeMillis().toString() + "lfmf.mp4"
            val newfile = File(file, lastname)


            val fos = FileOutputStream(newfile)
            val bis = BufferedInputStream(iss)
            val buffer = ByteArray(1024)
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            var len: Int = bis.read(buffer)
            while (len != -1) {
                fos.write(buffer, 0, len)
                len = bis.read(buffer)
            }
            fos.close()
            bis.close()
            iss.close()
            ifViewAttached {
                it.saveYesData()
            }
            showToast("已保存到相册,请到相册中自行查看", R.mipmap.icon_gou)
            // A successful save finishes the activity passed in.
            activity.finish()
            return newfile
        }
        ifViewAttached {
            it.saveNoData()
        }
        return null
    }

    /**
     * Rx串联获取视频并保存，在主线程中回调  subscribeOn() ,observeOn()
     */
    @SuppressLint("CheckResult")
    fun saveMp4(imagePathUrl: String, activity: Activity) {
        addDisposable(d<String>(f<String> { e ->
            e.g(imagePathUrl)
            e.b()
        })
            .n(q.a.a.h.a.b_3)
            .j(q.a.a.a.c.b.a())
            .l(b<String> {
                ifViewAttached {
                    // The download starts only while a view is attached.
                    val fileFromServer = getFileFromServer(imagePathUrl, activity)
                    // The media scanner broadcast makes the saved file visible to gallery apps.
                    activity.sendBroadcast(
                        Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://$fileFromServer"))
                    )
                }
            }, a.e, a.c)
        )
    }
}
