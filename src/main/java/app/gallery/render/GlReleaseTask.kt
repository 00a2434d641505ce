package app.gallery.render

import android.opengl.GLES20
import k.j.a.n.d
import java.util.concurrent.CountDownLatch

/**
 * 释放渲染器的纹理和着色程序，完成后让 latch 计数减一
 */
class GlReleaseTask(
    val renderer: PhotoRenderer,
    val latch: CountDownLatch
) : Runnable {
    /**
     * Must run with the GL context current. The latch is counted down last, so a waiter resumes
     * only after every release step.
     */
    override fun run() {
        // Each handle is reset to 0 (the program to null) after release, so a repeated run skips
        // it.
        if (renderer.g != 0) {
            d.e(intArrayOf(renderer.g))
            renderer.g = 0
        }

        if (renderer.k_3 != 0) {
            d.e(intArrayOf(renderer.k_3))
            renderer.k_3 = 0
        }

        val program = renderer.c_3
        if (program != null) {
            GLES20.glDeleteProgram(program.a)
            program.a = -1
            renderer.c_3 = null
        }

        renderer.F?.a()
        latch.countDown()
    }
}
