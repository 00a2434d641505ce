/*
 * Handles the save-video button on MakeActivity. When adFlag is 0 and saved is true, it reports a
 * stats event, shows a progress dialog and queues a download of activity.localPath into a
 * timestamp-named file under the external storage mp4 folder. When adFlag is 0 and saved is false,
 * it opens UploadActivity for a result. Any other adFlag only reports a make-click event.
 */
package app.upload

import android.content.Intent
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import app.core.BaseApplication
import download.DownloadConfig
import download.DownloadListener
import app.stats.AppEvents
import app.stats.event.EventName
import com.calvelin.gallery.android.ui.prettify.MakeActivity
import com.calvelin.gallery.android.ui.prettify.UploadActivity
import java.io.File
import java.io.IOException
import com.download.library.DownloadImpl
import com.download.library.DownloadTask
import com.download.library.ResourceRequest
import io.reactivex.rxjava3.functions.Consumer

class SaveVideoClickConsumer<T : Any>(private val activity: MakeActivity) : Consumer<T> {

    override fun accept(t: T) {
        if (activity.adFlag == 0) {
            if (activity.saved) {
                // A fromType containing "face" selects the morph event, and any other value counts
                // as blessing.
                if (!activity.fromType.contains("face")) {
                    AppEvents.reportEvent(EventName.BEAUTIFY_BLESSING_SAVE_VIDEO_CLICK)
                } else {
                    AppEvents.reportEvent(EventName.BEAUTIFY_MORPH_SAVE_VIDEO_CLICK)
                }
                // This dialog is later hidden either by the empty-path return below or by
                // DownloadProgressListener on completion or error.
                activity.showProgressDialog("保存中")
                val downloadConfig = activity.downloadTarget
                if (downloadConfig != null) {
                    val localPath = activity.localPath
                    // Epoch milliseconds as a decimal string name the output file, and the same
                    // string is also handed to DownloadListener.
                    val downloadPath = System.currentTimeMillis().toString()
                    val downloadListener = DownloadProgressListener(activity)
                    val tag = DownloadConfig.tag
                    Log.d(tag, "start begin")
                    // A null or empty localPath returns here, before any task is built, and takes
                    // the progress dialog down.
                    if (TextUtils.isEmpty(localPath)) {
                        Log.d(tag, "start null")
                        activity.hideProgressDialog()
                        return
                    }
                    val downloadDir = BaseApplication.instance.getExternalFilesDir("mp4")!!
                        .absolutePath
                    // The file has no extension, and its parent is an mp4 folder at the root of
                    // external storage.
                    val downloadFile = File("${Environment.getExternalStorageDirectory().absolutePath}/mp4/", downloadPath)
                    // If creating the folder throws, the exception is printed and the download is
                    // still configured and queued.
                    try {
                        if (!downloadFile.exists()) {
                            downloadFile.parentFile?.mkdirs()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // getInstance runs before DownloadImpl.mContext is read on the next line, and
                    // its return value is not used.
                    DownloadImpl.getInstance(BaseApplication.instance)
                    val task = ResourceRequest.with(DownloadImpl.mContext)
                    val downloadRealTask: DownloadTask = task.downloadTask
                    // Assign the target file to the download task.
                    run setFile@{
                        if (!downloadFile.exists() && downloadFile.isFile) {
                            try {
                                val parentDir = File(downloadFile.parent)
                                if (!parentDir.exists()) {
                                    parentDir.mkdirs()
                                }
                                downloadFile.createNewFile()
                            } catch (e: IOException) {
                                e.printStackTrace()
                                // return@setFile leaves only this block. A failed createNewFile
                                // skips assigning the file, but the task is still configured and
                                // queued below.
                                return@setFile
                            }
                        }
                        downloadRealTask.mFile = downloadFile
                        // Because authority is set empty here, a target outside the cache download
                        // folder always takes the last branch below, with the indicator off.
                        downloadRealTask.authority = ""
                        val downloadPath2 = downloadFile.absolutePath
                        val downloadRealDir =
                            File(downloadRealTask.mContext.cacheDir, "download")
                        if (!downloadRealDir.exists()) {
                            downloadRealDir.mkdirs()
                        }
                        // isCustomFile is false when the target lies inside the task's cache "download"
                        // directory, and true otherwise.
                        if (downloadPath2.startsWith(downloadRealDir.absolutePath)) {
                            downloadRealTask.isCustomFile = false
                        } else if (!TextUtils.isEmpty(downloadRealTask.authority)) {
                            downloadRealTask.setEnableIndicator(true)
                            downloadRealTask.isCustomFile = true
                        } else {
                            downloadRealTask.setEnableIndicator(false)
                            downloadRealTask.isCustomFile = true
                        }
                    }

                    val downloadFinalTask: DownloadTask = task.downloadTask
                    // localPath, checked non-empty above, becomes the task's URL.
                    downloadFinalTask.mUrl =
                        localPath
                    downloadFinalTask.mIsForceDownload = true
                    downloadFinalTask.mIsBreakPointDownload = true
                    downloadFinalTask.mIsParallelDownload = true
                    downloadFinalTask.quickProgress = true
                    // The task is enqueued with a DownloadListener carrying downloadTarget, the
                    // progress listener, the target file and the timestamp name.
                    task.enqueue(
                        DownloadListener(
                            downloadConfig,
                            downloadListener,
                            downloadFile,
                            downloadPath
                        )
                    )
                }
            } else {
                // UploadActivity receives fromType and targetId, and its result comes back with
                // request code 1000.
                activity.saved = false
                val intent = Intent()
                intent.putExtra("fromType", activity.fromType)
                intent.putExtra("id", activity.targetId)
                intent.setClass(activity.context, UploadActivity::class.java)
                activity.startActivityForResult(intent, 1000)
            }

        } else {
            // A non-zero adFlag only reports a make-click event, again split on whether fromType
            // contains "face".
            if (!activity.fromType.contains("face")) {
                AppEvents.reportEvent(EventName.BEAUTIFY_BLESSING_VIDEO_MAKE_CLICK)
            } else {
                AppEvents.reportEvent(EventName.BEAUTIFY_MORPH_VIDEO_MAKE_CLICK)
            }
        }
    }
}
