/*
 * Copies or moves media into an album folder, deletes or renames a custom album folder, and then
 * re-queries MediaStore to find the album's bucket. Each operation does its file work inside an
 * RxJava Observable, composed with ScheduleTransformer.applySchedulers, and reports to the
 * attached PhotoGridView through ifViewAttached, with each subscription handed to addDisposable.
 * The shared state is the mutable album field: delete and rename act only when it is non-null and
 * custom, rename rewrites its path and name, and autoRefreshBucketId replaces it with a freshly
 * queried Album. After every file change MediaScanner.scanFiles gets both the old and new paths,
 * and add and rename sleep before emitting when a bucket lookup follows.
 */
package com.calvelin.gallery.android.mvp.presenter

import android.provider.MediaStore
import com.calvelin.gallery.android.data.entity.AddPhotoEntity
import com.calvelin.gallery.android.mvp.view.PhotoGridView
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.TimeUtils
import com.orhanobut.logger.Logger
import app.gallery.media.Album
import app.gallery.prettify.MediaPaths
import app.ext.getLongValue
import app.ext.getStringValue
import app.ext.uniqueFile
import app.media.query.MediaUriResolver
import app.common.MediaScanner
import app.common.RetryCounter
import app.common.ScheduleTransformer
import io.reactivex.rxjava3.core.Observable
import app.util.DensityUtils
import java.io.File
import java.util.Date
import java.util.UUID

class AlbumItemPresenter : BasePhotoPresenter<PhotoGridView>() {
    companion object {
        /**
         * Only TYPE_MOVE is tested in addMediasToAlbum, so TYPE_COPY or any other value results in
         * a plain copy.
         */
        const val TYPE_COPY = 1
        const val TYPE_MOVE = 2
    }

    /**
     * When this is null, deleteAlbum and renameAlbum return at once, and autoRefreshBucketId
     * searches with an empty folder path.
     */
    var album: Album? = null

    /**
     * 根据路径查找bucketId
     */
    private fun autoRefreshBucketId() {
        // Builds an Album from the newest matching row. On an error the chain goes through
        // retryWhen(RetryCounter(3, 2000)) before the error handler runs, and that handler only
        // closes the dialog and unpauses the fragment, leaving the field unchanged.
        val loader = Observable.create<Album> { emitter ->
            val mediaResolver = MediaUriResolver()
            val app = DensityUtils.getApp()
            // With an empty path the patterns become "/%" and "/%/%", which match only files
            // directly under the root.
            val albumPath = album?.folderPath ?: ""
            val projection = arrayOf(
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.MIME_TYPE
            )
            // The filter keeps images or videos whose DATA starts with the folder path plus a
            // separator, with no further separator, and whose size is above zero. For "/a/Trip"
            // the patterns are "/a/Trip/%" and, excluded, "/a/Trip/%/%" (files in subfolders).
            val selection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + " =?" + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE +
                    " = ?)" + " AND " + MediaStore.Files.FileColumns.DATA + " LIKE ?" + " AND " + MediaStore.Files.FileColumns.DATA +
                    " NOT LIKE ?" + " AND " + "_size" + " >0"
            val selectionArgs = arrayOf(
                MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(),
                MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString(),
                albumPath + File.separator + "%",
                albumPath + File.separator + "%" + File.separator + "%"
            )
            val cursor = app.contentResolver.query(
                MediaPaths.filesUri, projection, selection, selectionArgs,
                MediaStore.Files.FileColumns.DATE_TAKEN + " DESC"
            )
            // This local shadows the field, so the log line below reaches the field through
            // this@AlbumItemPresenter.
            var album: Album? = null
            if (null != cursor && cursor.moveToFirst()) {
                val bucketId = cursor.getLongValue(MediaStore.Images.Media.BUCKET_ID)
                val mediaId = cursor.getLongValue(MediaStore.Images.Media._ID)
                val type = cursor.getStringValue(MediaStore.Images.Media.MIME_TYPE)
                val mediaPath = cursor.getStringValue(MediaStore.Images.Media.DATA)
                val file = File(mediaPath)
                val uri = mediaResolver.getContentUri(mediaId, type)
                val bucketName = cursor.getStringValue(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                // The count is cursor.count, which covers every matching row, while the id, name,
                // uri and folder come from the first row in DATE_TAKEN DESC order.
                album = Album(
                    bucketId, uri, bucketName, cursor.count.toLong(), file.parentFile!!.absolutePath
                )
            }
            cursor?.close()
            Logger.d("相册查找结果：" + album + "," + this@AlbumItemPresenter.album?.folderPath)
            if (null == album) {
                emitter.onError(Exception("未找到相册"))
            } else {
                emitter.onNext(album)
                emitter.onComplete()
            }
        }
        val disposable = loader
            .retryWhen(RetryCounter(3, 2000))
            .compose(ScheduleTransformer.applySchedulers())
            .subscribe({ newAlbum ->
                ifViewAttached { view ->
                    view.hideProgressDialog()
                    // The queried Album replaces the field and is marked custom, so later
                    // deleteAlbum and renameAlbum calls accept it.
                    album = newAlbum
                    album?.isCustom = true
                    view.resetFragmentPause(false)
                    album?.also {
                        view.refreshAlbum(it)
                    }
                }
            }, { throwable ->
                ifViewAttached { view ->
                    view.hideProgressDialog()
                    view.resetFragmentPause(false)
                }
            })
        addDisposable(disposable)
    }

    /**
     * 判断相册是否存在
     *
     * @param filePath
     */
    fun checkAlbumExist(filePath: String): Boolean {
        val folder = FileUtils.getFileByPath(filePath)
        // An existing directory returns true; otherwise the result is whatever
        // FileUtils.isFileExists reports, so a plain file at the path also counts.
        return if (null != folder && folder.exists() && folder.isDirectory) {
            true
        } else {
            FileUtils.isFileExists(filePath)
        }
    }

    /**
     * 批量添加或移动媒体
     */
    fun addMediasToAlbum(addPhotoEntity: AddPhotoEntity) {
        if (addPhotoEntity.medias.isEmpty()) {
            return
        }
        ifViewAttached { view ->
            view.showProgressDialog()
        }
        val copyMediaCallable = Observable.create<Boolean> { emitter ->
            val dirs: HashSet<String> = hashSetOf()
            var allSuccess = true
            for (media in addPhotoEntity.medias) {
                val oldFile = File(media.path)
                var newFile = File(addPhotoEntity.album.folderPath, oldFile.name)
                // Copying is skipped only when both paths are equal, which means the media already
                // lives in the album folder; for example, /a/Trip/x.jpg added to /a/Trip is
                // skipped but still scanned.
                if (oldFile.absolutePath != newFile.absolutePath
                    || oldFile.length() != newFile.length()
                ) { // 文件已存在且大小相等不必复制
                    // Passing the target through uniqueFile means an existing file with the same
                    // name in the album is not overwritten.
                    newFile = newFile.uniqueFile()
                    val success = FileUtils.copy(oldFile, newFile)
                    // A move is copy first, then the source is renamed to a random UUID and that
                    // renamed file is deleted; only the copy result counts toward success.
                    if (success && addPhotoEntity.type == TYPE_MOVE) { // 移动操作，先重命名再删除源文件
                        val newName = UUID.randomUUID().toString()
                        val renameResult = FileUtils.rename(oldFile, newName)
                        val deleteResult = FileUtils.delete(File(oldFile.parentFile, newName))
                        Logger.d(
                            "文件" + oldFile.absolutePath +
                                    "重命名结果：" + renameResult +
                                    "，删除结果：" + deleteResult
                        )
                    }
                    Logger.d(
                        "文件" + oldFile.absolutePath + " 复制或移动到 " +
                                newFile.absolutePath + " ，结果：" + success
                    )
                    // After the first failure allSuccess stays false, but the remaining files are
                    // still processed.
                    if (allSuccess) {
                        allSuccess = success
                    }
                }
                // Both paths go to the scanner, so the old entry can be dropped and the new one
                // indexed; the set removes the duplicate when they are equal.
                dirs.add(oldFile.absolutePath)
                dirs.add(newFile.absolutePath)
            }
            MediaScanner.scanFiles(*dirs.toTypedArray())
            // An albumId of 0 means the bucket is not yet known, so the thread waits one second
            // before emitting, which gives the scan time before autoRefreshBucketId queries.
            if (addPhotoEntity.album.albumId == 0L) {
                Logger.d("延时一秒后再去查找相册id")
                Thread.sleep(1 * 1000L)
            }
            emitter.onNext(allSuccess)
            emitter.onComplete()
        }
        val disposable = copyMediaCallable
            .compose(ScheduleTransformer.applySchedulers())
            .subscribe { success ->
                ifViewAttached { view ->
                    if (success) {
                        // In this branch the dialog stays open, and autoRefreshBucketId hides it
                        // when its query finishes; addMediasSuccess is not called here.
                        if (addPhotoEntity.album.albumId == 0L && addPhotoEntity.album.isCustom) {
                            autoRefreshBucketId()
                        } else {
                            view.hideProgressDialog()
                            view.addMediasSuccess()
                        }
                    } else {
                        view.hideProgressDialog()
                        view.addMediasFailed()
                    }
                }
            }
        addDisposable(disposable)
    }

    /**
     * 删除相册
     *
     * @param retain 是否先将内部文件复制到以日期命名的文件夹
     */
    fun deleteAlbum(retain: Boolean = true) {
        // The field is copied into a local so the lambdas below work on one fixed, non-null album.
        val album = album
        if (album == null || !album.isCustom) return
        ifViewAttached { view ->
            view.resetFragmentPause(true)
            view.showProgressDialog()
        }
        val disposable = Observable.just(album)
            .map { album ->
                val folderPath = album.folderPath
                val folder = File(folderPath)
                val dirs: HashSet<String> = hashSetOf()
                // The listing is taken before anything is deleted, so the scanner receives paths
                // that no longer exist.
                dirs.addAll(folder.listFiles().orEmpty().map { it.absolutePath })
                dirs.add(folder.absolutePath)

                var result = false
                // An existing folder whose listing is empty or unreadable is deleted directly. A
                // missing folder falls through to the retain or delete-all branch.
                if (folder.exists() && folder.listFiles()?.isEmpty() != false) {
                    result = FileUtils.delete(folder)
                } else if (retain) { // 相册删除前先复制内部文件
                    // 新建以日期为名称的文件夹
                    val dest = File(MediaPaths.dcimDir, TimeUtils.getSafeDateFormat("yyyy-MM-dd").format(Date()))
                    if (!dest.exists()) {
                        dest.mkdirs()
                    }
                    // 移动操作
                    result = FileUtils.copy(folder, dest)
                    // 删除文件夹
                    if (result) {
                        // The result here is the copy result; the per-file deletes and the final
                        // folder delete are only logged.
                        val files = folder.listFiles()
                        for (file in files) {
                            val newName = UUID.randomUUID().toString()
                            val renameResult = FileUtils.rename(file, newName)
                            val deleteResult =
                                FileUtils.delete(File(file.parentFile, newName))
                            Logger.d(
                                "文件" + file.absolutePath +
                                        "重命名结果：" + renameResult +
                                        "，删除结果：" + deleteResult
                            )
                        }
                        val deleteResult = FileUtils.delete(folder)
                        Logger.d(folder.name + "文件夹删除结果：" + deleteResult)
                    }

                    // Files already in the dated folder are scanned together with the newly copied
                    // ones.
                    dirs.addAll(dest.listFiles().map { it.absolutePath })
                } else { // 相册以及内部文件直接删除
                    dirs.add(folder.absolutePath)
                    if (folder.listFiles()?.isEmpty() != false) {
                        result = FileUtils.delete(folder)
                    } else {
                        val files = folder.listFiles()
                        for (file in files) {
                            val newName = UUID.randomUUID().toString()
                            val renameResult = FileUtils.rename(file, newName)
                            val deleteResult =
                                FileUtils.delete(File(file.parentFile, newName))
                            Logger.d(
                                "文件" + file.absolutePath +
                                        "重命名结果：" + renameResult +
                                        "，删除结果：" + deleteResult
                            )
                        }
                        // In this branch the result is the folder delete, which comes after each
                        // file has been renamed to a UUID and deleted.
                        result = FileUtils.delete(folder)
                    }
                    Logger.d("文件删除结果：$result")
                }
                // 删除媒体库中数据
                MediaScanner.scanFiles(*dirs.toTypedArray())
                // This Boolean chooses delAlbumSuccess or delAlbumFailed in the subscriber.
                result
            }
            .compose(ScheduleTransformer.applySchedulers())
            .subscribe { result ->
                Logger.d(album.folderPath + "文件夹删除结果：" + result)
                ifViewAttached { view ->
                    view.hideProgressDialog()
                    if (result) {
                        view.delAlbumSuccess()
                    } else {
                        view.delAlbumFailed("删除失败")
                    }
                }
            }
        addDisposable(disposable)
    }

    /**
     * 相册重命名
     *
     * @param newName 新名称
     */
    fun renameAlbum(newName: String) {
        val album = album
        if (album == null || !album.isCustom) return

        val origin = File(album.folderPath)
        // The new folder is a sibling of the old one, in the same parent directory.
        val target = File(origin.parentFile, newName)
        // A name that already exists is rejected before the dialog is shown or the fragment is
        // paused.
        if (FileUtils.isFileExists(target)) { // 名称已存在
            ifViewAttached { view ->
                view.renameFailed("相册名称已存在")
            }
            return
        }
        ifViewAttached { view ->
            view.showProgressDialog()
            view.resetFragmentPause(true)
        }
        // This is evaluated once, before the work starts, and it selects both the move strategy
        // and the view callback used on success.
        val emptyFolder = origin.listFiles().isNullOrEmpty()
        val loader = Observable.create<Boolean> { emitter ->
            val dirs: HashSet<String> = hashSetOf()
            dirs.addAll(origin.listFiles().orEmpty().map { it.absolutePath })
            dirs.add(origin.absolutePath)

            var result: Boolean
            if (emptyFolder) {
                // An empty album is moved as a whole folder.
                result = FileUtils.move(origin, target)
            } else {
                // 逐个移动文件到目标文件夹，重名时换用不重复的文件名
                val filter: (File) -> Boolean = { true }
                // The target is created if it is missing; if the origin is gone or the target
                // cannot be created, the result is false.
                result = if (origin.exists() && FileUtils.createOrExistsDir(target)) {
                    val files: Array<File> = origin.listFiles()
                    if (files.isNotEmpty()) {
                        for (file in files) {
                            if (filter(file)) {
                                val dest = File(target, file.name)
                                if (dest.exists()) {
                                    // Each file is moved on its own, and a name clash in the
                                    // target gets a uniqueFile name.
                                    FileUtils.move(file, dest.uniqueFile())
                                } else {
                                    FileUtils.move(file, dest)
                                }
                            }
                        }
                        // Leftover files in the origin fail the rename, so the origin and the files
                        // that did not move are kept.
                        if (origin.listFiles().isNullOrEmpty()) {
                            // This branch runs only once every file has left the origin, and the
                            // result then comes from deleteFilesInDir on that empty folder.
                            FileUtils.deleteFilesInDir(origin)
                        } else {
                            false
                        }
                    } else {
                        // The origin emptied after emptyFolder was computed, so the folder is
                        // moved whole.
                        FileUtils.move(origin, target)
                    }
                } else {
                    false
                }
            }
            // The new paths are added next to the old ones, so the scanner can drop the old
            // entries and index the new ones.
            dirs.addAll(target.listFiles().orEmpty().map { it.absolutePath })
            if (result) {
                // After a successful move the emptied origin folder is removed.
                val deleteResult = FileUtils.delete(origin)
                Logger.d("文件夹删除结果：$deleteResult")
            }
            Logger.d(
                "将文件夹" + origin.absolutePath + " 移动到 " +
                        target.absolutePath + " ，结果：" + result
            )
            // 更新媒体库中的数据
            MediaScanner.scanFiles(*dirs.toTypedArray())
            // Non-empty albums wait two seconds so the scan can settle before autoRefreshBucketId
            // looks up the renamed folder.
            if (!emptyFolder) {
                Thread.sleep(2 * 1000L) // 非空相册延迟两秒后再返回结果
            }
            emitter.onNext(result)
            emitter.onComplete()
        }
        val disposable = loader
            .compose(ScheduleTransformer.applySchedulers())
            .subscribe { result ->
                ifViewAttached { view ->
                    if (result) {
                        // The local refers to the same Album object as the field, so the field
                        // also picks up the new path and name, which autoRefreshBucketId then
                        // queries.
                        album.folderPath = target.absolutePath
                        album.displayName = newName
                        // An empty folder holds no media for the bucket query to find, so the
                        // updated album goes straight to the view.
                        if (emptyFolder) {
                            view.renameEmptySuccess(album)
                        } else {
                            autoRefreshBucketId() // 重命名后自动匹配相册id
                            // The progress dialog is left open here, and autoRefreshBucketId
                            // closes it when its lookup completes or fails.
                            view.renameSuccess()
                        }
                    } else {
                        view.hideProgressDialog()
                        view.renameFailed("重命名失败")
                        view.resetFragmentPause(false)
                    }
                }
            }
        addDisposable(disposable)
    }

}
