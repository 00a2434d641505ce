/*
 * Boots the whole app under Robolectric. The backend server is started, a MediaStore provider is
 * registered, and the manifest's launcher activity is resolved from the package manager and taken
 * through its lifecycle. The main looper is then idled so that posted startup work runs. After
 * that, printTexts walks the visible view tree depth-first, and draw renders the top window to a
 * fixed-size PNG.
 */
package com.calvelin.gallery.android

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The README's start command (not one of the tests): starts the backend replacement and the app,
 * from the manifest's launcher activity, prints the visible texts of the screen and of a dialog
 * over it, and draws the top window to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Started before the activity is built, so requests made during launch find the server
        // already listening.
        backend()
        // The host's MediaStore (stubs/java/host/media), which Robolectric lacks.
        Robolectric.setupContentProvider(host.media.MediaStoreProvider::class.java, android.provider.MediaStore.AUTHORITY)
        // The !! fails at once when the manifest declares no launcher activity for this package.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<out Activity>
        // setup() drives create, start, postCreate and resume, and makes the activity visible.
        val activity = Robolectric.buildActivity(launcher, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        println("== screen: ${activity.javaClass.name}")
        printTexts(activity.window.decorView)
        // getLatestDialog is null when no dialog was ever created, and takeIf drops one that has
        // already been dismissed.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        dialog?.let {
            println("== dialog: ${it.javaClass.name}")
            printTexts(it.window!!.decorView)
        }
        draw((dialog?.window ?: activity.window).decorView, File("target/screen.png"))
    }

    private fun printTexts(view: View) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }

    private fun draw(view: View, file: File) {
        // An exact 1080×1920 measure and layout give the picture that size whatever display the
        // test runs with.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // PNG is lossless, so the quality argument of 100 has no effect; use closes the stream
        // even if compress throws.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== drawn to ${file.absolutePath}")
    }
}
