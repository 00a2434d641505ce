/*
 * Handles download events for one MakeActivity. Start and progress are only logged. An error hides
 * the progress dialog and shows a failure toast. Completion asks the media scanner to index the
 * saved file, shows a toast, closes the activity and hides its dialog.
 */
package app.upload

import android.content.Intent
import android.net.Uri
import app.core.download.callback.DownloadCallback
import com.blankj.utilcode.util.ToastUtils
import com.bagua.zmalbum.R
import com.calvelin.gallery.android.ui.prettify.MakeActivity
import java.io.File
import com.orhanobut.logger.Logger

class DownloadProgressListener(val activity: MakeActivity) : DownloadCallback {

    override fun onStart(id: String?) {
        Logger.t("mDownloadApkTask").d("onStart")
    }

    override fun onProgress(id: String?, current: Long, max: Long) {
        Logger.t("mDownloadApkTask").d("onProgress" + id)
    }

    override fun onComplete(id: String?, file: File, name: String) {
        Logger.t("mDownloadApkTask").d("onComplete" + file)
        val intent = Intent(
            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
            Uri.parse("file://$file")
        )
        activity.sendBroadcast(intent)
        ToastUtils.make().setTopIcon(R.mipmap.icon_gou).show(
            "已保存到相册,请到相册中自行查看"
        )
        activity.finish()
        activity.hideProgressDialog()
    }

    override fun onError(id: String?, file: File, name: String) {
        Logger.t("mDownloadApkTask").d("onError" + file)
        activity.hideProgressDialog()
        ToastUtils.make().setTopIcon(R.mipmap.icon_cha).show("保存失败")
    }

}
