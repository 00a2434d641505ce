/*
 * Frees a PhotoRenderer's GL textures and program on the thread that runs it, which must hold the
 * renderer's GL context, and then releases one waiter on the latch.
 */
package app.gallery.render

import android.opengl.GLES20
import com.faceunity.core.utils.GlUtil
import java.util.concurrent.CountDownLatch

/**
 * 释放渲染器的纹理和着色程序，完成后让 latch 计数减一
 */
class GlReleaseTask(
    val renderer: PhotoRenderer,
    val latch: CountDownLatch
) : Runnable {
    override fun run() {
        // Each handle is zeroed or nulled after deletion, so a second run deletes nothing twice,
        // and onDrawFrame reloads the photo once originalTextId is 0.
        if (renderer.originalTextId != 0) {
            GlUtil.deleteTextures(intArrayOf(renderer.originalTextId))
            renderer.originalTextId = 0
        }

        if (renderer.faceUnity2DTexId != 0) {
            GlUtil.deleteTextures(intArrayOf(renderer.faceUnity2DTexId))
            renderer.faceUnity2DTexId = 0
        }

        val program = renderer.programTexture2d
        if (program != null) {
            GLES20.glDeleteProgram(program.programHandle)
            program.programHandle = -1
            renderer.programTexture2d = null
        }

        renderer.glRendererListener?.onSurfaceDestroy()
        // Counting down last means a waiting thread resumes only after onSurfaceDestroy has
        // returned.
        latch.countDown()
    }
}
