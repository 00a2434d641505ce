/*
 * Drives the beauty editor under Robolectric by building PhotoPrettifyActivity from an intent that
 * carries a Medium for a small PNG written to external storage. Tests tap list items, drag the
 * slider and call the renderer's surface and draw callbacks by hand, then check the shared
 * faceBeauty values, the undo and redo buttons, the files written and the activities started. The
 * @Before hook zeroes every beauty parameter, so undo and reset can be checked against 0.0, and
 * the @After hook tears down the router. The last test calls initBeautySdk with stored licence
 * strings and checks that beautySdkReady stays false.
 */
package com.calvelin.gallery.android.ui.photo

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.gallery.beauty.FaceBeautyDataFactory
import app.gallery.media.Medium
import app.gallery.prettify.MediaPaths
import app.util.common.tools.SpManager
import com.alibaba.android.arouter.launcher.ARouter
import com.bagua.zmalbum.R
import com.calvelin.gallery.android.AppContext
import com.calvelin.gallery.android.awaitMain
import com.calvelin.gallery.android.views.AlertDialog
import com.faceunity.ui.seekbar.DiscreteSeekBar
import com.theartofdev.edmodo.cropper.CropImageView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The beauty editor, opened behind the licence gate, and the gate itself. */
@RunWith(RobolectricTestRunner::class)
class PhotoPrettifyActivityTest {
    /**
     * The Robolectric application, used as the context for every intent built here.
     */
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * A getter rather than a stored value, so each read returns whatever object the factory holds
     * at the moment of the assertion.
     */
    private val beauty get() = FaceBeautyDataFactory.faceBeauty

    @Before
    fun startFromEmptyParams() {
        // Every entry in params is applied to the current beauty object with 0.0, which is the
        // baseline that undo and reset are expected to restore.
        FaceBeautyDataFactory.params.values.forEach { it.set(beauty, 0.0) }
    }

    @After
    fun resetRouter() {
        // Debug is switched on before destroy, so the router's singleton state is torn down
        // between tests.
        ARouter.openDebug()
        ARouter.getInstance().destroy()
    }

    /** A photo in external storage, handed over as PhotoPreviewActivity.gotoBeauty does. */
    private fun openEditor(): ActivityController<PhotoPrettifyActivity> {
        // The parent folders are created first, because the emulated external storage can start
        // out empty and the write below would fail without them.
        val file = File(Environment.getExternalStorageDirectory(), "Pictures/face.png")
        file.parentFile!!.mkdirs()
        // A 40×30 bitmap compressed as PNG at quality 100 gives a real, decodable image; drawFrame
        // passes the same 40×30 size to the renderer.
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // file.length() is read after the write above, so the Medium carries the real byte count
        // rather than 0.
        val medium = Medium(7, file.name, Uri.fromFile(file), 0, 0, file.length(), 2, 0, file.path)
        // The editor reads its photo from the "data" extra, as a Parcelable Medium.
        val intent = Intent(app, PhotoPrettifyActivity::class.java).putExtra("data", medium)
        // setup() runs create, start, resume and makes the activity visible, so its views exist
        // when the tests look them up.
        return Robolectric.buildActivity(PhotoPrettifyActivity::class.java, intent).setup()
    }

    private fun Activity.clickItem(list: Int, position: Int) {
        // Idling first lets the RecyclerView lay out and bind its holders; without it,
        // findViewHolderForAdapterPosition returns null and the !! throws. Idling after the click
        // runs any work the click posted.
        shadowOf(Looper.getMainLooper()).idle()
        findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Drags the slider to [fraction] of its width and lets go. */
    private fun DiscreteSeekBar.drag(fraction: Float) {
        val t = SystemClock.uptimeMillis()
        // The x position is measured inside the padded track. For example, width 200, padding 10
        // on each side and fraction 0.6 give 10 + 180 × 0.6 = 118.
        val x = paddingLeft + (width - paddingLeft - paddingRight) * fraction
        val y = height / 2f
        dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // The one-pixel MOVE turns the press into a drag, so the UP that follows commits a value
        // instead of counting as a tap.
        dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + 1, y, 0))
        dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + 1, y, 0))
    }

    /** The GL thread's first frame (there is no GL thread under Robolectric). */
    private fun PhotoPrettifyActivity.drawFrame() {
        // Both callbacks run on the test thread with a null GL handle. The save and crop tests
        // call this after their clicks, because the capture those clicks ask for only happens when
        // a frame is drawn.
        photoRenderer.onSurfaceChanged(null, 40, 30)
        photoRenderer.onDrawFrame(null)
    }

    @Test
    fun skinSliderChangesParamsWithUndoRedoResetAndExitConfirm() {
        val controller = openEditor()
        val activity = controller.get()
        val seekBar = activity.findViewById<DiscreteSeekBar>(R.id.seekBar)
        val back = activity.findViewById<ImageButton>(R.id.ibBackoff)
        val forward = activity.findViewById<ImageButton>(R.id.ibForward)
        // Before any edit there is no history, so undo starts disabled.
        assertFalse(back.isEnabled)

        // SKIN is the first menu entry; its third item is 磨皮 (blur)
        activity.clickItem(R.id.recyclerActionParams, 2)
        // Picking a parameter item is what shows the slider.
        assertEquals(View.VISIBLE, seekBar.visibility)
        seekBar.drag(0.6f)

        val blur = beauty.blurIntensity
        // A drag to 60% must land the blur between 0.4 and 0.8; the range allows for padding and
        // rounding in the slider.
        assertTrue("blur $blur", blur > 0.4 && blur < 0.8)
        // The label mirrors the slider's progress as a whole number followed by a percent sign.
        assertEquals("${seekBar.progress}%", activity.findViewById<TextView>(R.id.tvProgress).text.toString())
        assertTrue(back.isEnabled)
        assertFalse(forward.isEnabled)

        // Undo returns blur to the 0.0 baseline set in @Before and disables itself again; redo
        // then restores the exact earlier value, so the delta is 0.0.
        back.performClick()
        assertEquals(0.0, beauty.blurIntensity, 0.0)
        assertFalse(back.isEnabled)
        forward.performClick()
        assertEquals(blur, beauty.blurIntensity, 0.0)

        // the reset menu item comes with the second history entry
        activity.onOptionsItemSelected(RoboMenuItem(R.id.menu_reset))
        // Reset zeroes the value and clears the history, so undo is disabled once more.
        assertEquals(0.0, beauty.blurIntensity, 0.0)
        assertFalse(back.isEnabled)

        // a new edit is not saved: back asks first, and only the dialog's OK leaves
        activity.clickItem(R.id.recyclerActionParams, 2)
        seekBar.drag(0.3f)
        // Back with an unsaved edit only opens the confirmation dialog; the activity keeps running
        // until the positive button is clicked.
        activity.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("确定不保存就退出吗？", dialog.messageView!!.text.toString())
        assertFalse(activity.isFinishing)
        dialog.positiveButton!!.performClick()
        assertTrue(activity.isFinishing)
        // Running the rest of the lifecycle exercises the release done on destroy.
        controller.pause().stop().destroy() // the kit is released
    }

    @Test
    fun saveWritesTheRenderedPhotoToDcim() {
        // mkdirs makes sure list() returns a set rather than null; the set taken before lets the
        // new file be found as a set difference.
        MediaPaths.dcimDir.mkdirs()
        val before = MediaPaths.dcimDir.list()!!.toSet()
        val activity = openEditor().get()

        activity.findViewById<View>(R.id.btnPrettifySave).performClick()
        // The save is only carried out once a frame is drawn, so the frame must come after the
        // click.
        activity.drawFrame()

        // Polls the main looper until the success toast appears, which the test takes as the point
        // where the file has been written and closed.
        awaitMain { PhotoHost.toastShown("保存成功") } // the file is written and closed
        val saved = MediaPaths.dcimDir.list()!!.toSet() - before
        // Exactly one new file must appear, and its name must be 17 digits followed by .jpg.
        assertTrue(saved.toString(), saved.single().matches(Regex("\\d{17}\\.jpg")))
        assertTrue(File(MediaPaths.dcimDir, saved.single()).length() > 0)
    }

    @Test
    fun cropCapturesToTempAndOpensCrop() {
        val activity = openEditor().get()

        // The first click opens the fourth top tab; the second click below picks that tab's second
        // parameter item.
        activity.clickItem(R.id.recyclerAction, 3) // 剪辑
        activity.clickItem(R.id.recyclerActionParams, 1) // 裁剪 (id 403)
        // As with saving, the capture that crop asks for only happens when a frame is drawn.
        activity.drawFrame()

        // The captured frame goes to temp.jpg in the external cache dir, and that absolute path is
        // handed to the crop screen.
        val temp = File(activity.externalCacheDir, "temp.jpg")
        // The crop screen is started only after the capture finishes, so this waits for the next
        // started activity instead of reading it at once.
        awaitMain { shadowOf(app).peekNextStartedActivity() != null }
        val started = shadowOf(app).nextStartedActivity
        assertEquals(PhotoCropActivity::class.java.name, started.component!!.className)
        assertEquals(temp.absolutePath, started.getStringExtra("data"))
        assertTrue(temp.length() > 0)
        // The crop activity is built from the very intent that was started, and the wait ends once
        // its CropImageView has a drawable loaded from the temp file.
        val crop = Robolectric.buildActivity(PhotoCropActivity::class.java, started).setup().get()
        PhotoHost.waitUntil("captured photo") { crop.findViewById<CropImageView>(R.id.cropImageView).drawable != null }
    }

    @Test
    fun withoutAPhotoTheScreenPausesResumesAndClosesAndTheContrastButtonDoesNothing() {
        // The intent has no "data" extra. The test passes if the touch and the lifecycle calls
        // below complete without throwing.
        val controller = Robolectric.buildActivity(PhotoPrettifyActivity::class.java, Intent(app, PhotoPrettifyActivity::class.java)).setup()
        val t = SystemClock.uptimeMillis()
        controller.get().findViewById<View>(R.id.ivContrast).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        controller.pause().resume().pause().stop().destroy()
    }

    @Test
    fun storedLicenceIsRefusedSoTheGateStaysShut() {
        // initBeautySdk is declared on AppContext, so the Robolectric application is cast to it.
        val context = app as AppContext
        // An empty stored key comes first, then a string that is not a valid licence; neither may
        // mark the SDK ready.
        SpManager.getInstance().putString("SP_BEAUTY_AUTH_KEY", "")
        context.initBeautySdk()
        assertFalse(AppContext.beautySdkReady)

        // whatever the config hands out, the SDK's own answer decides: it refuses
        SpManager.getInstance().putString("SP_BEAUTY_AUTH_KEY", "not-a-licence")
        // Here the stored value is what the SDK is set up with, and the SDK's refusal decides
        // readiness.
        context.initBeautySdk()
        assertFalse(AppContext.beautySdkReady)
    }
}
