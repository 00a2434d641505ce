/*
 * Robolectric tests for the photos tab grid (IndexPhotoFragment) and SimplePhotoFragment, hosted
 * in HostActivity through PhotoHost.host. They cover day headers, the GIF badge and the video
 * duration, and selection by long click, tick, day header and select all, with its cap. They also
 * cover delete with confirmation, selection across a reload and the error layout without
 * permission. The helpers find cells by adapter position in the adapter's mixed list of headers
 * and Medium items. Selection lives in the shared SelectionManager, so the tests read and reset it
 * there, and tearDown clears it for the next test.
 */
package com.calvelin.gallery.android.ui.photo

import android.media.MediaMetadataRetriever
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.gallery.media.Medium
import app.gallery.selection.SelectionManager
import com.alibaba.android.arouter.launcher.ARouter
import com.bagua.zmalbum.R
import com.calvelin.gallery.android.views.AlertDialog
import com.dorromex.baselib.view.LoadingLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever

/** The photos tab's grid, selection and delete. */
@RunWith(RobolectricTestRunner::class)
class PhotoGridTest {
    private val store = PhotoHost.mediaStore()

    @Before
    fun storage() = PhotoHost.grantStorage()

    @After
    fun tearDown() {
        PhotoHost.reset()
        ARouter.openDebug()
        ARouter.getInstance().destroy()
    }

    private fun showTab(): IndexPhotoFragment {
        // The fragment is committed synchronously into a new HostActivity; the wait then lets its
        // async load fill the grid.
        val fragment = PhotoHost.host(IndexPhotoFragment())
        PhotoHost.waitUntil("grid") { fragment.recycler().childCount > 0 }
        return fragment
    }

    private fun IndexPhotoFragment.recycler() = requireView().findViewById<RecyclerView>(R.id.recyclerPhoto)
    private fun IndexPhotoFragment.media() =
        (recycler().adapter as com.calvelin.gallery.android.adapter.PhotoGridAdapter).data.filterIsInstance<Medium>()
    private fun IndexPhotoFragment.cell(name: String): View {
        // The position includes the day headers; a missing name gives -1, and the !! below then
        // throws.
        val index = (recycler().adapter as com.calvelin.gallery.android.adapter.PhotoGridAdapter).data
            .indexOfFirst { it is Medium && it.name == name }
        return recycler().findViewHolderForAdapterPosition(index)!!.itemView
    }

    @Test
    fun tabShowsMediaByDayWithGifBadgeAndVideoDuration() {
        val jpeg = java.io.ByteArrayOutputStream().also {
            // A real 64 by 48 JPEG, so the image loader can decode it into a BitmapDrawable
            // (checked at the end of the test).
            javax.imageio.ImageIO.write(java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", it)
        }
        PhotoHost.putFile("DCIM/Camera/a.jpg", bytes = jpeg.toByteArray())
        // The upper-case extension is still recognised as a GIF and gets a badge.
        PhotoHost.putFile("DCIM/Camera/b.GIF")
        val video = PhotoHost.putFile("DCIM/Camera/c.mp4", daysAgo = 1)
        // A text file is not media and never appears in the grid.
        PhotoHost.putFile("Download/notes.txt")
        // 65000 ms is 65 seconds, shown in the cell as "01:05".
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "65000")

        val fragment = showTab()

        assertEquals("照片", fragment.requireView().findViewById<Toolbar>(R.id.toolBar).title)
        // In layout order: today's header, the GIF badge, yesterday's header, then the video's
        // duration.
        assertEquals(listOf("今日", "GIF", "昨日", "01:05"), PhotoHost.texts(fragment.recycler()))
        assertEquals(mapOf("a.jpg" to 1, "b.GIF" to 4, "c.mp4" to 2), fragment.media().associate { it.name to it.type })
        // the cell shows its photo once the image loader is done
        PhotoHost.waitUntil("photo in its cell") {
            fragment.cell("a.jpg").findViewById<ImageView>(R.id.ivGridPhoto).drawable is BitmapDrawable
        }
    }

    @Test
    fun selectTwoAndDeleteWithConfirm() {
        val a = PhotoHost.putFile("DCIM/Camera/a.jpg")
        val b = PhotoHost.putFile("DCIM/Camera/b.jpg")
        val c = PhotoHost.putFile("DCIM/Camera/c.jpg", daysAgo = 3)
        val fragment = showTab()
        val host = fragment.requireActivity() as HostActivity

        // A long click enters select mode and selects a.jpg; b.jpg's tick appears only once that
        // mode is on.
        fragment.cell("a.jpg").performLongClick()
        PhotoHost.waitUntil("select mode") { fragment.cell("b.jpg").findViewById<View>(R.id.cbGridPhoto).isShown }
        fragment.cell("b.jpg").findViewById<View>(R.id.cbGridPhoto).performClick()
        // The action bar counts both picks: a from the long click and b from the tick.
        assertEquals("已选2项", host.actionView!!.findViewById<TextView>(R.id.tvActionTitle).text.toString())

        host.actionView!!.findViewById<View>(R.id.ibActionDelete).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("确定删除这2张照片吗？", dialog.messageView!!.text.toString())
        dialog.positiveButton!!.performClick()
        // The files vanish first; syncScanner then drops them from the index so the reload leaves
        // only c.jpg.
        PhotoHost.waitUntil("files deleted") { !a.exists() && !b.exists() }
        PhotoHost.syncScanner(store)

        PhotoHost.waitUntil("grid refreshed") { fragment.media().size == 1 }
        assertEquals("c.jpg", fragment.media().single().name)
        assertTrue(c.exists())
        // A finished delete also clears the selection.
        assertEquals(0, SelectionManager.getSelectedCount())
    }

    @Test
    fun aSelectedPhotoChangedOnDiskStaysSelectedAfterTheReload() {
        val a = PhotoHost.putFile("DCIM/Camera/a.jpg")
        PhotoHost.putFile("DCIM/Camera/b.jpg")
        val fragment = showTab()
        fragment.cell("a.jpg").performLongClick()
        val before = fragment.media().single { it.name == "a.jpg" }

        // Appending bytes changes the file's size; the scan then makes the grid reload with a new
        // Medium for a.jpg.
        a.appendBytes("edited".toByteArray())
        store.scan(a.path)
        PhotoHost.waitUntil("reloaded") { fragment.media().single { it.name == "a.jpg" }.size != before.size }

        // The reloaded a.jpg still counts as selected, and removing it empties the selection, so
        // it matches the same selection entry.
        assertTrue(SelectionManager.isSelected(fragment.media().single { it.name == "a.jpg" }))
        SelectionManager.removeMedium(fragment.media().single { it.name == "a.jpg" })
        assertEquals(0, SelectionManager.getSelectedCount())
    }

    @Test
    fun dayHeaderSelectsItsDayAndSelectAllCapsAtTheLimit() {
        PhotoHost.putFile("DCIM/Camera/a.jpg")
        PhotoHost.putFile("DCIM/Camera/b.jpg")
        PhotoHost.putFile("DCIM/Camera/c.jpg", daysAgo = 3)
        val fragment = showTab()
        val host = fragment.requireActivity() as HostActivity
        fragment.requireView().findViewById<Toolbar>(R.id.toolBar).menu.performIdentifierAction(R.id.menu_select, 0)
        PhotoHost.waitUntil("select mode") { host.actionView != null }

        // Read again on every call, because the view holder at position 0 (today's header) can be
        // rebound.
        val header = { fragment.recycler().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvSelectAll) }
        // The header selects only its own day: a and b, not c from three days ago. Its label flips
        // to "取消全选", and a second click deselects and flips it back.
        header().performClick()
        PhotoHost.waitUntil("header flipped") { header().text == "取消全选" }
        assertEquals(listOf("a.jpg", "b.jpg"), SelectionManager.getSelectedMedia().map { it.name }.sorted())
        header().performClick()
        PhotoHost.waitUntil("header back") { header().text == "全选" }
        assertEquals(0, SelectionManager.getSelectedCount())

        // Select all stops at maxSelectable; the limit is restored in finally because
        // SelectionManager outlives this test.
        SelectionManager.maxSelectable = 2
        try {
            host.actionView!!.findViewById<View>(R.id.tvActionSelectAll).performClick()
            assertEquals(2, SelectionManager.getSelectedCount())
        } finally {
            SelectionManager.maxSelectable = 100
        }
    }

    @Test
    fun withoutDateGroupingATickSelectsItsPhoto() {
        PhotoHost.putFile("DCIM/Camera/a.jpg")
        PhotoHost.putFile("DCIM/Camera/b.jpg", daysAgo = 3)
        val fragment = PhotoHost.host(SimplePhotoFragment.newInstance(isChoiceMode = true, groupByDate = false))
        val recycler = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerPhoto)
        PhotoHost.waitUntil("grid") { recycler.childCount > 1 }

        // With no date grouping, the tick at position 1 selects exactly the item at data[1].
        recycler.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.cbGridPhoto).performClick()
        assertEquals(listOf(fragment.photoAdapter.data[1]), SelectionManager.getSelectedMedia())
    }

    @Test
    fun withoutStoragePermissionTheErrorLayoutShows() {
        org.robolectric.Shadows.shadowOf(PhotoHost.app).denyPermissions(
            android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        PhotoHost.putFile("DCIM/Camera/a.jpg")
        val fragment = PhotoHost.host(IndexPhotoFragment())
        // A condition that is always true runs a single looper pass, enough for the fragment to
        // react to the denied permission.
        PhotoHost.waitUntil("idle") { true }

        val layout = fragment.requireView().findViewById<LoadingLayout>(R.id.loadingLayout)
        // The error layout is shown and the grid is hidden.
        assertTrue(layout.layoutViews[layout.errorLayoutId]!!.isShown)
        assertFalse(fragment.recycler().isShown)
    }
}
