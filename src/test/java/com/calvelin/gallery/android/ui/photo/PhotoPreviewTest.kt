/*
 * Covers the photo preview pager and its video player, starting from the grid the way a user
 * would. The init block prepares the media store and storage permission whenever JUnit creates an
 * instance for a test, and tearDown resets that host state and the router. openPreview hosts
 * IndexPhotoFragment, waits for the grid, taps a cell by file name and builds PhotoPreviewActivity
 * from the intent that the tap started. It keeps the controller in screen so that the video tests
 * can run the teardown themselves. The tests then check paging, per-type actions and delete
 * dialogs, the licence refusal on edit, player states and leaving full screen.
 */
package com.calvelin.gallery.android.ui.photo

import android.content.pm.ActivityInfo
import android.media.MediaMetadataRetriever
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.gallery.media.Medium
import app.util.common.tools.SpManager
import com.alibaba.android.arouter.launcher.ARouter
import com.bagua.zmalbum.R
import com.calvelin.gallery.android.AppContext
import com.calvelin.gallery.android.backend
import com.calvelin.gallery.android.adapter.PhotoGridAdapter
import com.calvelin.gallery.android.ui.MainActivity
import com.calvelin.gallery.android.views.AlertDialog
import com.calvelin.gallery.android.widgets.player.VideoPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever

/** The preview pager and the video player's controls. */
@RunWith(RobolectricTestRunner::class)
class PhotoPreviewTest {
    init {
        PhotoHost.mediaStore()
        PhotoHost.grantStorage()
    }

    @After
    fun tearDown() {
        // Clears the host state that PhotoHost set up, so files and toasts from one test do not
        // leak into the next.
        PhotoHost.reset()
        ARouter.openDebug()
        ARouter.getInstance().destroy()
    }

    /**
     * Null until openPreview runs; the video tests use it to pause, stop and destroy the screen
     * they opened.
     */
    private var screen: ActivityController<PhotoPreviewActivity>? = null

    /** Opens the tab, taps the named cell and starts the preview the tap asked for. */
    private fun openPreview(name: String): PhotoPreviewActivity {
        val fragment = PhotoHost.host(IndexPhotoFragment())
        val recycler = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerPhoto)
        // The grid is filled asynchronously, so a cell can only be tapped after the first children
        // appear.
        PhotoHost.waitUntil("grid") { recycler.childCount > 0 }
        // The adapter data holds other entries as well as Medium, so items are matched on type and
        // name. A name that is not found gives -1, findViewHolderForAdapterPosition then returns
        // null and the !! throws.
        val index = (recycler.adapter as PhotoGridAdapter).data.indexOfFirst { it is Medium && it.name == name }
        recycler.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        // nextStartedActivity takes the intent off the queue, so later checks in the same test see
        // only activities started after this one.
        val intent = shadowOf(PhotoHost.app).nextStartedActivity
        assertEquals(PhotoPreviewActivity::class.java.name, intent.component!!.className)
        screen = Robolectric.buildActivity(PhotoPreviewActivity::class.java, intent).setup()
        return screen!!.get()
    }

    private fun PhotoPreviewActivity.pager() = findViewById<ViewPager>(R.id.photoPager)

    @Test
    fun previewPagesDeletesAndRefusesEditWithoutLicence() {
        PhotoHost.putFile("DCIM/Camera/a.jpg")
        // a.jpg is from today and b.jpg from one day ago, so b sorts second and the preview opens
        // on page 1.
        val b = PhotoHost.putFile("DCIM/Camera/b.jpg", daysAgo = 1)
        val preview = openPreview("b.jpg")
        assertEquals(2, preview.pager().adapter!!.count)
        assertEquals(1, preview.pager().currentItem)

        // the config is read (its auth is ""), and the SDK set up with it refuses: no editor
        val configs = backend().received("/photo/v1/getConfig").size
        preview.findViewById<View>(R.id.tvActionEdit).performClick()
        PhotoHost.waitUntil("refusal") { PhotoHost.toastShown("请升级到最新版本，否则美颜功能无法使用。") }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(backend().received("/photo/v1/getConfig").size > configs)
        // The config's auth value is stored as an empty string, not left absent, so null is used
        // as the default to tell the two cases apart.
        assertEquals("", SpManager.getInstance().preferences.getString("SP_BEAUTY_AUTH_KEY", null))
        assertFalse(AppContext.beautySdkReady)
        // The refusal means no editor activity was started.
        assertNull(shadowOf(PhotoHost.app).nextStartedActivity)

        preview.findViewById<View>(R.id.tvActionDel).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog wording counts the items, here one photo.
        assertEquals("确定删除这1张照片吗？", dialog.messageView!!.text.toString())
        dialog.positiveButton!!.performClick()
        // Deletion removes the page asynchronously, so the test polls until the adapter count
        // falls from 2 to 1.
        PhotoHost.waitUntil("page removed") { preview.pager().adapter!!.count == 1 }
        assertTrue(!b.exists())
        assertTrue(PhotoHost.toastShown("删除成功"))
    }

    @Test
    fun deletingAPhotoAlreadyGoneFromDiskSaysItFailedAndKeepsThePage() {
        PhotoHost.putFile("DCIM/Camera/a.jpg")
        val b = PhotoHost.putFile("DCIM/Camera/b.jpg", daysAgo = 1)
        val preview = openPreview("b.jpg")
        // The file is removed behind the app's back, so the delete it asks for can only fail.
        b.delete()
        preview.findViewById<View>(R.id.tvActionDel).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).positiveButton!!.performClick()
        PhotoHost.waitUntil("failure") { PhotoHost.toastShown("删除失败") }
        assertFalse(PhotoHost.toastShown("删除成功"))
        // On failure the pager keeps both pages.
        assertEquals(2, preview.pager().adapter!!.count)
    }

    @Test
    fun pagesOfEachTypeGetTheirOwnActions() {
        PhotoHost.putFile("DCIM/Camera/a.jpg")
        // The three types sit on pages 0, 1 and 2 in order of age: image, GIF, video.
        PhotoHost.putFile("DCIM/Camera/b.gif", daysAgo = 1)
        PhotoHost.putFile("DCIM/Camera/c.mp4", daysAgo = 2)
        val preview = openPreview("a.jpg")
        val actions = preview.findViewById<View>(R.id.actionLayout)
        assertEquals(View.VISIBLE, actions.visibility)
        // blessing: the home screen's 趣玩图 tab, where the blessings are
        preview.findViewById<View>(R.id.tvActionPrettify).performClick()
        val home = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        assertEquals(1, home.getIntExtra("tab", -1))

        // On the GIF page the action bar is hidden, the edit button only shows a toast, and the
        // delete prompt calls the item an image rather than a photo.
        preview.pager().currentItem = 1
        assertEquals(View.GONE, actions.visibility)
        preview.findViewById<View>(R.id.tvActionEdit).performClick()
        assertTrue(PhotoHost.toastShown("GIF图不支持该功能"))
        shadowOf(preview).clickMenuItem(R.id.menu_delete)
        assertEquals("确定删除这1张图片吗？", (ShadowDialog.getLatestDialog() as AlertDialog).messageView!!.text.toString())

        preview.pager().currentItem = 2
        // On the video page the same menu item asks about a video instead.
        shadowOf(preview).clickMenuItem(R.id.menu_delete)
        assertEquals("确定删除这1个视频吗？", (ShadowDialog.getLatestDialog() as AlertDialog).messageView!!.text.toString())
    }

    private fun videoPlayer(preview: PhotoPreviewActivity): VideoPlayer {
        // The pager builds the video page asynchronously, so the player is looked up only after it
        // exists.
        PhotoHost.waitUntil("video page") { preview.findViewById<VideoPlayer>(R.id.player) != null }
        return preview.findViewById(R.id.player)
    }

    @Test
    fun videoControllerPlaysPausesResumesAndShowsTimes() {
        val clip = PhotoHost.putFile("DCIM/Camera/clip.mp4", bytes = javaClass.getResource("/media/clip.mp4")!!.readBytes())
        // A duration of 2000 ms is shown as 00:02 in the total-time label.
        ShadowMediaMetadataRetriever.addMetadata(clip.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000")
        val player = videoPlayer(openPreview("clip.mp4"))
        assertEquals("00:02", player.findViewById<TextView>(R.id.tvTotalTime).text.toString())
        assertEquals("00:00", player.findViewById<TextView>(R.id.tvCurrentTime).text.toString())

        player.findViewById<View>(R.id.ivStart).performClick()
        // The display gives the texture view its surface, as a window would.
        var released = false
        // The anonymous subclass records release(), so the test can check that destroying the
        // screen frees the texture.
        val texture = object : android.graphics.SurfaceTexture(0) {
            override fun release() {
                released = true
                super.release()
            }
        }
        // Under Robolectric nothing gives the texture view a surface, so the listener callback is
        // called directly with a 320×240 size.
        player.onSurfaceTextureAvailable(texture, 320, 240)
        PhotoHost.waitUntil("playing") { player.isPlaying }
        // The small button's icon is checked through the resource it was created from: one icon
        // while playing, another while paused.
        assertEquals(R.drawable.ic_playing, shadowOf(player.findViewById<android.widget.ImageView>(R.id.ivStartSmall).drawable).createdFromResId)

        player.findViewById<View>(R.id.ivStartSmall).performClick()
        assertTrue(player.isPaused)
        assertEquals(R.drawable.ic_pause, shadowOf(player.findViewById<android.widget.ImageView>(R.id.ivStartSmall).drawable).createdFromResId)

        player.findViewById<View>(R.id.ivStart).performClick()
        assertTrue(player.isPlaying)
        assertEquals(R.drawable.ic_playing, shadowOf(player.findViewById<android.widget.ImageView>(R.id.ivStartSmall).drawable).createdFromResId)

        // played to its end, a tap on the completion overlay plays it again
        PhotoHost.waitUntil("completed") { player.isCompleted }
        // The completion overlay replays the video.
        player.findViewById<View>(R.id.complete).performClick()
        PhotoHost.waitUntil("replaying") { player.isPlaying }
        // the screen's teardown releases the player and the texture it kept, and stops its progress timer, which would
        // tick on into later tests
        screen!!.pause().stop().destroy()
        // Only the screen's teardown can set this flag, since release() is not called anywhere
        // else in this test.
        assertTrue(released)
    }

    @Test
    fun videoThatCannotBeOpenedShowsAnErrorAndStartsOnceItCan() {
        val bytes = javaClass.getResource("/media/clip.mp4")!!.readBytes()
        val clip = PhotoHost.putFile("DCIM/Camera/clip.mp4", bytes = bytes)
        val player = videoPlayer(openPreview("clip.mp4"))
        // The file is deleted after the page is built, so the player's first attempt to open it
        // fails.
        assertTrue(clip.delete())

        player.findViewById<View>(R.id.ivStart).performClick()
        // The surface arriving is what makes the player try to open the file, and that attempt
        // ends in the error state.
        player.onSurfaceTextureAvailable(android.graphics.SurfaceTexture(0), 320, 240)
        assertTrue(player.isError)

        // With the same bytes written back, a second start succeeds without a new surface.
        clip.writeBytes(bytes)
        player.findViewById<View>(R.id.ivStart).performClick()
        PhotoHost.waitUntil("playing") { player.isPlaying }
        screen!!.pause().stop().destroy()
    }

    @Test
    fun backLeavesFullScreenVideoBeforeClosing() {
        PhotoHost.putFile("DCIM/Camera/clip.mp4")
        val preview = openPreview("clip.mp4")
        val player = videoPlayer(preview)
        // The player's first child is the part that moves to the window's content view in full
        // screen and back on exit.
        val container = player.getChildAt(0)

        player.findViewById<View>(R.id.ivFullScreen).performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, preview.requestedOrientation)
        // In full screen the container is reparented into android.R.id.content and the orientation
        // is forced to landscape.
        assertSame(preview.findViewById<ViewGroup>(android.R.id.content), container.parent)

        // The first back only leaves full screen, putting the container back under the player and
        // the orientation back to portrait, and the activity does not finish.
        preview.onBackPressed()
        assertTrue(player.isNormalScreen)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, preview.requestedOrientation)
        assertSame(player, container.parent)
        assertTrue(!preview.isFinishing)
    }
}
