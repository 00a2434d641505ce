/*
 * Keeps an undo and redo history of face beauty settings for the photo editor, and saves the
 * edited bitmap. Each committed edit snapshots the shared FaceBeautyDataFactory.faceBeauty object
 * onto a stack, and stackIndex marks the entry that is currently applied. Backing off or going
 * forward copies an entry back into that shared object and refreshes the view's navigator buttons.
 * Both saves do their work on the schedulers from ScheduleTransformer and recycle the bitmap. The
 * result is reported by a toast, or a successful temporary save opens the crop page.
 */
package com.calvelin.gallery.android.mvp.presenter

import android.graphics.Bitmap
import android.os.Bundle
import app.gallery.beauty.FaceBeautyDataFactory
import app.gallery.beauty.FaceBeautySource
import app.gallery.prettify.MediaPaths
import app.common.BitmapSaver
import app.common.MediaScanner
import app.common.ScheduleTransformer
import com.blankj.utilcode.util.ToastUtils
import com.calvelin.gallery.android.data.entity.FaceBeautyParams
import com.calvelin.gallery.android.mvp.view.PhotoPrettifyView
import com.dorromex.baselib.base.mvp.BasePresenter
import java.io.File
import java.util.Date
import java.util.Stack
import java.util.concurrent.atomic.AtomicInteger
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.TimeUtils
import com.orhanobut.logger.Logger
import io.reactivex.rxjava3.core.Observable

class PhotoPrettifyPresenter : BasePresenter<PhotoPrettifyView>() {

    /**
     * Snapshot of the empty face beauty. It is the bottom entry of the stack and the state that
     * resetStack returns to.
     */
    private val firstParams = FaceBeautyParams.fromFaceBeauty(FaceBeautySource.getEmptyFaceBeauty())

    // 用一个栈来保存操作记录，重置时清空栈，同时把初始参数放进栈中
    private val stack = Stack<FaceBeautyParams>().apply { add(firstParams) }

    /**
     * The guards in backOffFlow and forwardFlow and the reset to 0 keep this inside
     * 0..stackCount()-1.
     */
    private var stackIndex = AtomicInteger(0)

    /**
     * Set when an edit is pushed and cleared when a gallery save starts. Undo, redo and reset
     * leave it unchanged.
     */
    var needSave = false

    /**
     * 刷新导航按钮状态
     */
    private fun refreshNavigator() {
        Logger.d("当前栈位置:$stackIndex，栈数量：${stackCount()}")
        // Back is enabled only above the first entry, and forward only while entries remain above
        // the index. For example, with 3 entries at index 1 both are enabled, and at index 2
        // forward is disabled.
        ifViewAttached { it.refreshNavigator(stackIndex.get() > 0 && stackCount() > 1, stackIndex.get() < stackCount() - 1) }
    }

    /**
     * Copies every value of the snapshot into the shared faceBeauty object. The fields followed by
     * updateAttributes are also pushed by attribute key, while the others are only assigned.
     */
    private fun refreshParams(params: FaceBeautyParams) {
        // 刷新参数
        FaceBeautyDataFactory.faceBeauty.run {
            blurIntensity = params.blurIntensity

            colorIntensity = params.colorIntensity

            redIntensity = params.redIntensity

            sharpenIntensity = params.sharpenIntensity

            //美眼： 对应 eye
            eyeBrightIntensity = params.eyeBrightIntensity

            // 美牙： 对应 tooth
            toothIntensity = params.toothIntensity

            // 祛眼袋： 对应 pouch
            removePouchIntensity = params.removePouchIntensity

            // 祛法令纹： 对应 law pattern
            removeLawPatternIntensity = params.removeLawPatternIntensity

            // 瘦脸
            cheekThinningIntensity = params.cheekThinningIntensity

            cheekVIntensity = params.cheekVIntensity
            // 直接写字段后再同步到渲染属性
            cheekNarrowIntensity = params.cheekNarrowIntensity
            updateAttributes("cheek_narrow", cheekNarrowIntensity)
            cheekSmallIntensity = params.cheekSmallIntensity
            cheekBonesIntensity = params.cheekBonesIntensity
            updateAttributes("intensity_cheekbones", cheekBonesIntensity)
            lowerJawIntensity = params.lowerJawIntensity
            updateAttributes("intensity_lower_jaw", lowerJawIntensity)

            // 大眼： 对应 eye
            eyeEnlargingIntensity = params.eyeEnlargingIntensity

            chinIntensity = params.chinIntensity

            // 额头
            forHeadIntensity = params.forHeadIntensity

            // 瘦鼻
            noseIntensity = params.noseIntensity

            mouthIntensity = params.mouthIntensity

            canthusIntensity = params.canthusIntensity
            updateAttributes("intensity_canthus", canthusIntensity)
            eyeSpaceIntensity = params.eyeSpaceIntensity
            updateAttributes("intensity_eye_space", eyeSpaceIntensity)
            eyeRotateIntensity = params.eyeRotateIntensity
            updateAttributes("intensity_eye_rotate", eyeRotateIntensity)
            longNoseIntensity = params.longNoseIntensity
            updateAttributes("intensity_long_nose", longNoseIntensity)
            philtrumIntensity = params.philtrumIntensity
            updateAttributes("intensity_philtrum", philtrumIntensity)
            smileIntensity = params.smileIntensity
            updateAttributes("intensity_smile", smileIntensity)
            eyeCircleIntensity = params.eyeCircleIntensity
            updateAttributes("intensity_eye_circle", eyeCircleIntensity)

            filterName = params.filterName
            filterIntensity = params.filterIntensity

            faceShapeIntensity = params.faceShapeIntensity
        }
    }

    /**
     * 向前推进流程
     */
    fun addStackIndex() {
        // After an undo, a new edit discards everything above the index. Removal runs from the top
        // down so the removeAt positions stay valid: 4 entries at index 1 remove 3 and then 2.
        if (stackIndex.get() != stackCount() - 1) {// 后边是旧的操作，需要移除
            (stackCount() - 1 downTo stackIndex.get() + 1).forEach { stack.removeAt(it) }
        }
        // The index is set before the push, so it lands on the new top entry. For example, with 2
        // entries the index becomes 2 and there are 3 entries after the add.
        stackIndex.set(stackCount())
        // The snapshot is taken from the live faceBeauty object, so the edit must already be
        // applied there before this is called.
        val params = FaceBeautyParams.fromFaceBeauty(FaceBeautyDataFactory.faceBeauty)
        stack.add(params)
        Logger.d("当前参数：$params")
        refreshNavigator()
        needSave = true
    }

    /**
     * 回退，拿到前一个setting
     */
    fun backOffFlow() {
        // At the first entry this does nothing, so undo never goes below the initial parameters.
        if (stackIndex.get() <= 0) return
        val params = stack[stackIndex.decrementAndGet()]
        Logger.d("回退，当前参数：$params")
        refreshParams(params)
        refreshNavigator()
    }

    /**
     * 前进，拿到后一个setting
     */
    fun forwardFlow() {
        // At the top entry this does nothing, so the index never passes the last snapshot.
        if (stackIndex.get() >= stackCount() - 1) return
        val params = stack[stackIndex.incrementAndGet()]
        refreshParams(params)
        Logger.d("前进，当前参数：$params")
        refreshNavigator()
    }

    fun getCurrentParams(): FaceBeautyParams {
        // Returns the applied entry, which after an undo is not the top of the stack.
        return stack[stackIndex.get()]
    }

    fun stackCount(): Int {
        return stack.size
    }

    fun resetStack() {
        // All history is dropped and the empty beauty is reapplied to the shared object before the
        // index returns to 0.
        stack.clear()
        stack.add(firstParams)
        refreshParams(firstParams)
        stackIndex.set(0)
        refreshNavigator()
    }

    fun saveBitmapToGallery(bitmap: Bitmap) {
        // Cleared before the write is attempted, so it stays false even if the save fails.
        needSave = false
        addDisposable(
            Observable.just(bitmap).map {
                val nowDate = Date()
                // The file name is the current time to the millisecond plus .jpg, so saves made in
                // different milliseconds get distinct names.
                val photoName =
                    TimeUtils.getSafeDateFormat("yyyyMMddHHmmssSSS").format(nowDate) + ".jpg"

                //生成照片保存到外部存储, 成功后扫描刷新图库
                val imageFile = File(MediaPaths.dcimDir, photoName)

                val saveBitmap = BitmapSaver.saveBitmap(imageFile, it)

                if (saveBitmap) {
                    // The file is scanned only after a successful write, so only a file that was
                    // actually written is offered to the media index.
                    MediaScanner.scanFiles(imageFile.absolutePath)
                }
                // Once saveBitmap returns, true or false, the bitmap is recycled, so callers must
                // not draw it afterwards.
                it.recycle()
                saveBitmap
            }
                .compose(ScheduleTransformer.applySchedulers())
                .subscribe({ isSuccess ->
                    ifViewAttached { view ->
                        if (isSuccess) {
                            ToastUtils.showShort("保存成功")
                        } else {
                            ToastUtils.showShort("保存失败")
                        }
                    }
                }, {
                    // An error anywhere in the chain shows the same failure toast, but only while
                    // a view is attached.
                    ifViewAttached {
                        ToastUtils.showShort("保存失败")
                    }
                })
        )
    }

    /**
     * Writes the bitmap to the caller's file, then opens the /photo/crop route with the file's
     * absolute path under the key data. Unlike the gallery save, the toasts here do not check for
     * an attached view, and needSave is left untouched.
     */
    fun saveTempBitmap(file: File, bitmap: Bitmap) {
        addDisposable(
            Observable.just(bitmap).map {
                val save = BitmapSaver.saveBitmap(file, it)
                it.recycle()
                save
            }.compose(ScheduleTransformer.applySchedulers()).subscribe({
                if (it) {
                    ARouter.getInstance().build("/photo/crop")
                        .with(Bundle().apply {
                            putString("data", file.absolutePath)
                        })
                        .navigation()
                } else {
                    ToastUtils.showShort("保存失败")
                }
            }, {
                ToastUtils.showShort("保存失败")
            })
        )
    }
}
