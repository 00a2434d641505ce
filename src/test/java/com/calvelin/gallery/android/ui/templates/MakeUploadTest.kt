/*
 * Tests the make screen and the upload screen for face and wish templates. MakeActivity starts
 * UploadActivity for a result, and the photo comes either from the in-app picker or from the
 * camera. UploadActivity uploads the photo, asks the backend to produce the video, polls its
 * status, and finishes with the made video's URL. Each activity is built separately, so every
 * started-for-result screen is built from the captured intent and its result is passed back by
 * hand. PhotoHost's fake media store and storage grant are set up for each test instance and reset
 * afterwards. Buttons accept one tap per two seconds, which is why some steps sleep.
 */
package com.calvelin.gallery.android.ui.templates

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import com.alibaba.android.arouter.launcher.ARouter
import com.bagua.zmalbum.R
import androidx.recyclerview.widget.RecyclerView
import app.gallery.media.Medium
import com.calvelin.gallery.android.adapter.PhotoGridAdapter
import com.calvelin.gallery.android.awaitMain
import com.calvelin.gallery.android.backend
import com.calvelin.gallery.android.ui.photo.MediaActivity
import com.calvelin.gallery.android.ui.photo.PhotoHost
import com.calvelin.gallery.android.ui.prettify.MakeActivity
import com.calvelin.gallery.android.ui.prettify.UploadActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import javax.imageio.ImageIO

/** Make and save; upload a photo and produce the video. */
@RunWith(RobolectricTestRunner::class)
class MakeUploadTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Template URLs are built from the resource base URL so that the stub backend serves the
     * files.
     */
    private val base get() = app.getString(R.string.api_base_url)

    @After
    fun resetRouter() {
        PhotoHost.reset()
        ARouter.openDebug()
        ARouter.getInstance().destroy()
    }

    /**
     * JUnit creates a new instance for every test, so this setup runs before each test.
     */
    init {
        PhotoHost.mediaStore()
        PhotoHost.grantStorage()
    }

    /** Chooses a photo in the sheet's album, the in-app picker, and hands its result back. */
    private fun pickPhoto(upload: UploadActivity) {
        // A name that includes nanoTime is unique, so the picker cell can be found by name even
        // when earlier tests left photos in the store.
        val name = "picked-${System.nanoTime()}.jpg"
        PhotoHost.putFile("DCIM/Camera/$name", bytes = ByteArray(256) { it.toByte() })
        upload.findViewById<ImageView>(R.id.imgPhone).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<TextView>(R.id.tvAlbum).performClick()
        // Choosing the album closes the sheet before the picker is started.
        assertFalse(sheet.isShowing)
        val forPick = shadowOf(upload).nextStartedActivityForResult
        assertEquals(1111, forPick.requestCode)
        // The picker is built from the exact intent the upload screen sent, so it gets the same
        // extras.
        val picker = Robolectric.buildActivity(MediaActivity::class.java, forPick.intent).setup().get()
        val recycler = picker.findViewById<RecyclerView>(R.id.recyclerPhoto)
        // Waits until the grid has bound more than one child, so the picked photo's row can exist.
        PhotoHost.waitUntil("grid") { recycler.childCount > 1 }
        // indexOfFirst gives -1 when the photo is not listed; the view holder lookup then returns
        // null and the !! makes the test fail there.
        val cell = (recycler.adapter as PhotoGridAdapter).data.indexOfFirst { it is Medium && it.name == name }
        recycler.findViewHolderForAdapterPosition(cell)!!.itemView.performClick()
        assertTrue(picker.isFinishing)
        // Passes the picker's result code and intent back to the upload screen, as the system
        // would.
        shadowOf(upload).receiveResult(forPick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    private fun UploadActivity.button() = findViewById<Button>(R.id.btnUpdate)

    /** Opens the make screen of face template 11 and waits until its button offers to make. */
    private fun openFaceMake(): MakeActivity {
        // The same extras the treasure tab puts on a face template's make intent.
        val intent = Intent(app, MakeActivity::class.java).putExtra("name", "古风").putExtra("id", "11")
            .putExtra("imgUrl", "$base/files/face-11.mp4").putExtra("fromType", "face")
        val make = Robolectric.buildActivity(MakeActivity::class.java, intent).setup().get()
        // The button shows its make label only once the screen is ready to make.
        awaitMain { make.findViewById<Button>(R.id.btnMake).text == "开始制作" }
        return make
    }

    @Test
    fun pickedPhotoIsProducedAndTheVideoSaved() {
        val server = backend()
        val make = openFaceMake()
        val makeButton = make.findViewById<Button>(R.id.btnMake)

        makeButton.performClick()
        // The upload screen is started after asynchronous work, so the test waits for the intent.
        awaitMain { shadowOf(make).peekNextStartedActivityForResult() != null }
        val forUpload = shadowOf(make).nextStartedActivityForResult
        assertEquals(1000, forUpload.requestCode)
        assertEquals("11", forUpload.intent.getStringExtra("id"))
        val upload = Robolectric.buildActivity(UploadActivity::class.java, forUpload.intent).setup().get()
        assertEquals("只需传一张照片，变身主角", upload.findViewById<TextView>(R.id.tvNameTitle).text.toString())

        pickPhoto(upload)
        awaitMain { upload.button().text == "开始制作" }
        // The number of face-image uploads so far; it must be positive for the produced file URL
        // to have come from an upload.
        val uploaded = server.received("/photo/v1/uploadFaceImg").size

        upload.button().performClick()
        // Production and the status polls together may take a while, so the wait is longer.
        awaitMain(30_000) { upload.isFinishing }
        val production = server.received("/photo/v1/production").last().fields
        assertEquals("11", production["template_id"])
        assertEquals("face", production["type"])
        assertTrue(production["file_url"]!!.startsWith("$base/files/") && uploaded > 0)
        assertEquals(2000, shadowOf(upload).resultCode)
        val made = shadowOf(upload).resultIntent.getStringExtra("URL")!!
        assertTrue(made.endsWith("-made.mp4"))

        // Hands the upload result back to the make screen, which then offers to save.
        shadowOf(make).receiveResult(forUpload.intent, 2000, shadowOf(upload).resultIntent)
        assertEquals("下载到相册", makeButton.text.toString())
        makeButton.performClick()
        awaitMain { make.isFinishing }
        // The saved video is the only file in the mp4 folder, and its size equals the sample the
        // stub server returns.
        val saved = File(Environment.getExternalStorageDirectory(), "mp4").listFiles()!!.single()
        assertEquals(File("stubs/server/data/sample.mp4").length(), saved.length())
        // Saving also broadcasts a media scan for the saved file's URI.
        assertTrue(shadowOf(app).broadcastIntents.any {
            it.action == Intent.ACTION_MEDIA_SCANNER_SCAN_FILE && it.data == Uri.parse("file://$saved")
        })
    }

    @Test
    fun savingAMadeVideoWithoutItsPathTakesTheProgressDialogDown() {
        backend()
        val make = openFaceMake()
        val makeButton = make.findViewById<Button>(R.id.btnMake)
        makeButton.performClick()
        awaitMain { shadowOf(make).peekNextStartedActivityForResult() != null }
        // Returns a successful result with an empty URL, so saving has no path to download.
        shadowOf(make).receiveResult(shadowOf(make).nextStartedActivityForResult.intent, 2000, Intent().putExtra("URL", ""))

        val before = ShadowDialog.getLatestDialog()
        // Waits out the two-second tap limit left by the first tap.
        Thread.sleep(2_000) // the button takes one tap in two seconds
        makeButton.performClick()

        val progress = ShadowDialog.getLatestDialog()
        // A new progress dialog was created, and it must already be dismissed.
        assertTrue(progress != null && progress !== before)
        assertFalse(progress.isShowing)
    }

    @Test
    fun aVideoThatFailsToLoadClosesTheLoadingDialog() {
        // A file the backend does not have, so the video view fails to load it.
        val intent = Intent(app, MakeActivity::class.java).putExtra("imgUrl", "$base/files/none.mp4")
        val make = Robolectric.buildActivity(MakeActivity::class.java, intent).setup().get()
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)

        // Calls the video view's error listener directly, as if playback failed to load.
        shadowOf(make.findViewById<VideoView>(R.id.mVideoView)).onErrorListener.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        assertFalse(loading.isShowing)
    }

    /** Shoots a photo of size x size in the sheet's camera and hands it back. */
    /** The wish upload screen, with the camera and storage granted. */
    private fun openWishUpload(): ActivityController<UploadActivity> {
        // Granted up front so the camera choice starts the capture intent directly.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val intent = Intent(app, UploadActivity::class.java).putExtra("fromType", "wish").putExtra("id", "201")
        return Robolectric.buildActivity(UploadActivity::class.java, intent).setup()
    }

    private fun shoot(upload: UploadActivity, size: Int) {
        upload.findViewById<ImageView>(R.id.imgPhone).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvCamera).performClick()
        val camera = shadowOf(upload).nextStartedActivityForResult
        val photo = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        // The bitmap travels in the "data" extra, the thumbnail form of a camera capture result;
        // its size tells the shots apart.
        shadowOf(upload).receiveResult(camera.intent, Activity.RESULT_OK, Intent().putExtra("data", photo))
    }

    @Test
    fun aSecondShotIsTheOneSavedAndLeavingWhileMakingStopsThePolls() {
        val server = backend()
        val controller = openWishUpload()
        val upload = controller.get()
        val uploads = server.received("/photo/v1/uploadImg").size
        shoot(upload, 8)
        shoot(upload, 16)
        // Waits until both shots have been uploaded and the screen holds a face image.
        awaitMain { server.received("/photo/v1/uploadImg").size == uploads + 2 && upload.hasFaceImage }
        // The file with the greatest name is taken as the last save; a width of 16 shows the
        // second shot replaced the first.
        val saved = File(Environment.getExternalStorageDirectory(), "fiberstore_photos").listFiles()!!.maxBy { it.name }
        assertEquals(16, ImageIO.read(saved).width)

        // Status polls so far; the tap below must add exactly one.
        val polls = server.received("/photo/v1/getProductStatus").size
        upload.button().performClick()
        awaitMain { server.received("/photo/v1/getProductStatus").size > polls }
        upload.progressPopup!!.dismiss()
        // Destroying the screen mid-production must cancel the pending poll.
        controller.pause().stop().destroy()
        Thread.sleep(5500) // the next poll was due after 5 s
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(500)
        // The extra sleeps pass the next poll's due time and let any request reach the server; the
        // count is still one above the baseline.
        assertEquals(polls + 1, server.received("/photo/v1/getProductStatus").size)
    }

    @Test
    fun failedProductionSaysSoAndANewPhotoCanBeMadeAgain() {
        val server = backend()
        val upload = openWishUpload().get()

        upload.findViewById<ImageView>(R.id.imgPhone).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvCamera).performClick()
        val camera = shadowOf(upload).nextStartedActivityForResult
        // The camera choice sends the standard image-capture intent.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        val thumbnail = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        shadowOf(upload).receiveResult(camera.intent, Activity.RESULT_OK, Intent().putExtra("data", thumbnail))
        awaitMain { upload.hasFaceImage }
        assertTrue(File(Environment.getExternalStorageDirectory(), "fiberstore_photos").list()!!.isNotEmpty())

        // The next status poll fails, which must show the failure toast and clear the photo.
        server.failNext("/photo/v1/getProductStatus")
        upload.button().performClick()
        awaitMain { latestToast() == "制作失败，请重新上传照片" }
        assertFalse(upload.hasFaceImage)
        // The progress popup is hidden once production fails.
        assertFalse(upload.progressPopup!!.isShow)

        // Baseline for the second round of polling.
        val polls = server.received("/photo/v1/getProductStatus").size
        pickPhoto(upload)
        awaitMain { upload.hasFaceImage }
        Thread.sleep(2100) // the button takes one tap per 2 s
        // it is polled again, and this failure stops the new poll timer too (none outlives the test)
        server.failNext("/photo/v1/getProductStatus")
        upload.button().performClick()
        // The new photo is polled again, and the second failure clears it too.
        awaitMain { server.received("/photo/v1/getProductStatus").size > polls && !upload.hasFaceImage }
    }
}
