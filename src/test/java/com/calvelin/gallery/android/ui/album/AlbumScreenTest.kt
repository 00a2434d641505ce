/*
 * Robolectric tests for the album screen (AlbumItemActivity): listing photos by day, adding photos
 * through the picker by copy or move, multi-select delete, rename, and deleting the album with or
 * without its photos. Each test first puts files on external storage and into the provider from
 * PhotoHost.mediaStore. It then opens the screen through AlbumHost and drives it through the
 * overflow menu, popup rows and dialogs. It polls with PhotoHost.waitUntil, because loading and
 * file work finish later on the looper or on other threads. Where the app hands a path to the
 * media scanner, syncWhenScanned or PhotoHost.syncScanner feeds that path into the provider so the
 * screen's reload can see the change.
 */
package com.calvelin.gallery.android.ui.album

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.gallery.media.Medium
import app.gallery.prettify.MediaPaths
import com.alibaba.android.arouter.launcher.ARouter
import com.bagua.zmalbum.R
import com.blankj.utilcode.util.TimeUtils
import com.calvelin.gallery.android.adapter.PhotoGridAdapter
import com.calvelin.gallery.android.data.entity.ThumbnailSection
import com.calvelin.gallery.android.ui.album.AlbumHost.albums
import com.calvelin.gallery.android.ui.album.AlbumHost.media
import com.calvelin.gallery.android.ui.album.AlbumHost.open
import com.calvelin.gallery.android.ui.photo.MediaActivity
import com.calvelin.gallery.android.ui.photo.PhotoHost
import com.calvelin.gallery.android.views.AlertDialog
import com.dorromex.baselib.view.LoadingLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaScannerConnection
import java.io.File
import java.util.Date

/** The album screen, adding photos, deleting photos, rename, delete the album. */
@RunWith(RobolectricTestRunner::class)
class AlbumScreenTest {
    /**
     * A new provider is registered under the MediaStore authority for each test instance, before
     * any screen queries it.
     */
    private val store = PhotoHost.mediaStore()
    /**
     * The folder behind the album "Trip"; tests check that it exists, or no longer exists, after
     * copy, move, rename and delete.
     */
    private val trip = File(MediaPaths.galleryDir, "Trip")

    init {
        // Granted in init so the permission is already in place when the first activity of the
        // test is built.
        PhotoHost.grantStorage()
    }

    @After
    fun tearDown() {
        // Album state is reset first, then ARouter is destroyed, so the next test's navigation
        // starts from a new router instance.
        AlbumHost.reset()
        ARouter.openDebug()
        ARouter.getInstance().destroy()
    }

    private fun AlbumItemActivity.menu(title: String) {
        // clickMenuItem returns false if nothing handled menu_more, so this fails on screens
        // without the overflow item, such as the camera album checked at the end of the first
        // test.
        assertTrue(shadowOf(this).clickMenuItem(R.id.menu_more))
        AlbumHost.tapPopupRow(title)
    }

    /** Picks the named photos in the picker the album screen started, and hands the result back. */
    private fun AlbumItemActivity.pick(vararg names: String) {
        // The album screen must already have started the picker for a result; if it has not,
        // request is null and the next line throws.
        val request = shadowOf(this).nextStartedActivityForResult
        assertEquals(MediaActivity::class.java.name, request.intent.component!!.className)
        // The picker is built from the very intent the album screen sent, so it sees the same
        // extras the real launch would.
        val picker = Robolectric.buildActivity(MediaActivity::class.java, request.intent).setup().get()
        val grid = picker.findViewById<RecyclerView>(R.id.recyclerPhoto)
        // More than one child means the grid has laid out at least one row beyond the first.
        PhotoHost.waitUntil("picker grid") { grid.childCount > 1 }
        for (name in names) {
            // The adapter data mixes day sections with Medium items, so the index is an adapter
            // position that includes the headers; an unknown name gives -1, and the !! below then
            // throws.
            val index = (grid.adapter as PhotoGridAdapter).data.indexOfFirst { it is Medium && it.name == name }
            grid.findViewHolderForAdapterPosition(index)!!.itemView.findViewById<View>(R.id.cbGridPhoto).performClick()
        }
        assertTrue(shadowOf(picker).clickMenuItem(R.id.menu_complete))
        // Only the picker's result code is forwarded, with null data, in the same way a real
        // activity result would arrive.
        shadowOf(this).receiveResult(request.intent, shadowOf(picker).resultCode, null)
    }

    /** Hands what the app gave the scanner to the index once the file is there and scanned. */
    private fun syncWhenScanned(file: File) {
        // Waits both for the file and for the app to have passed its absolute path to the scanner;
        // only then does syncScanner have the path to index.
        PhotoHost.waitUntil("scan of $file") { file.exists() && ShadowMediaScannerConnection.getSavedPaths().contains(file.absolutePath) }
        PhotoHost.syncScanner(store)
    }

    @Test
    fun albumScreenListsItsPhotosByDayAndItsMenus() {
        AlbumHost.putInAlbum(store, "Trip/t1.jpg")
        AlbumHost.putInAlbum(store, "Trip/t2.jpg", daysAgo = 1)
        // This file sits outside Trip, so it must not appear in the album's list.
        PhotoHost.putFile("DCIM/Camera/a.jpg")
        val tab = AlbumHost.tab()
        val screen = tab.open("Trip")
        PhotoHost.waitUntil("photos") { screen.media().size == 2 }

        assertEquals("Trip", screen.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(listOf("t1.jpg", "t2.jpg"), screen.media().map { it.name })
        assertEquals(2, screen.photoFragment.photoAdapter.data.count { it is ThumbnailSection })
        assertTrue(shadowOf(screen).clickMenuItem(R.id.menu_more))
        assertEquals(listOf("添加照片", "多选", "修改相册名称", "删除相册"), AlbumHost.popupTexts())

        // A system album opened from the same tab offers select but no overflow menu.
        val camera = tab.open("相机")
        PhotoHost.waitUntil("camera photos") { camera.media().map { it.name } == listOf("a.jpg") }
        val menu = camera.findViewById<Toolbar>(R.id.toolBar).menu
        assertNotNull(menu.findItem(R.id.menu_select))
        assertNull(menu.findItem(R.id.menu_more))
    }

    @Test
    fun copyTwoPhotosInThenMoveOne() {
        AlbumHost.putInAlbum(store, "Trip/t1.jpg")
        val a = PhotoHost.putFile("DCIM/Camera/a.jpg")
        val b = PhotoHost.putFile("DCIM/Camera/b.jpg")
        val c = PhotoHost.putFile("DCIM/Camera/c.jpg")
        val screen = AlbumHost.open("Trip")

        // Copy: the originals a and b must still exist afterwards, alongside the new copies in
        // Trip.
        screen.menu("添加照片")
        screen.pick("a.jpg", "b.jpg")
        AlbumHost.tapPopupRow("复制")
        PhotoHost.waitUntil("copied") { PhotoHost.toastShown("添加成功") }
        assertTrue(File(trip, "a.jpg").exists() && File(trip, "b.jpg").exists() && a.exists() && b.exists())

        screen.menu("添加照片")
        screen.pick("c.jpg")
        // Move: c must end up in Trip and be gone from the camera folder.
        AlbumHost.tapPopupRow("移动")
        PhotoHost.waitUntil("moved") { File(trip, "c.jpg").exists() && !c.exists() }
    }

    /** Opens the empty album Trip, with a.jpg in the camera folder to add, once its empty view shows. */
    private fun openEmptyTrip(): AlbumItemActivity {
        trip.mkdirs()
        PhotoHost.putFile("DCIM/Camera/a.jpg")
        val screen = AlbumHost.open("Trip")
        val layout = screen.findViewById<LoadingLayout>(R.id.loadingLayout)
        // The retry button may not be inflated yet, hence the null-safe call; its being shown
        // means the load has finished with nothing to list.
        PhotoHost.waitUntil("empty view") { layout.findViewById<View>(R.id.empty_retry_button)?.isShown == true }
        return screen
    }

    @Test
    fun emptyAlbumsAddButtonOpensThePickerAndTheAlbumIsFoundAfterTheCopy() {
        val screen = openEmptyTrip()
        val layout = screen.findViewById<LoadingLayout>(R.id.loadingLayout)
        val add = layout.findViewById<TextView>(R.id.empty_retry_button)
        // In an album, the empty view's button reads "添加照片" and starts the same add flow as the
        // menu item.
        assertEquals("添加照片", add.text.toString())

        add.performClick()
        screen.pick("a.jpg")
        AlbumHost.tapPopupRow("复制")
        // The copied file reaches the screen only after it has been indexed, so it must be scanned
        // and synced before the grid can fill.
        syncWhenScanned(File(trip, "a.jpg"))
        PhotoHost.waitUntil("album found, grid filled") { screen.media().map { it.name } == listOf("a.jpg") }
    }

    @Test
    fun emptyAlbumsAddButtonAndPhotosStillShowAfterTheScreenIsDetachedAndAttachedAgain() {
        val screen = openEmptyTrip()
        val layout = screen.findViewById<LoadingLayout>(R.id.loadingLayout)
        val parent = layout.parent as ViewGroup
        // The loading layout is detached and attached again, then the empty view is asked for once
        // more. The button's click and the later grid must still work on the reattached views.
        parent.removeView(layout)
        parent.addView(layout)
        screen.photoFragment.showEmptyView()

        layout.findViewById<View>(R.id.empty_retry_button).performClick()
        screen.pick("a.jpg")
        AlbumHost.tapPopupRow("复制")
        syncWhenScanned(File(trip, "a.jpg"))
        PhotoHost.waitUntil("grid filled") { screen.media().map { it.name } == listOf("a.jpg") }
        // The recycler being shown proves the layout switched from the empty view to the content.
        assertTrue(layout.findViewById<View>(R.id.recyclerPhoto).isShown)
    }

    @Test
    fun deleteAPhotoInTheAlbum() {
        val t1 = AlbumHost.putInAlbum(store, "Trip/t1.jpg")
        AlbumHost.putInAlbum(store, "Trip/t2.jpg")
        val screen = AlbumHost.open("Trip")
        PhotoHost.waitUntil("photos") { screen.media().size == 2 }

        screen.menu("多选")
        val grid = screen.findViewById<RecyclerView>(R.id.recyclerPhoto)
        val index = screen.photoFragment.photoAdapter.data.indexOfFirst { it is Medium && it.name == "t1.jpg" }
        // Select mode is entered later on the looper, so the test waits for the tick box before
        // clicking it.
        PhotoHost.waitUntil("select mode") { grid.findViewHolderForAdapterPosition(index)!!.itemView.findViewById<View>(R.id.cbGridPhoto).isShown }
        grid.findViewHolderForAdapterPosition(index)!!.itemView.findViewById<View>(R.id.cbGridPhoto).performClick()
        assertEquals("已选1项", screen.findViewById<TextView>(R.id.tvActionTitle).text.toString())

        screen.findViewById<View>(R.id.ibActionDelete).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The confirmation message carries the number of selected photos, here 1.
        assertEquals("确定删除这1张照片吗？", dialog.messageView!!.text.toString())
        dialog.positiveButton!!.performClick()
        // Waits for t1 to be removed and for its path to reach the scanner, so that syncScanner
        // drops it from the index.
        PhotoHost.waitUntil("deleted") { !t1.exists() && ShadowMediaScannerConnection.getSavedPaths().contains(t1.absolutePath) }
        PhotoHost.syncScanner(store)
        PhotoHost.waitUntil("grid refreshed") { screen.media().map { it.name } == listOf("t2.jpg") }
    }

    @Test
    fun renameRefusesAnExistingNameThenMovesTheFolderAndRetitles() {
        AlbumHost.putInAlbum(store, "Trip/t1.jpg")
        // An existing folder "Old" makes the first rename attempt collide.
        File(MediaPaths.galleryDir, "Old").mkdirs()
        val screen = AlbumHost.open("Trip")

        screen.menu("修改相册名称")
        val dialog = ShadowDialog.getLatestDialog()
        val name = dialog.findViewById<EditText>(R.id.etAlbumName)
        assertEquals("Trip", name.text.toString())
        name.setText("Old")
        // button1 is the dialog's positive button; a name that is already taken only raises a
        // toast.
        dialog.findViewById<View>(android.R.id.button1).performClick()
        assertTrue(PhotoHost.toastShown("相册名称已存在"))

        name.setText("Holiday")
        dialog.findViewById<View>(android.R.id.button1).performClick()
        // A valid name dismisses the dialog at once, before the folder work finishes.
        assertFalse(dialog.isShowing)
        // The photo is now under Holiday and must be scanned before the screen can list it again.
        syncWhenScanned(File(MediaPaths.galleryDir, "Holiday/t1.jpg"))
        PhotoHost.waitUntil("renamed") { PhotoHost.toastShown("修改成功") }
        PhotoHost.waitUntil("retitled") { screen.findViewById<TextView>(R.id.tvTitle).text.toString() == "Holiday" }
        // Renaming moves the folder, so the old Trip folder must be gone.
        assertFalse(trip.exists())
        assertEquals(listOf("t1.jpg"), screen.media().map { it.name })
    }

    @Test
    fun renameThatCannotMakeTheFolderFailsAndDeleteOfAFolderGoneFromDiskCloses() {
        trip.mkdirs()
        val screen = AlbumHost.open("Trip")
        screen.menu("修改相册名称")
        val dialog = ShadowDialog.getLatestDialog()
        // longer than a file name may be
        dialog.findViewById<EditText>(R.id.etAlbumName).setText("a".repeat(256))
        dialog.findViewById<View>(android.R.id.button1).performClick()
        // A 256-character name cannot become a folder; the failure toast shows and the dialog
        // closes.
        PhotoHost.waitUntil("rename failed") { PhotoHost.toastShown("重命名失败") }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // The failed rename leaves the original folder in place.
        assertTrue(trip.isDirectory)

        // The empty folder is removed behind the screen's back; deleting the album still reports
        // success and closes the screen.
        trip.delete()
        screen.menu("删除相册")
        AlbumHost.tapPopupRow("删除相册，同时删除照片")
        PhotoHost.waitUntil("deleted, closed") { PhotoHost.toastShown("删除成功") && screen.isFinishing }
    }

    @Test
    fun deleteKeepingPhotosMovesThemToADatedFolderAndDeletingRemovesThem() {
        AlbumHost.putInAlbum(store, "Trip/t1.jpg")
        val o1 = AlbumHost.putInAlbum(store, "Old/o1.jpg")
        // The folder where "keep photos" puts them: DCIM plus today's date in yyyy-MM-dd form. It
        // is removed in finally so later tests in this JVM do not see it.
        val dated = File(MediaPaths.dcimDir, TimeUtils.getSafeDateFormat("yyyy-MM-dd").format(Date()))
        val tab = AlbumHost.tab()
        try {
            val keep = tab.open("Trip")
            keep.menu("删除相册")
            // The delete popup offers exactly these two rows, keep photos first.
            assertEquals(listOf("删除相册，但不删除照片", "删除相册，同时删除照片"), AlbumHost.popupTexts())
            AlbumHost.tapPopupRow("删除相册，但不删除照片")
            PhotoHost.waitUntil("deleted, closed") { PhotoHost.toastShown("删除成功") && keep.isFinishing }
            // Keeping the photos moves t1 into the dated folder and removes Trip.
            assertTrue(File(dated, "t1.jpg").exists())
            assertFalse(trip.exists())
            // The album screen's refresh event reaches the tab.
            PhotoHost.waitUntil("tab refreshed") { tab.albums().none { it.displayName == "Trip" } }

            val drop = tab.open("Old")
            drop.menu("删除相册")
            AlbumHost.tapPopupRow("删除相册，同时删除照片")
            PhotoHost.waitUntil("deleted with photos, closed") { drop.isFinishing }
            // Deleting with photos removes both o1 and its Old folder.
            assertFalse(o1.exists() || o1.parentFile!!.exists())
            // o1 must not have been moved into the dated folder either.
            assertFalse(File(dated, "o1.jpg").exists())
        } finally {
            dated.deleteRecursively()
        }
    }
}
