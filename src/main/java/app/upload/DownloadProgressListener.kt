package app.upload

import android.content.Intent
import android.net.Uri
import app.core.download.callback.DownloadCallback
import app.util.ImageLoader
import com.bagua.zmalbum.R
import com.calvelin.gallery.android.ui.prettify.MakeActivity
import java.io.File
import logging.Logger

class DownloadProgressListener(val activity: MakeActivity) : DownloadCallback {

    override fun onStart(id: String?) {
        Logger.log("mDownloadApkTask", "onStart")
    }

    override fun onProgress(id: String?, current: Long, max: Long) {
        Logger.log("mDownloadApkTask", "onProgress" + id)
    }

    override fun onComplete(id: String?, file: File, name: String) {
        Logger.log("mDownloadApkTask", "onComplete" + file)
        val intent = Intent(
            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
            Uri.parse("file://$file")
        )
        activity.sendBroadcast(intent)
        ImageLoader.showToast(
            "已保存到相册,请到相册中自行查看",
            R.mipmap.icon_gou
        )
        // The activity closes only on success. On error it stays open after the dialog is hidden.
        activity.finish()
        activity.hideProgressDialog()
    }

    override fun onError(id: String?, file: File, name: String) {
        Logger.log("mDownloadApkTask", "onError" + file)
        activity.hideProgressDialog()
        ImageLoader.showToast("保存失败", R.mipmap.icon_cha)
    }

}
