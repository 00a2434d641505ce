/*
 * Shared presenter logic for photo screens: deleting media by file path or through MediaDeleter,
 * and loading an album's media, optionally grouped by day. Each operation runs through
 * ScheduleTransformer and reports back to the attached BasePhotoView. The URI delete can stop on a
 * RecoverableSecurityException. In that case the intent sender is posted to
 * permissionNeededForDelete, the media stay in pendingDelete, and deletePendingIntent must be
 * called once the user grants access.
 */
package com.calvelin.gallery.android.mvp.presenter

import android.app.Activity
import android.app.RecoverableSecurityException
import android.content.IntentSender
import android.os.Build
import androidx.lifecycle.MutableLiveData
import app.common.MediaScanner
import app.common.ScheduleTransformer
import app.gallery.selection.SelectionManager
import app.gallery.media.Medium
import app.image.loader.MediaDeleter
import app.media.query.MediaQuery
import com.calvelin.gallery.android.data.entity.MediaReqEntity
import com.calvelin.gallery.android.data.entity.ThumbnailSection
import com.calvelin.gallery.android.mvp.view.BasePhotoView
import com.dorromex.baselib.base.mvp.BasePresenter
import io.reactivex.rxjava3.core.Observable
import com.blankj.utilcode.util.FileUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.orhanobut.logger.Logger
import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.UUID

abstract class BasePhotoPresenter<V : BasePhotoView> : BasePresenter<V>() {

    /**
     * Carries the intent sender from a RecoverableSecurityException on Android Q and above, so the
     * screen can ask the user for delete permission; postValue lets the error callback set it.
     */
    val permissionNeededForDelete = MutableLiveData<IntentSender>()

    /**
     * Media of the latest deleteUri call, kept so deletePendingIntent can rerun the same delete
     * after permission is granted.
     */
    var pendingDelete: Array<out Medium>? = null

    /**
     * Last list handed to the view by loadMedias; it is only replaced while a view is attached.
     */
    var media: List<MultiItemEntity> = ArrayList()

    /**
     * 删除指定的媒体文件
     *
     * @param activity 入口Activity
     * @param mediums  要删除的媒体文件集合
     */
    fun deleteMedias(activity: Activity, vararg mediums: Medium) {
        // An empty vararg does nothing: no view callback and no media scan.
        if (mediums.isEmpty()) {
            return
        }

        val deletePaths = HashSet<String>()
        Observable.just(mediums).map {
            var allDeleted = true
            it.forEach { item ->
                val file = File(item.path)
                val uuid = UUID.randomUUID().toString()
                // Each file is renamed to a random UUID in its own directory, then the renamed
                // file is deleted. A failure of either step marks the batch as not fully deleted,
                // but the remaining files are still processed.
                val rename = FileUtils.rename(file, uuid)
                //删除重命名后的源文件
                val delete = FileUtils.delete(File(file.parentFile, uuid))
                Logger.d("文件" + file.absolutePath + "重命名结果：" + rename + "，删除结果：" + delete)
                if (!rename || !delete) allDeleted = false
                // The path is recorded whether or not deletion worked, so the media scan below
                // covers every requested file.
                deletePaths.add(item.path)
            }
            return@map allDeleted
        }
            .compose(ScheduleTransformer.applySchedulers())
            .subscribe {
                ifViewAttached { view ->
                    if (it) {
                        view.showDelSuccess()
                    } else {
                        view.showDelFailed()
                    }
                }

                if (it) {
                    // Selection is cleared only when every file was deleted; the media scan still
                    // runs after a partial failure.
                    SelectionManager.removeMediums(mediums.asList())
                }

                Logger.d("删除成功，通知媒体更新")
                MediaScanner.scanFiles(*deletePaths.toTypedArray())
            }
    }

    /**
     * 删除挂起操作
     *
     * @param activity 入口Activity
     */
    fun deletePendingIntent(activity: Activity) {
        if (pendingDelete != null) {
            deleteUri(activity, *pendingDelete!!)
            // deleteUri has already recorded the same media again by this point, so this clears
            // that record after the retry starts.
            pendingDelete = null
        }
    }

    /**
     * 删除指定的媒体文件(URI)
     *
     * @param activity 入口Activity
     * @param mediums  要删除的媒体文件
     */
    fun deleteUri(activity: Activity, vararg mediums: Medium) {
        // 记录待删除列表，被授权后重新执行
        pendingDelete = mediums

        val mediaDeleter = MediaDeleter(mediums, activity)
        addDisposable(Observable.create(mediaDeleter)
            .compose(ScheduleTransformer.applySchedulers())
            .subscribe({
                ifViewAttached { view ->
                    if (it) {
                        view.showDelSuccess()
                    } else {
                        view.showDelFailed()
                    }
                }
            }, { throwable ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Only on Q and above is a RecoverableSecurityException expected; it posts its
                    // intent sender instead of reporting failure.
                    when (throwable) {
                        is RecoverableSecurityException -> {
                            // 需要用户授权，通过 LiveData 通知界面发起授权请求
                            permissionNeededForDelete.postValue(throwable.userAction.actionIntent.intentSender)
                        }

                        else -> {
                            ifViewAttached { view -> view.showDelFailed() }
                        }
                    }
                } else {
                    ifViewAttached { view -> view.showDelFailed() }
                }
            }))
    }

    /**
     * 加载指定目录下的媒体文件
     *
     * @param activity  入口Activity
     * @param albumId   要扫描的相册ID
     * @param asGroup   是否按照时间进行分组
     * @param onlyImage 是否只加载图片
     * @param onlyVideo 是否只加载视频
     */
    fun loadMedias(activity: Activity, albumId: Long, asGroup: Boolean = true, onlyImage: Boolean = false, onlyVideo: Boolean = false) {
        // Album ID 0 returns an empty list at once, without querying or showing the loading view.
        if (albumId == 0L) {
            ifViewAttached { view -> view.setupPhotos(ArrayList()) }
            return
        }
        ifViewAttached { view -> view.showLoadingView() }
        addDisposable(Observable.create<List<MultiItemEntity>> {
            val query = MediaQuery()
            val media = if (asGroup) {
                val albumReqEntity = MediaReqEntity(albumId, onlyImage, onlyVideo)
                val mediaItems = query.queryMedia(activity, albumReqEntity)
                val mediaByDate = LinkedHashMap<Long, ArrayList<Medium>>()
                for (m in mediaItems) {
                    val timestamp = m.modified
                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = timestamp
                    // Clearing the time fields truncates the modified time (in milliseconds) to
                    // local midnight, so items from 09:00 and 21:00 of one day share a key.
                    calendar[Calendar.HOUR_OF_DAY] = 0
                    calendar[Calendar.MINUTE] = 0
                    calendar[Calendar.SECOND] = 0
                    calendar[Calendar.MILLISECOND] = 0
                    val dateline = calendar.timeInMillis
                    if (!mediaByDate.containsKey(dateline))
                        mediaByDate[dateline] = ArrayList()
                    mediaByDate[dateline]?.add(m)
                }
                val groupedItems = ArrayList<MultiItemEntity>()
                // LinkedHashMap keeps days in first-seen query order; each day yields a
                // ThumbnailSection titled with its midnight millisecond value as text, followed by
                // that day's media.
                for (item in mediaByDate) {
                    groupedItems.add(ThumbnailSection(item.key.toString()))
                    groupedItems.addAll(item.value)
                }
                groupedItems
            } else {
                query.queryMedia(activity, MediaReqEntity(albumId, onlyImage, onlyVideo))
            }
            it.onNext(media)
            it.onComplete()
        }
            .compose(ScheduleTransformer.applySchedulers())
            .subscribe {
                ifViewAttached { view ->
                    media = it
                    view.setupPhotos(it)
                }
            })
    }
}
