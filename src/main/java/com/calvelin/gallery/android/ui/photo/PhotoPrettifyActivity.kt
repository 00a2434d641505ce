/*
 * Runs a photo beauty editor. It resolves the Medium passed in the intent to a file, hands that
 * file to PhotoRenderer with a GL listener, and wires FaceBeautyControlView and a seek bar to
 * FaceBeautyDataFactory, so that releasing the slider writes skin, shape or filter values. Each
 * accepted change calls presenter.addStackIndex, and the back-off, forward and reset controls read
 * the presenter's stack to restore parameters. Saving is a two-flag handshake: a UI callback sets
 * captureRequested, the next rendered frame copies its texture to memory on the GL thread, and
 * bitmapSaver's callback sends the bitmap to the gallery or to a temp file.
 */
package com.calvelin.gallery.android.ui.photo

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.opengl.GLES20
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.alibaba.android.arouter.facade.annotation.Route
import com.bagua.zmalbum.R
import com.faceunity.ui.seekbar.DiscreteSeekBar
import com.faceunity.ui.widget.TouchStateImageView
import com.faceunity.wrapper.faceunity
import com.calvelin.gallery.android.data.entity.PrettifyAction
import com.calvelin.gallery.android.mvp.presenter.PhotoPrettifyPresenter
import com.calvelin.gallery.android.mvp.view.PhotoPrettifyView
import com.calvelin.gallery.android.views.FaceBeautyControlView
import com.dorromex.baselib.base.mvp.BaseMvpActivity
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import app.common.DialogHelper
import app.stats.AppEvents
import app.stats.event.EventName
import app.gallery.media.Medium
import app.gallery.beauty.FaceBeautyDataFactory
import app.gallery.beauty.FaceBeautySource
import app.gallery.render.GlReleaseTask
import app.gallery.render.PhotoRenderer
import com.blankj.utilcode.util.UriUtils
import com.faceunity.ui.utils.DecimalUtils
import com.orhanobut.logger.Logger
import com.faceunity.core.entity.FURenderFrameData
import com.faceunity.core.entity.FURenderInputData
import com.faceunity.core.entity.FURenderOutputData
import com.faceunity.core.listener.OnGlRendererListener
import com.faceunity.core.log.FuLogger
import com.faceunity.core.program.ProgramTexture2d
import com.faceunity.core.renderer.BaseFURenderer
import com.faceunity.core.utils.FileUtils
import com.faceunity.core.utils.GlUtil
import com.faceunity.core.utils.PhotoRecordHelper
import k.j.a.controller.FaceUnityKit
import k.j.a.controller.FaceUnityManager
import k.j.a.controller.SdkController

/**
 * Reachable through the router under /photo/prettify. assignViews expects a Medium parcelable
 * under the extra key "data".
 */
@Route(path = "/photo/prettify")
class PhotoPrettifyActivity : BaseMvpActivity<PhotoPrettifyView, PhotoPrettifyPresenter>(), PhotoPrettifyView {

    /**
     * Assigned only in assignViews, and only when the medium's path resolves. onPause, onResume,
     * onDestroy and the beauty switch check that it is assigned before reading it.
     */
    lateinit var photoRenderer: PhotoRenderer
    /**
     * Set on the UI thread by onConfirm and onCancel, and read and cleared on the GL thread in
     * onRenderAfter. A request stays pending until a frame arrives whose output texture id is
     * positive.
     */
    var captureRequested = false
    /**
     * Set only by onCancel, together with captureRequested. onRecordSuccess reads it to choose the
     * temp-file path and then clears it, so the next capture goes to the gallery.
     */
    var saveToTempRequested = false
    /**
     * beautyModule is set on this kit in assignViews and again in onSurfaceCreated. The kit is
     * released in onSurfaceDestroy and twice in onDestroy.
     */
    private val sdkController = FaceUnityKit.getInstance()

    /**
     * Holds the item lists, selected indices, attribute ranges and parameter setters. The control
     * view and the seek bar both edit this state, and the contrast button calls its listener
     * directly.
     */
    private val faceBeautyDataFactory = FaceBeautyDataFactory(object : FaceBeautyDataFactory.Listener {
        // Selection changes are ignored here; the slider reads skinIndex, shapeIndex or
        // filterIndex from the factory when it is released.
        override fun onIndexChanged(index: Int) {
        }

        override fun onBeautyEnableChanged(enabled: Boolean) {
            // Disabling queues work on the GL thread before the flag changes, while enabling only
            // sets the flag. If gLSurfaceView is null, the queued step is skipped.
            if (!::photoRenderer.isInitialized) return
            val renderer = photoRenderer
            if (!enabled) {
                renderer.gLSurfaceView?.queueEvent(BaseFURenderer.ReleaseFuTextureTask(renderer))
            }
            renderer.isFURenderEnabled = enabled
        }

    })

    /**
     * Receives the Bitmap that BufferToBitmapTask builds from the pixels read back in
     * onRenderAfter.
     */
    private val bitmapSaver = PhotoRecordHelper(object : PhotoRecordHelper.OnPhotoRecordingListener {
        override fun onRecordSuccess(bitmap: Bitmap) {
            //此处会接收到 异步线程 传递来的图片
            if (saveToTempRequested) {
                saveToTempRequested = false
                // The file name is fixed, so each cancel-triggered capture replaces the previous
                // temp image in externalCacheDir.
                val file = File(externalCacheDir, "temp.jpg")
                presenter.saveTempBitmap(file, bitmap)
            } else {
                presenter.saveBitmapToGallery(bitmap)
            }
        }
    })

    /**
     * Reports the show event and installs the default beauty module first. Everything else runs
     * only when the intent carries a Medium whose uri resolves to a non-blank file path.
     */
    override fun assignViews() {
        AppEvents.reportEvent(EventName.PHOTO_EDIT_SHOW)
        sdkController.beautyModule = FaceBeautySource.defaultBeauty()
        intent?.let {
            val medium: Medium? = it.getParcelableExtra("data")
            medium?.apply {
                val file: String? = UriUtils.uri2File(uri)?.absolutePath
                // apply is inline, so this return leaves assignViews itself. photoRenderer then
                // stays unassigned and the control view stays unwired.
                if (file.isNullOrBlank()) return
                // Both history buttons start disabled; refreshNavigator is the PhotoPrettifyView
                // callback through which their state changes afterwards.
                refreshNavigator(backEnabled = false, forwardEnabled = false)
                // The listener callbacks below make GLES20 and faceunity calls directly, so they
                // depend on being invoked on the renderer's GL thread.
                photoRenderer = PhotoRenderer(
                    findViewById(R.id.subsamplingView),
                    file,
                    object : OnGlRendererListener {
                        override fun onSurfaceChanged(width: Int, height: Int) {
                        }

                        // Runs after every frame and only logs the human-processor result count;
                        // the SdkController.getInstance() result is discarded.
                        override fun onDrawFrameAfter() {
                            SdkController.getInstance()
                            val faceCount = faceunity.fuHumanProcessorGetNumResults()
                            FuLogger.debug("KIT_SDKController", "fuHumanProcessorGetNumResults  res:$faceCount")
                            Logger.d("人脸检测状态：$faceCount")
                        }

                        // Ensures the type-1024 AI model is loaded on the new surface, then
                        // installs the default beauty module on the kit and the factory's
                        // faceBeauty on its renderKit, and fixes the face limit at 4.
                        override fun onSurfaceCreated() {
                            val aiController = SdkController.getInstance()
                            val path = "model${File.separator}ai_face_processor_lite.bundle"
                            // Only a result of exactly 1 counts as loaded; any other value falls
                            // through to loading from the bundle.
                            val loaded = faceunity.fuIsAIModelLoaded(1024)
                            FuLogger.info(
                                "KIT_SDKController",
                                "fuIsAIModelLoaded  type:1024   res:$loaded  return:${loaded == 1}"
                            )
                            if (loaded == 1) {
                                aiController.fuSetMaxFaces(aiController.maxFaces)
                            } else if (path.isBlank()) {
                                FuLogger.error(
                                    "KIT_FUAIController",
                                    "loadAIProcessor failed   type=1024  bundle path isBlank"
                                )
                            } else {
                                // A null buffer means the bundle was not found. The failure is
                                // reported with code 10001 through the optional callback, and the
                                // method still goes on to set the beauty module and the face
                                // limit.
                                val buffer = FileUtils.loadBundle(FaceUnityManager.mContext, path)
                                if (buffer == null) {
                                    FuLogger.error("KIT_FUAIController", "loadAIProcessor failed  file not found: $path")
                                    FaceUnityManager.callback?.onFail(10001, "file not found: $path")
                                } else {
                                    val result = faceunity.fuLoadAIModelFromPackage(buffer, 1024)
                                    FuLogger.info(
                                        "KIT_SDKController",
                                        "fuLoadAIModelFromPackage  type:1024   path:$path    buffer.size:${buffer.size}    res:$result"
                                    )
                                    if (result == 1) {
                                        aiController.fuSetMaxFaces(aiController.maxFaces)
                                        // The valueMap entry for 1024 is recorded only after
                                        // fuLoadAIModelFromPackage returns 1.
                                        aiController.valueMap.put(1024, 1024)
                                    }
                                }
                            }
                            sdkController.beautyModule = FaceBeautySource.defaultBeauty()
                            faceBeautyDataFactory.renderKit.beautyModule = FaceBeautyDataFactory.faceBeauty
                            val controller = SdkController.getInstance()
                            // fuSetMaxFaces(4) runs even when the field already holds 4, and it
                            // comes after the model branch's call. For example, if maxFaces was 1,
                            // that branch applies 1, then the field becomes 4 and 4 is applied.
                            if (4 != controller.maxFaces) {
                                controller.maxFaces = 4
                            }
                            controller.fuSetMaxFaces(4)
                        }

                        override fun onRenderBefore(data: FURenderInputData?) {
                        }

                        // Does nothing unless a capture is pending and the output texture id is
                        // positive. The flag is cleared before drawing, so one request yields
                        // exactly one captured frame.
                        override fun onRenderAfter(outputData: FURenderOutputData, frameData: FURenderFrameData) {
                            // The frame's texture matrix goes to the shader so the copy samples
                            // with the frame's own transform, while the identity MVP makes the
                            // quad fill the offscreen target.
                            val textureMatrix = frameData.texMatrix
                            val data = outputData.texture
                            data?.let {
                                val currentTextureId = data.texId
                                if (currentTextureId > 0 && captureRequested) {
                                    captureRequested = false
                                    // 将当前纹理绘制到离屏帧缓冲并读回像素，交给 bitmapSaver 生成图片
                                    val mvpMatrix = GlUtil.IDENTITY_MATRIX
                                    // The offscreen target matches the output texture size. For
                                    // example, a 1080x1440 output gives a 1080x1440 texture and a
                                    // 1080*1440*4 = 6,220,800-byte read buffer.
                                    val width = it.width
                                    val height = it.height
                                    val textures = IntArray(1)
                                    GLES20.glGenTextures(1, textures, 0)
                                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0])
                                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
                                    // Passing null allocates storage of the right size without
                                    // uploading data; the draw below fills it.
                                    GLES20.glTexImage2D(
                                        GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                                        GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null
                                    )
                                    val frameBuffers = IntArray(1)
                                    GLES20.glGenFramebuffers(1, frameBuffers, 0)
                                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[0])
                                    GLES20.glFramebufferTexture2D(
                                        GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                                        GLES20.GL_TEXTURE_2D, textures[0], 0
                                    )
                                    // Saves the current viewport so the renderer's on-screen
                                    // drawing is unaffected once it is restored after the read.
                                    val viewport = IntArray(4)
                                    GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0)
                                    GLES20.glViewport(0, 0, width, height)
                                    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f)
                                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
                                    val program = ProgramTexture2d()
                                    GlUtil.checkGlError("draw start")
                                    GLES20.glUseProgram(program.programHandle)
                                    GlUtil.checkGlError("glUseProgram")
                                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
                                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, currentTextureId)
                                    GLES20.glUniformMatrix4fv(program.mvpMatrixLoc, 1, false, mvpMatrix, 0)
                                    GlUtil.checkGlError("glUniformMatrix4fv")
                                    GLES20.glUniformMatrix4fv(program.texMatrixLoc, 1, false, textureMatrix, 0)
                                    GlUtil.checkGlError("glUniformMatrix4fv")
                                    GLES20.glEnableVertexAttribArray(program.positionLoc)
                                    GlUtil.checkGlError("glEnableVertexAttribArray")
                                    // A stride of 8 bytes is two floats per vertex, for positions
                                    // and for texture coordinates alike.
                                    GLES20.glVertexAttribPointer(program.positionLoc, 2, GLES20.GL_FLOAT, false, 8, program.drawable2d.vertexArray)
                                    GlUtil.checkGlError("glVertexAttribPointer")
                                    GLES20.glEnableVertexAttribArray(program.textureCoordLoc)
                                    GlUtil.checkGlError("glEnableVertexAttribArray")
                                    GLES20.glVertexAttribPointer(program.textureCoordLoc, 2, GLES20.GL_FLOAT, false, 8, program.drawable2d.texCoordArray)
                                    GlUtil.checkGlError("glVertexAttribPointer")
                                    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, program.drawable2d.vertexCount)
                                    GlUtil.checkGlError("glDrawArrays")
                                    GLES20.glDisableVertexAttribArray(program.positionLoc)
                                    GLES20.glDisableVertexAttribArray(program.textureCoordLoc)
                                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
                                    GLES20.glUseProgram(0)
                                    // Four bytes per RGBA pixel; glReadPixels writes into this
                                    // direct buffer.
                                    val buffer = ByteBuffer.allocateDirect(width * height * 4)
                                    buffer.order(ByteOrder.LITTLE_ENDIAN)
                                    // Waits for the offscreen draw to finish before the pixels are
                                    // read back.
                                    GLES20.glFinish()
                                    // GL reads from the lower-left origin, so the first row in the
                                    // buffer is the bottom row of the framebuffer.
                                    GLES20.glReadPixels(
                                        0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer
                                    )
                                    GlUtil.checkGlError("glReadPixels")
                                    // Resets the position to 0 so the bitmap task reads from the
                                    // start of the pixel data.
                                    buffer.rewind()
                                    GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3])
                                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
                                    // Rebinding framebuffer 0 sends later frames back to the
                                    // default surface. Deleting the temporary texture and
                                    // framebuffer is possible because the pixels already sit in
                                    // the buffer.
                                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
                                    GLES20.glDeleteTextures(1, textures, 0)
                                    GLES20.glDeleteFramebuffers(1, frameBuffers, 0)
                                    // Bitmap conversion runs on a new thread for each capture, so
                                    // the GL thread does not wait on it.
                                    Thread(PhotoRecordHelper.BufferToBitmapTask(bitmapSaver, width, height, buffer)).start()
                                }
                            }
                        }

                        // Releases the kit when the surface goes away; onDestroy releases it
                        // again.
                        override fun onSurfaceDestroy() {
                            sdkController.release()
                        }

                    })
                // The control view is wired to the factory only when the renderer was created: it
                // becomes the editor, takes the ranges, and fills the four adapters.
                val controlView = findViewById<FaceBeautyControlView>(R.id.faceController)
                controlView.editor = faceBeautyDataFactory
                controlView.attributeRanges = faceBeautyDataFactory.attributeRanges
                controlView.beautyAdapter.setList(faceBeautyDataFactory.skinItems)
                controlView.shapeAdapter.setList(faceBeautyDataFactory.shapeItems)
                controlView.filterAdapter.setList(faceBeautyDataFactory.filterItems)
                controlView.stylesAdapter.setList(faceBeautyDataFactory.styleItems)
            }
        }
    }

    override fun getLayoutResId() = R.layout.activity_photo_prettify

    @SuppressLint("SetTextI18n")
    override fun registerEvents() {
        // Values are applied only on release in onStopTrackingTouch; onProgressChanged just
        // updates the label, so dragging does not write parameters step by step.
        findViewById<DiscreteSeekBar>(R.id.seekBar).setOnProgressChangeListener(object :
            DiscreteSeekBar.OnProgressChangeListener {
            override fun onStopTrackingTouch(seekBar: DiscreteSeekBar) {
                //获取当前百分比
                var percent =
                    (seekBar.progress - seekBar.min) * 1.0 / 100
                // A selectedPosition of -1 means no action is chosen, and then nothing is applied.
                val action: PrettifyAction? = findViewById<FaceBeautyControlView>(R.id.faceController)
                    .let {
                        val selected = it.actionAdapter.selectedPosition
                        val item: PrettifyAction? = if (selected != -1) {
                            it.actionAdapter.getItem(selected)
                        } else {
                            null
                        }
                        item
                    }
                action?.let {
                    // The code of the selected action picks the branch; "CLIP" changes nothing and
                    // adds no history step.
                    when (it.code) {
                        "CLIP" -> {
                        }

                        "SKIN" -> {
                            // The value is percent times the range max, or 0 when the key has no
                            // range. For example, max 6.0 at percent 0.5 gives 3.0. It is applied
                            // and a history step added only if it differs from the factory's
                            // current value, so releasing at the same spot adds nothing.
                            val beauty = faceBeautyDataFactory.skinItems[faceBeautyDataFactory.skinIndex]
                            val range = faceBeautyDataFactory.attributeRanges[beauty.key]
                            val rangeMax =
                                if (range != null) range.max else 0.0
                            val value = percent * rangeMax
                            if (!DecimalUtils.doubleEquals(value,
                                    faceBeautyDataFactory.getValue(
                                        beauty.key
                                    )
                                )
                            ) {
                                val param = beauty.key
                                // A key without a setter still adds a history step when its value
                                // differs.
                                if (faceBeautyDataFactory.paramSetters.containsKey(param)) {
                                    faceBeautyDataFactory.paramSetters[param]?.applyValue(value)
                                }
                                Logger.i("更新当前参数值为：${beauty.key}  value:$value")
                                presenter.addStackIndex()
                            }
                        }

                        "SHAPE" -> {
                            val shape = faceBeautyDataFactory.shapeItems[faceBeautyDataFactory.shapeIndex]
                            val range = faceBeautyDataFactory.attributeRanges[shape.key]
                            val rangeMax =
                                if (range != null) range.max else 0.0
                            // Same scaling as skin. For example, a shape with range max 1.0 and
                            // the centered slider at progress 0 gives percent 0.5, so the value is
                            // 0.5.
                            val shapeValue = percent * rangeMax
                            if (!DecimalUtils.doubleEquals(shapeValue,
                                    faceBeautyDataFactory.getValue(
                                        shape.key
                                    )
                                )
                            ) {
                                val param = shape.key
                                if (faceBeautyDataFactory.paramSetters.containsKey(param)) {
                                    faceBeautyDataFactory.paramSetters[param]?.applyValue(shapeValue)
                                }
                                presenter.addStackIndex()
                            }
                        }

                        "FILTER" -> {
                            // Filters skip range scaling: percent is stored on the item, on
                            // faceBeauty.filterIntensity and as "filter_level".
                            val filter =
                                faceBeautyDataFactory.filterItems[faceBeautyDataFactory.filterIndex]
                            if (!DecimalUtils.doubleEquals(filter.value, percent)) {
                                filter.value = percent
                                val faceBeauty = FaceBeautyDataFactory.faceBeauty
                                faceBeauty.filterIntensity = percent
                                faceBeauty.updateAttributes("filter_level", percent)
                                presenter.addStackIndex()
                            }
                        }
                    }
                }
            }

            override fun onProgressChanged(seekBar: DiscreteSeekBar, value: Int, fromUser: Boolean) {
                // Shows the raw progress, so in the centered mode the label can read, for example,
                // "-20%".
                findViewById<TextView>(R.id.tvProgress).text = "${seekBar.progress}%"
            }
        })

        findViewById<FaceBeautyControlView>(R.id.faceController).setOnActionListener(object :
            FaceBeautyControlView.OnActionListener {
            override fun onReset() {
                // Reset only records a history step here; the value changes happen inside the
                // control view.
                presenter.addStackIndex()
            }

            override fun onConfirm() {
                // The next qualifying frame is captured; saveToTempRequested is false, so the
                // bitmap goes to the gallery.
                captureRequested = true
            }

            override fun setParamsVisible(visible: Boolean) {
                findViewById<DiscreteSeekBar>(R.id.seekBar).visibility =
                    if (visible) View.VISIBLE else View.INVISIBLE
                findViewById<TextView>(R.id.tvProgress).visibility =
                    if (visible) View.VISIBLE else View.INVISIBLE
            }

            override fun onCancel() {
                // Both flags are set, so the captured frame is written to temp.jpg instead of the
                // gallery.
                captureRequested = true
                saveToTempRequested = true
            }

            // Maps a value onto the slider, inverting onStopTrackingTouch. A stdValue of 0.5
            // selects the centered -50..50 mode: value 0.3 of max 1.0 gives progress -20, and
            // releasing there gives (-20+50)/100 = 0.3 again. Otherwise value 3.0 of max 6.0 gives
            // progress 50.
            override fun onValueChanged(value: Double, stdValue: Double, maxValue: Double) {
                Logger.i("当前value值为：$value")
                if (stdValue == 0.5) {
                    findViewById<DiscreteSeekBar>(R.id.seekBar).min = -50
                    findViewById<DiscreteSeekBar>(R.id.seekBar).max = 50
                    findViewById<DiscreteSeekBar>(R.id.seekBar).progress =
                        (value * 100 / maxValue - 50).toInt()
                } else {
                    findViewById<DiscreteSeekBar>(R.id.seekBar).min = 0
                    findViewById<DiscreteSeekBar>(R.id.seekBar).max = 100
                    findViewById<DiscreteSeekBar>(R.id.seekBar).progress =
                        (value * 100 / maxValue).toInt()
                }

                findViewById<TextView>(R.id.tvProgress).text = "${findViewById<DiscreteSeekBar>(R.id.seekBar).progress}%"
                findViewById<DiscreteSeekBar>(R.id.seekBar).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvProgress).visibility = View.VISIBLE
            }

        })

        // Holding the button shows the photo without beauty and releasing restores it. Returning
        // true consumes every touch event.
        findViewById<TouchStateImageView>(R.id.ivContrast).setOnTouchStateListener(object :
            TouchStateImageView.OnTouchStateListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val action = event.action
                if (action == MotionEvent.ACTION_DOWN) {
                    //取消美颜
                    v.alpha = 0.7f
                    // Goes through the factory's listener instead of touching the renderer
                    // directly.
                    faceBeautyDataFactory.listener.onBeautyEnableChanged(false)
                } else if (action == MotionEvent.ACTION_UP) {
                    //设置美颜
                    v.alpha = 1.0f
                    faceBeautyDataFactory.listener.onBeautyEnableChanged(true)
                }
                return true
            }
        })

        findViewById<Toolbar>(R.id.toolBar).setNavigationOnClickListener {
            // confirmExit returns true when it has shown the dialog, which then finishes the
            // activity itself.
            if (!confirmExit()) {
                finish()
            }
        }
        findViewById<ImageButton>(R.id.ibBackoff).setOnClickListener {
            // The presenter steps back first, then the control view is refreshed from the
            // presenter's current params; forward below works the same way.
            presenter.backOffFlow()
            val current = presenter.getCurrentParams()
            findViewById<FaceBeautyControlView>(R.id.faceController).restoreParams(current)
        }
        findViewById<ImageButton>(R.id.ibForward).setOnClickListener {
            presenter.forwardFlow()
            val current = presenter.getCurrentParams()
            findViewById<FaceBeautyControlView>(R.id.faceController).restoreParams(current)
        }
    }

    /**
     * Asks for confirmation only when the stack has more than one entry and needSave is set. True
     * means the dialog is shown and the caller must not finish. For example, with a stack count of
     * 1 it returns false and the screen closes at once.
     */
    fun confirmExit(): Boolean {
        if (presenter.stackCount() > 1 && presenter.needSave) {
            DialogHelper.showMessageDialog(
                this,
                "确定不保存就退出吗？",
                callback = { finish() }
            )
            return true
        }
        return false
    }

    override fun onBackPressed() {
        // Skips the default back handling while the confirmation dialog is up.
        if (confirmExit()) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Invalidating the menu makes onCreateOptionsMenu recheck stackCount, so the reset item
     * appears or disappears with the history.
     */
    override fun refreshNavigator(backEnabled: Boolean, forwardEnabled: Boolean) {
        findViewById<ImageButton>(R.id.ibBackoff).isEnabled = backEnabled
        findViewById<ImageButton>(R.id.ibForward).isEnabled = forwardEnabled
        invalidateOptionsMenu()
    }

    /**
     * Sets the paused flag, queues the release on the GL thread and waits at most 500 ms. On
     * timeout or interruption the pause goes ahead anyway. If gLSurfaceView is null, nothing is queued and the
     * wait runs the full 500 ms.
     */
    override fun onPause() {
        if (::photoRenderer.isInitialized) photoRenderer.also {
            it.isActivityPause = true
            CountDownLatch(1).run {
                it.gLSurfaceView?.queueEvent(GlReleaseTask(it, this))
                try {
                    await(500, TimeUnit.MILLISECONDS)
                } catch (e: InterruptedException) {
                }

            }
            // The GL surface is paused only after the release wait has ended.
            it.gLSurfaceView?.onPause()
        }
        super.onPause()
    }


    override fun onResume() {
        // Acts only after onPause has set the flag, so the first resume leaves the surface
        // untouched.
        if (::photoRenderer.isInitialized && photoRenderer.isActivityPause) {
            photoRenderer.gLSurfaceView?.onResume()
            photoRenderer.also {
                it.isActivityPause = false
            }
        }
        super.onResume()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The reset menu is inflated only when the stack has more than one entry.
        if (presenter.stackCount() > 1) {
            menuInflater.inflate(R.menu.menu_photo_reset, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.menu_reset) {
            // The presenter's stack is reset first, then the editor's values, then the control
            // view redraws from them.
            presenter.resetStack()
            findViewById<FaceBeautyControlView>(R.id.faceController).editor?.reset()
            findViewById<FaceBeautyControlView>(R.id.faceController).refreshParams()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroy() {
        // The factory is reset before the renderer's references are cleared and the SDK is torn
        // down.
        faceBeautyDataFactory.reset()
        if (::photoRenderer.isInitialized) photoRenderer.apply {
            // Clears the renderer's gLSurfaceView and glRendererListener before the SDK cleanup below.
            gLSurfaceView = null
            glRendererListener = null
        }
        // The kit is released once before and once after fuClearCacheResource.
        sdkController.release()
        FuLogger.info("KIT_SDKController", "fuClearCacheResource ")
        faceunity.fuClearCacheResource()
        sdkController.release()
        super.onDestroy()
    }
}
