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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream

/** J13: crop and save. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoCropActivityTest {
    @After
    fun tearDown() {
        ARouter.openDebug()
        ARouter.getInstance().destroy()
    }

    private fun crop(path: String) = Robolectric.buildActivity(
        PhotoCropActivity::class.java, Intent(PhotoHost.app, PhotoCropActivity::class.java).putExtra("data", path)
    ).setup().get()

    @Test
    fun cropAndSaveWritesAJpegToDcim() {
        val jpeg = ByteArrayOutputStream().also {
            Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }.toByteArray()
        val source = PhotoHost.putFile("Pictures/p.jpg", bytes = jpeg)
        MediaPaths.dcimDir.mkdirs()
        val activity = crop(source.path)
        PhotoHost.waitUntil("bitmap") { activity.findViewById<CropImageView>(R.id.cropImageView).drawable != null }

        activity.findViewById<View>(R.id.ibSave).performClick()
        PhotoHost.waitUntil("saved") { PhotoHost.toastShown("保存成功") }

        val saved = MediaPaths.dcimDir.listFiles()!!.single { it.name.endsWith(".jpg") }
        assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), saved.readBytes().take(2))
        val cropped = BitmapFactory.decodeByteArray(saved.readBytes(), 0, saved.readBytes().size)
        assertEquals(80 to 40, cropped.width to cropped.height)
    }

    @Test
    fun saveWithoutAnImageFails() {
        val activity = crop("/no/such/file.jpg")

        activity.findViewById<View>(R.id.ibSave).performClick()
        PhotoHost.waitUntil("failure") { PhotoHost.toastShown("保存失败") }
        assertTrue(MediaPaths.dcimDir.listFiles().orEmpty().none { it.name.endsWith(".jpg") })
    }
}
