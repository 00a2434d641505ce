/*
 * Renders one photo file through the FaceUnity base renderer onto a GLSurfaceView. The constructor
 * sets up the shared input data for a single back-camera image with no rotation, picks GL ES 3 or
 * 2 based on device support, and switches the view to draw only on request. Each frame lazily
 * uploads the decoded photo to a texture, and GlReleaseTask clears that texture id so the next
 * frame loads the photo again.
 */
package app.gallery.render

import android.app.ActivityManager
import android.content.Context
import android.opengl.GLSurfaceView
import android.util.Log
import app.util.DensityUtils
import com.blankj.utilcode.util.ImageUtils
import com.faceunity.core.entity.FURenderInputData
import com.faceunity.core.enumeration.FUTransformMatrixEnum
import com.faceunity.core.listener.OnGlRendererListener
import com.faceunity.core.renderer.BaseFURenderer
import com.faceunity.core.utils.GlUtil
import k.j.a.types.CameraFacing
import k.j.a.types.ExternalInputType
import k.j.a.types.FuAdmFlag
import k.j.a.types.FuFormat
import javax.microedition.khronos.opengles.GL10

/**
 * 照片渲染
 */
class PhotoRenderer(
    glSurfaceView: GLSurfaceView?,
    photoPath: String,
    callback: OnGlRendererListener?
) : BaseFURenderer(glSurfaceView, callback) {

    val photoPath: String
    /**
     * These are used only as decode limits in onDrawFrame; the input width and height come from
     * the decoded bitmap.
     */
    val outputWidth: Int = 1080
    val outputHeight: Int = 1920

    init {
        this.photoPath = photoPath

        // The texture id starts at 0 and is filled in by onDrawFrame once the photo is uploaded.
        currentFURenderInputData.texture = FURenderInputData.FUTexture(FuAdmFlag.FU_ADM_FLAG_COMMON_TEXTURE, 0)

        currentFURenderInputData.imageBuffer = FURenderInputData.FUImageBuffer(
            FuFormat.FU_FORMAT_NV21_BUFFER
        )

        currentFURenderInputData.renderConfig.externalInputType = ExternalInputType.EXTERNAL_INPUT_TYPE_IMAGE
        currentFURenderInputData.renderConfig.cameraFacing = CameraFacing.CAMERA_BACK
        currentFURenderInputData.renderConfig.inputTextureMatrix = FUTransformMatrixEnum.CCROT0
        currentFURenderInputData.renderConfig.inputBufferMatrix = FUTransformMatrixEnum.CCROT0

        externalInputType = ExternalInputType.EXTERNAL_INPUT_TYPE_IMAGE

        if (glSurfaceView != null) {
            val context = DensityUtils.getApp()
            val deviceConfigurationInfo =
                (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).deviceConfigurationInfo
            // 设备支持 OpenGL ES 3.0 时使用 3，否则使用 2
            val version = if (deviceConfigurationInfo.reqGlEsVersion >= 0x30000) 3 else 2
            val glEsVersion = deviceConfigurationInfo.glEsVersion
            Log.d(
                "KIT_GlUtil",
                "reqGlEsVersion: ${Integer.toHexString(deviceConfigurationInfo.reqGlEsVersion)}, " +
                        "glEsVersion: $glEsVersion, return: $version"
            )
            // Must come before setRenderer, because GLSurfaceView requires the client version to
            // be set before its GL thread starts.
            glSurfaceView.setEGLContextClientVersion(version)
        }
        glSurfaceView?.setRenderer(this)
        // Frames are drawn only when a render is requested, not continuously.
        glSurfaceView?.renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY
    }

    /**
     * The photo is decoded, at most the output size, into the input texture on the GL thread
     * before a frame is drawn, and again after a pause released it.
     */
    override fun onDrawFrame(gl: GL10?) {
        if (originalTextId == 0) {
            val bitmap = ImageUtils.getBitmap(photoPath, outputWidth, outputHeight)
            // The bitmap is recycled once its pixels are in the texture; if decoding fails, no
            // texture is made and the next frame tries again.
            if (bitmap != null) {
                originalTextId = GlUtil.createImageTexture(bitmap)
                currentFURenderInputData.texture.texId = originalTextId
                currentFURenderInputData.width = bitmap.width
                currentFURenderInputData.height = bitmap.height
                bitmap.recycle()
            }
        }
        super.onDrawFrame(gl)
    }
}
