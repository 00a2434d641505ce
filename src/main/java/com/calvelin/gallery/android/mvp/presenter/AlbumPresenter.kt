/*
 * Builds the album list for AlbumView from MediaStore and manages the user's own album folders
 * under MediaPaths.galleryDir. loadAlbums queries all non-empty images and videos, newest first,
 * and tallies them into five fixed system albums plus one album per subfolder of galleryDir. It
 * hands the view the resulting list of section headers and albums, or on failure an empty list and
 * the error view. addAlbum creates a new subfolder and returns it as an Album, and checkAlbumExist
 * lets callers test a name first. Both background jobs go through ScheduleTransformer and are
 * registered with addDisposable.
 */
package com.calvelin.gallery.android.mvp.presenter

import android.app.Activity
import android.net.Uri
import android.provider.MediaStore
import com.blankj.utilcode.util.ToastUtils
import app.gallery.media.Album
import app.gallery.prettify.MediaPaths
import app.ext.getLongValue
import app.ext.getStringValue
import app.common.ScheduleTransformer
import app.media.query.MediaUriResolver
import com.calvelin.gallery.android.data.entity.AlbumSection
import com.calvelin.gallery.android.mvp.view.AlbumView
import com.dorromex.baselib.base.mvp.BasePresenter
import java.io.File
import com.blankj.utilcode.util.FileUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.orhanobut.logger.Logger
import io.reactivex.rxjava3.core.Observable

class AlbumPresenter : BasePresenter<AlbumView>() {
    fun loadAlbums(activity: Activity) {
        ifViewAttached { view -> view.showLoadingView() }

        val disposable = Observable.create<List<MultiItemEntity>> { emitter ->
            val projection = arrayOf(
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.BUCKET_ID,
                MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Files.FileColumns.MIME_TYPE
            )

            val selectionArgs = arrayOf(
                MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(), MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString()
            )

            // Rows are sorted by DATE_MODIFIED descending, so the first qualifying row for each
            // album, which supplies its cover, is the most recently modified file. A null cursor
            // leaves every system album at its initial values.
            val cursor = activity.contentResolver.query(MediaPaths.filesUri, projection,
                "(media_type =? OR media_type = ?) AND _size >0", selectionArgs,
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC", null
            )

            /**
             * 根据文件 id 和 mime 类型生成封面 uri
             */
            val mediaUriResolver = MediaUriResolver()

            val list: MutableList<MultiItemEntity> = ArrayList()

            /**
             * 新建图册的目录，每个子文件夹对应一个图册
             */
            val galleryDir: File = MediaPaths.galleryDir
            if (!galleryDir.exists()) {
                galleryDir.mkdirs()
            }

            // Keys are absolute folder paths, matched later against each media file's parent path;
            // insertion order follows listFiles, which has no guaranteed order, and it fixes the
            // order of the custom albums in the list.
            var galleryAlbums: MutableMap<String, Album> = LinkedHashMap()
            // !! throws if the folder cannot be listed, for example when mkdirs above did not
            // succeed; the cursor is closed first.
            val galleryFiles = galleryDir.listFiles()
            if (galleryFiles == null) cursor?.close()
            for (file in galleryFiles!!) {
                if (file.exists()) {
                    // Only subdirectories become albums; plain files in galleryDir are ignored.
                    if (file.isDirectory) {
                        galleryAlbums[file.absolutePath] = Album(displayName = file.name, folderPath = file.absolutePath, isCustom = true)
                    }
                }
            }

            // 全部, 视频 and 其他 carry fixed negative ids, whereas 相机 and 截屏录屏 get the bucketId of
            // their first matching row and keep their constructor value if no row matches.
            val mAll = Album(albumId = -1, displayName = "全部",
                    isSystem = true)
            val mScreenshot = Album(displayName = "截屏录屏", isSystem = true)
            val mCamera = Album(displayName = "相机", isSystem = true)
            val mVideo = Album(albumId = -2, displayName = "视频", isSystem = true)
            val mOther = Album(albumId = -3, displayName = "其他", isSystem = true)
            if (cursor != null) {
                cursor.use {
                    if (cursor.moveToFirst()) {
                        do {
                            // Any exception while reading one row is caught and logged, and the
                            // loop moves on; counters already bumped for that row stay bumped.
                            var error: Exception? = null
                            try {
                                val bucketId = cursor.getLongValue( MediaStore.Files.FileColumns.BUCKET_ID)
                                val fileId = cursor.getLongValue(MediaStore.Files.FileColumns._ID)
                                val mimeType = cursor.getStringValue(MediaStore.Files.FileColumns.MIME_TYPE)
                                val file = File(cursor.getStringValue(MediaStore.Files.FileColumns.DATA))
                                val bucketDisplayName = cursor.getStringValue(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME)
                                /**
                                 * 跳过不存在或为空的文件
                                 */
                                if (file.exists() && file.length() > 0) {
                                    // The cover is taken from the first row whose file passed the
                                    // check above. The count is the raw row total, so missing or
                                    // empty files are included; 100 rows with 3 empty files still
                                    // shows 100.
                                    if (mAll.coverUri == Uri.EMPTY) {
                                        mAll.coverUri = mediaUriResolver.getContentUri(fileId, mimeType)
                                        mAll.count = cursor.count.toLong()
                                    }

                                    // Mime matching is by substring, so any type containing
                                    // "video" counts; a video in Camera or Screenshots is counted
                                    // both here and in that bucket's album.
                                    if (mimeType.contains("video")) {
                                        if (mVideo.coverUri == Uri.EMPTY) {
                                            mVideo.coverUri = mediaUriResolver.getContentUri(fileId, mimeType)
                                        }
                                        mVideo.count = mVideo.count + 1
                                    }

                                    /**
                                     * 特殊文件夹 相机 截屏 的封面和数量统计
                                     */
                                    if (bucketDisplayName == "Camera") {
                                        if (mCamera.coverUri == Uri.EMPTY) {
                                            mCamera.coverUri = mediaUriResolver.getContentUri(fileId, mimeType)
                                            mCamera.albumId = bucketId
                                        }
                                        mCamera.count = mCamera.count + 1
                                        // continue in a do-while jumps to moveToNext, so a Camera
                                        // row is never counted in 其他 or in a custom album, even
                                        // when a galleryDir subfolder is itself named Camera.
                                        continue
                                    }

                                    if (bucketDisplayName == "Screenshots") {
                                        if (mScreenshot.coverUri == Uri.EMPTY) {
                                            mScreenshot.coverUri = mediaUriResolver.getContentUri(fileId, mimeType)
                                            mScreenshot.albumId = bucketId
                                        }
                                        mScreenshot.count = mScreenshot.count + 1
                                        continue
                                    }


                                    // Reached only by rows outside Camera and Screenshots: 10
                                    // existing images, 4 of them in Camera and none in
                                    // Screenshots, give 其他 a count of 6.
                                    if (!mimeType.contains("video")) {
                                        if (mOther.coverUri == Uri.EMPTY) {
                                            mOther.coverUri = mediaUriResolver.getContentUri(fileId, mimeType)
                                        }
                                        mOther.count = mOther.count + 1
                                    }

                                    /**
                                     * 文件存在的情况下，文件夹里面 增加数量
                                     */
                                    if (galleryAlbums.containsKey(file.parentFile.absolutePath)) {
                                        val album: Album? = galleryAlbums[file.parentFile.absolutePath]
                                        if (album != null) {
                                            album.count = album.count + 1
                                            // albumId is overwritten on every matching row, so
                                            // given the descending sort it ends as the bucketId of
                                            // the oldest file in that folder.
                                            album.albumId = bucketId
                                            if (album.coverUri == Uri.EMPTY) {
                                                album.coverUri = mediaUriResolver.getContentUri(fileId, mimeType)
                                            }
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                error = e
                            }
                            if (error != null) {
                                Logger.i("查询相册报错：" + error)
                            }
                        } while (cursor.moveToNext())
                    }
                }
            }

            // The list is always a 图册 header and the five system albums in this order, even with
            // zero counts, followed by the 新建图册 header and custom albums only when galleryDir has
            // subfolders.
            list.add(AlbumSection("图册"))
            list.add(mAll)
            list.add(mScreenshot)
            list.add(mCamera)
            list.add(mVideo)
            list.add(mOther)
            if (!galleryAlbums.isEmpty()) {
                list.add(AlbumSection("新建图册"))
                list.addAll(galleryAlbums.values)
            }
            cursor?.close()

            emitter.onNext(list)
            emitter.onComplete()
        }
            .compose(ScheduleTransformer.applySchedulers())
            .subscribe(
                { albums: List<MultiItemEntity> ->
                    ifViewAttached { view -> view.setupAlbums(albums) }
                },
                { throwable: Throwable ->
                    Logger.e(throwable, "查询相册报错")
                    // Any throw from the create block, including the galleryFiles!! case, ends up
                    // here.
                    ifViewAttached { view ->
                        view.setupAlbums(
                            ArrayList()
                        )
                        view.showErrorView()
                    }
                }
            )
        addDisposable(disposable)
    }

    /**
     * Tests the path under galleryDir regardless of type, so a plain file with that name also
     * makes it true; addAlbum repeats this check itself.
     */
    fun checkAlbumExist(albumName: String): Boolean {
        return FileUtils.isFileExists(File(MediaPaths.galleryDir, albumName))
    }

    fun addAlbum(albumName: String) {
        val disposable = Observable.just(albumName)
            .map { s: String ->
                val galleryDir: File = MediaPaths.galleryDir
                if (!galleryDir.exists()) {
                    galleryDir.mkdirs()
                }
                val album = File(galleryDir, s)
                // Both failures are thrown inside map, so they reach the error callback, which
                // only toasts the message; the view is not told.
                if (album.exists()) {
                    throw Exception("文件夹已存在")
                }
                if (!album.mkdirs()) {
                    throw Exception("新建文件夹失败")
                }
                // Count and cover are not set here; only loadAlbums derives them from MediaStore
                // rows.
                Album(displayName = s, folderPath = album.absolutePath, isCustom = true)
            }
            .compose(ScheduleTransformer.applySchedulers())
            .subscribe(
                { album: Album? ->
                    ifViewAttached { view ->
                        if (album != null) {
                            view.addAlbumSuccess(album)
                        }
                    }
                },
                { throwable: Throwable ->
                    ToastUtils.showShort(throwable.message)
                }
            )
        addDisposable(disposable)
    }
}
