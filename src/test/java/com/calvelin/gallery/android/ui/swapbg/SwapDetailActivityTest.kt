/*
 * Covers the swap-background detail screen, opened for background 303, whose page is a
 * SwapItemFragment. pick runs the picker flow end to end: it taps the upload button, builds the
 * MediaActivity that the tap started for a result, taps the portrait's cell and hands the picker's
 * result back to the host activity. The fake backend's cut-out then becomes a StickerView over the
 * template. The tests check dragging and deleting the sticker, saving a JPEG to DCIM, failed
 * uploads, paged loading, rebuilding the ad page and the ad switch. SP_BACKGROUND_AD is set to 0
 * before each test, and BackgroundState's shared list is cleared after each one.
 */
package com.calvelin.gallery.android.ui.swapbg

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import app.gallery.prettify.MediaPaths
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.gallery.media.Medium
import app.gallery.selection.BackgroundState
import app.util.common.tools.SpManager
import com.alibaba.android.arouter.launcher.ARouter
import com.bagua.zmalbum.R
import com.calvelin.gallery.android.awaitMain
import com.calvelin.gallery.android.adapter.PhotoGridAdapter
import com.calvelin.gallery.android.backend
import com.calvelin.gallery.android.data.entity.BgTempData
import com.calvelin.gallery.android.ui.photo.MediaActivity
import com.calvelin.gallery.android.ui.photo.PhotoHost
import com.calvelin.gallery.android.views.StickerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

/** The swap detail (/swap/detail): a portrait's cut-out as a sticker over the template, saved to DCIM. */
@RunWith(RobolectricTestRunner::class)
class SwapDetailActivityTest {
    /**
     * The Robolectric application, whose shadow records the toasts shown.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every read returns the dcimDir that MediaPaths reports at that moment.
     */
    private val dcim get() = MediaPaths.dcimDir

    @Before
    fun adSwitchFromConfig() {
        // what the launcher screen stores from the backend's config (background_ad 0: the download path)
        SpManager.getInstance().preferences.edit().putInt("SP_BACKGROUND_AD", 0).commit()
    }

    init {
        PhotoHost.mediaStore()
        PhotoHost.grantStorage()
    }

    @After
    fun reset() {
        PhotoHost.reset()
        // bgTempList is shared static state, and one test fills it, so it is cleared to keep later
        // tests from seeing those entries.
        BackgroundState.bgTempList.clear()
        ARouter.openDebug()
        ARouter.getInstance().destroy()
    }

    /** Opens background 303 the way the grid does, without a handed-over list, and returns its page. */
    private fun openDetail(): Pair<SwapDetailActivity, SwapItemFragment> {
        // The fake backend must exist before the activity asks it for the background list.
        backend()
        val intent = Intent(app, SwapDetailActivity::class.java).putExtra("id", 303)
        val activity = Robolectric.buildActivity(SwapDetailActivity::class.java, intent).setup().get()
        // The page fragment is tagged "f" plus its item id, so "f303" is background 303's page;
        // its view exists only once the pager has attached it.
        awaitMain { activity.supportFragmentManager.findFragmentByTag("f303")?.view != null }
        return activity to activity.supportFragmentManager.findFragmentByTag("f303") as SwapItemFragment
    }

    /** A portrait in external storage, chosen in the picker that 上传人像 opens; [beforeResult] runs before its choice is handed back. */
    private fun pick(fragment: SwapItemFragment, beforeResult: (File) -> Unit = {}) {
        // A real 60×80 PNG, so the picker and the cut-out both have a decodable image to work
        // with.
        val portrait = PhotoHost.putFile("Pictures/portrait.png", bytes = portraitPng())
        fragment.requireView().findViewById<Button>(R.id.btnUpImg).performClick()
        val host = shadowOf(fragment.requireActivity())
        val forPick = host.nextStartedActivityForResult
        // The picker is told to run in pick mode through the "isPick" boolean extra.
        assertTrue(forPick.intent.getBooleanExtra("isPick", false))
        val picker = Robolectric.buildActivity(MediaActivity::class.java, forPick.intent).setup().get()
        val recycler = picker.findViewById<RecyclerView>(R.id.recyclerPhoto)
        // The test waits until the grid holds more than one child before it looks for the
        // portrait's cell.
        PhotoHost.waitUntil("grid") { recycler.childCount > 1 }
        val cell = (recycler.adapter as PhotoGridAdapter).data.indexOfFirst { it is Medium && it.name == "portrait.png" }
        recycler.findViewHolderForAdapterPosition(cell)!!.itemView.performClick()
        // The hook runs after the cell is chosen but before the result is delivered, so it can
        // change the file between the pick and the upload.
        beforeResult(portrait)
        // The picker's result code and data are passed to the host by hand, since no real activity
        // stack returns them.
        host.receiveResult(forPick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    private fun portraitPng(): ByteArray {
        val out = java.io.ByteArrayOutputStream()
        // An all-black 60×80 RGB image encoded as PNG through the desktop JVM's ImageIO.
        ImageIO.write(BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB), "png", out)
        return out.toByteArray()
    }

    /**
     * Recursively collects the text of every TextView under the group, depth first.
     */
    private fun texts(group: ViewGroup): List<String> = (0 until group.childCount).map { group.getChildAt(it) }
        .flatMap { if (it is ViewGroup) texts(it) else listOfNotNull((it as? TextView)?.text?.toString()) }

    /**
     * These toasts have custom views, so a match is found by searching the texts inside each
     * toast's view.
     */
    private fun toastShown(text: String) = shadowOf(app).shownToasts.any { toast ->
        (toast.view as? ViewGroup)?.let { texts(it) }?.contains(text) == true
    }

    private fun View.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        // Down and event times share one timestamp; the event is recycled once it has been
        // dispatched.
        val event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
    }

    private fun uploadPortrait(fragment: SwapItemFragment): StickerView {
        pick(fragment)
        // The cut-out comes back asynchronously, so the test waits until the sticker holds a
        // bitmap.
        awaitMain { fragment.stickerView?.bitmap != null }
        return fragment.stickerView!!
    }

    @Test
    fun cutOutBecomesAStickerThatMovesAndIsRemoved() {
        val (activity, fragment) = openDetail()
        val view = fragment.requireView()
        assertEquals("背景3", activity.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertTrue(view.visible(R.id.llMake))

        val uploads = backend().received("/photo/v1/photoCutout").size
        val sticker = uploadPortrait(fragment)
        // Exactly one upload is sent per pick.
        assertEquals(uploads + 1, backend().received("/photo/v1/photoCutout").size)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(view.visible(R.id.btnDown))
        assertFalse(view.visible(R.id.llMake))
        // The sticker keeps the 60-pixel width of the portrait.
        assertEquals(60, sticker.bitmap.width)

        // dragging the sticker's middle moves it by as much
        sticker.draw(Canvas(Bitmap.createBitmap(sticker.width, sticker.height, Bitmap.Config.ARGB_8888)))
        // After a draw into an offscreen canvas, the picture's corners (0,0) and (60,80) are
        // mapped through the sticker matrix into view coordinates.
        val corners = floatArrayOf(0f, 0f, 60f, 80f).also { sticker.matrix.mapPoints(it) }
        // a point on the picture clear of both handles (top-left: delete, bottom-right: rotate)
        val (x, y) = corners[0] + (corners[2] - corners[0]) * 0.85f to corners[1] + (corners[3] - corners[1]) * 0.15f
        // The grab point sits 85% across and 15% down, clear of both handles. With unmapped
        // corners (0,0) and (60,80), that would be (51,12).
        touch(sticker, MotionEvent.ACTION_DOWN, x, y)
        touch(sticker, MotionEvent.ACTION_MOVE, x + 30, y + 20)
        touch(sticker, MotionEvent.ACTION_UP, x + 30, y + 20)
        val moved = floatArrayOf(0f, 0f).also { sticker.matrix.mapPoints(it) }
        // A 30, 20 drag must move the mapped top-left corner by the same 30, 20, within half a
        // pixel.
        assertArrayEquals(floatArrayOf(corners[0] + 30, corners[1] + 20), moved, 0.5f)

        // its delete handle sits on the moved top-left corner and takes it off the template
        sticker.draw(Canvas(Bitmap.createBitmap(sticker.width, sticker.height, Bitmap.Config.ARGB_8888)))
        // The delete handle follows the moved corner, and a single press on it removes the
        // sticker.
        touch(sticker, MotionEvent.ACTION_DOWN, moved[0], moved[1])
        assertNull(fragment.stickerView)
        assertEquals(0, view.findViewById<FrameLayout>(R.id.flSticker).childCount)

        // "change template" goes back to the list
        view.findViewById<Button>(R.id.btnNewMode).performClick()
        // This button closes the detail screen instead of resetting it.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun downloadWritesAJpegToDcimAndNextResets() {
        val (_, fragment) = openDetail()
        val view = fragment.requireView()
        // orEmpty covers a DCIM folder that does not exist yet, where list() returns null.
        val before = dcim.list().orEmpty().toSet()
        uploadPortrait(fragment)
        val down = view.findViewById<Button>(R.id.btnDown)
        assertEquals("下载到相册", down.text.toString())

        down.performClick()
        // The new file appears before it is fully written, so its length is polled separately
        // below.
        awaitMain { dcim.list().orEmpty().size > before.size }
        val saved = File(dcim, (dcim.list()!!.toSet() - before).single())
        assertTrue(saved.name.matches(Regex("\\d{17}\\.jpg")))
        awaitMain { saved.length() > 2 }
        // The first two bytes must be the JPEG start-of-image marker, FF D8.
        assertEquals(listOf(0xFF, 0xD8), saved.readBytes().take(2).map { it.toInt() and 0xFF })
        awaitMain { view.visible(R.id.llContinue) }
        assertFalse(view.visible(R.id.btnDown))
        assertTrue(toastShown("已保存到相册，请到相册\n中自行查看"))

        // Next clears the sticker and brings back the make panel for a new portrait.
        view.findViewById<Button>(R.id.btnNext).performClick()
        assertTrue(view.visible(R.id.llMake))
        assertFalse(view.visible(R.id.llContinue))
        assertNull(fragment.stickerView)
        assertEquals(0, view.findViewById<FrameLayout>(R.id.flSticker).childCount)
    }

    @Test
    fun refusedOrFailedUploadClosesTheLoadingPopupAndKeepsTheTemplate() {
        val (_, fragment) = openDetail()
        val view = fragment.requireView()

        // the cut-out finds nothing in a photo emptied once chosen: code -1 and its message
        pick(fragment) { it.writeBytes(ByteArray(0)) }
        // A loading popup is open while the upload runs, and it must close on refusal as well as
        // on failure.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        awaitMain { !ShadowDialog.getLatestDialog().isShowing }
        assertTrue(toastShown("no file"))

        // a failed upload
        backend().failNext("/photo/v1/photoCutout")
        pick(fragment)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        awaitMain { !ShadowDialog.getLatestDialog().isShowing }

        // After both bad uploads, the template is left as it was: make panel showing, no download
        // button and no sticker.
        assertTrue(view.visible(R.id.llMake))
        assertFalse(view.visible(R.id.btnDown))
        assertNull(fragment.stickerView)
    }

    @Test
    fun aFailedLoadMoreAsksForTheSamePageAgain() {
        val (activity, _) = openDetail()
        val refresh = activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // Lists the "page" field of each background-list request, in the order the backend
        // received them.
        val pages = { backend().received("/photo/v1/getBackgroundList").map { it.fields["page"] } }
        val before = pages().size
        backend().failNext("/photo/v1/getBackgroundList")
        // autoLoadMore returns true when it starts a load.
        assertTrue(refresh.autoLoadMore())
        // The load is triggered after a delay, so the looper is advanced two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        awaitMain { pages().size == before + 1 }
        // Each poll advances one more second, until the failed load has settled back to None.
        awaitMain { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); refresh.state == RefreshState.None }
        assertTrue(refresh.autoLoadMore())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        awaitMain { pages().size == before + 2 }
        // Both requests ask for page "2", which shows that the failed page number was not
        // advanced.
        assertEquals(listOf("2", "2"), pages().drop(before))
    }

    @Test
    fun anAdPageIsRebuiltWhenTheScreenIsRecreated() {
        // eight backgrounds handed over by the grid: the ad placeholder comes after the seventh
        BackgroundState.bgTempList.addAll((1..8).map { BgTempData(id = it, title = "背景$it") })
        // The opened id is 8, the last of the eight.
        val intent = Intent(app, SwapDetailActivity::class.java).putExtra("id", 8)
        val controller = Robolectric.buildActivity(SwapDetailActivity::class.java, intent).setup()
        // Position 7 is the ad placeholder, which sits after the seventh background and has item
        // id -1, hence the tag "f-1".
        controller.get().findViewById<ViewPager2>(R.id.pager).setCurrentItem(7, false)
        awaitMain { controller.get().supportFragmentManager.findFragmentByTag("f-1") is SwapAdFragment }

        // Recreating the activity must rebuild the ad page, which the wait below checks by its
        // view being attached.
        controller.recreate()
        awaitMain { controller.get().supportFragmentManager.findFragmentByTag("f-1")?.view != null }
    }

    @Test
    fun withTheAdSwitchOnDownloadOffersTheVideoAndSavesNothing() {
        // Turning the switch on changes the download button's text, and clicking it saves no file.
        SpManager.getInstance().preferences.edit().putInt("SP_BACKGROUND_AD", 1).commit()
        val (_, fragment) = openDetail()
        uploadPortrait(fragment)
        val down = fragment.requireView().findViewById<Button>(R.id.btnDown)
        assertEquals("观看视频即可下载", down.text.toString())
        // The count treats a missing DCIM folder as 0.
        val before = dcim.listFiles()?.size ?: 0

        down.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // After the click and an idle looper, DCIM holds the same number of files as before and
        // the button is still shown.
        assertEquals(before, dcim.listFiles()?.size ?: 0)
        assertTrue(down.visibility == View.VISIBLE)
    }
}
