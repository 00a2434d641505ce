package app.gallery.render

import android.app.ActivityManager
import android.opengl.GLSurfaceView
import android.util.Log

/**
 * 照片渲染
 */
class PhotoRenderer(
    glSurfaceView: GLSurfaceView?,
    photoPath: String,
    callback: k.j.a.h.a?
) : k.j.a.l.a(glSurfaceView, callback) {

    val photoPath: String
    /**
     * Output size is fixed at 1080x1920, a 9:16 portrait frame.
     */
    val outputWidth: Int = 1080
    val outputHeight: Int = 1920

    init {
        this.photoPath = photoPath

        f_3.a_4 = k.j.a.e.d.c(k.j.a.f.d.FU_ADM_FLAG_COMMON_TEXTURE, 0)

        f_3.b_3 = k.j.a.e.d.a(
            k.j.a.f.c.FU_FORMAT_NV21_BUFFER
        )

        f_3.c.b_3 = k.j.a.f.b.EXTERNAL_INPUT_TYPE_IMAGE
        f_3.c.e_3 = k.j.a.f.a.CAMERA_BACK
        f_3.c.f = k.j.a.f.e.CCROT0
        f_3.c.g = k.j.a.f.e.CCROT0

        j = k.j.a.f.b.EXTERNAL_INPUT_TYPE_IMAGE

        // The client version has to be set before setRenderer, because GLSurfaceView rejects it
        // afterwards.
        if (glSurfaceView != null) {
            val context = n.a.a.b.g.h.S()
            // reqGlEsVersion keeps the major version in its upper 16 bits. For example, 0x30000 is
            // 3.0 and gives 3, while 0x20000 gives 2.
            val deviceConfigurationInfo =
                (context.getSystemService("activity") as ActivityManager).deviceConfigurationInfo
            // 设备支持 OpenGL ES 3.0 时使用 3，否则使用 2
            val version = if (deviceConfigurationInfo.reqGlEsVersion >= 0x30000) 3 else 2
            val glEsVersion = deviceConfigurationInfo.glEsVersion
            Log.d(
                "KIT_GlUtil",
                "reqGlEsVersion: ${Integer.toHexString(deviceConfigurationInfo.reqGlEsVersion)}, " +
                        "glEsVersion: $glEsVersion, return: $version"
            )
            glSurfaceView.setEGLContextClientVersion(version)
        }
        // With a null view, no renderer is attached and no GL setup happens.
        glSurfaceView?.setRenderer(this)
        // Draws only when a render is requested, never continuously.
        glSurfaceView?.renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY
    }
}
