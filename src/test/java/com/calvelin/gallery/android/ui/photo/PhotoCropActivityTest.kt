/*
 * Robolectric tests for PhotoCropActivity, with native graphics so bitmaps really encode and
 * decode. crop builds the activity with an image path in the "data" extra. Each test snapshots the
 * DCIM listing before it saves and compares the listing afterwards to find, or rule out, a new
 * file. The save result is checked through the toast, the JPEG start-of-image bytes and the
 * decoded size.
 */
package com.calvelin.gallery.android.ui.photo

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import app.gallery.prettify.MediaPaths
import com.alibaba.android.arouter.launcher.ARouter
import com.bagua.zmalbum.R
import com.theartofdev.edmodo.cropper.CropImageView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import java.io.File

/** Crop and save. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoCropActivityTest {
    @After
    fun tearDown() {
        // Destroys the router so the next test's navigation starts from a new instance.
        ARouter.openDebug()
        ARouter.getInstance().destroy()
    }

    private fun crop(path: String) = Robolectric.buildActivity(
        PhotoCropActivity::class.java, Intent(PhotoHost.app, PhotoCropActivity::class.java).putExtra("data", path)
    ).setup().get()

    /** MediaPaths keeps the DCIM folder of the first test in this JVM, so each test looks only at what it adds. */
    private fun dcimFiles() = MediaPaths.dcimDir.list().orEmpty().toSet()

    @Test
    fun cropAndSaveWritesAJpegToDcim() {
        // A real 100 by 50 JPEG, so the crop view has a decodable bitmap to show.
        val jpeg = ByteArrayOutputStream().also {
            Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }.toByteArray()
        val source = PhotoHost.putFile("Pictures/p.jpg", bytes = jpeg)
        // The folder is created before the snapshot so the listing compares like with like.
        MediaPaths.dcimDir.mkdirs()
        val before = dcimFiles()
        val activity = crop(source.path)
        // A drawable on the crop view means the image has finished loading; saving earlier would
        // have nothing to crop.
        PhotoHost.waitUntil("bitmap") { activity.findViewById<CropImageView>(R.id.cropImageView).drawable != null }

        activity.findViewById<View>(R.id.ibSave).performClick()
        PhotoHost.waitUntil("saved") { PhotoHost.toastShown("保存成功") }

        // Exactly one new .jpg must have appeared since the snapshot.
        val saved = File(MediaPaths.dcimDir, (dcimFiles() - before).single { it.endsWith(".jpg") })
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), saved.readBytes().take(2))
        val cropped = BitmapFactory.decodeByteArray(saved.readBytes(), 0, saved.readBytes().size)
        // The saved image is 80 by 40, four fifths of each side of the 100 by 50 source.
        assertEquals(80 to 40, cropped.width to cropped.height)
    }

    @Test
    fun saveWithoutAnImageFails() {
        val before = dcimFiles()
        // No file exists at this path, so no image ever loads.
        val activity = crop("/no/such/file.jpg")

        activity.findViewById<View>(R.id.ibSave).performClick()
        PhotoHost.waitUntil("failure") { PhotoHost.toastShown("保存失败") }
        // A failed save leaves the DCIM listing unchanged.
        assertEquals(before, dcimFiles())
    }
}
