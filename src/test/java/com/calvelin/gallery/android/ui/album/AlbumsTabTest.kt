/*
 * Robolectric tests for the albums tab fragment and the album picker page. putMedia spreads six
 * files over system folders and a custom album, plus one empty custom folder, so every built-in
 * album and both custom kinds appear. Tests read the album list through AlbumHost's helpers and
 * the rendered texts through PhotoHost.texts, and poll with waitUntil for async loads. Creating an
 * album goes through the toolbar dialog, and the started AlbumItemActivity is then checked from
 * the application's started-activity queue.
 */
package com.calvelin.gallery.android.ui.album

import android.net.Uri
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.gallery.media.Album
import app.gallery.prettify.MediaPaths
import com.alibaba.android.arouter.launcher.ARouter
import com.bagua.zmalbum.R
import com.calvelin.gallery.android.adapter.AlbumListAdapter
import com.calvelin.gallery.android.ui.album.AlbumHost.albums
import com.calvelin.gallery.android.ui.album.AlbumHost.recycler
import com.calvelin.gallery.android.ui.photo.PhotoHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The albums tab, creating an album, the album picker screen. */
@RunWith(RobolectricTestRunner::class)
class AlbumsTabTest {
    /**
     * Registers a new provider for this test instance under the MediaStore authority.
     */
    private val store = PhotoHost.mediaStore()

    init {
        // Granted before any fragment or activity is built.
        PhotoHost.grantStorage()
    }

    @After
    fun tearDown() {
        AlbumHost.reset()
        ARouter.openDebug()
        ARouter.getInstance().destroy()
    }

    private fun putMedia() {
        // The daysAgo values 1 to 5 give each file a distinct age; the Trip photos t1 (today) and
        // t2 (5 days ago) are the newest and the oldest.
        PhotoHost.putFile("DCIM/Camera/a.jpg", daysAgo = 1)
        PhotoHost.putFile("DCIM/Camera/v.mp4", daysAgo = 2)
        PhotoHost.putFile("Pictures/Screenshots/s.png", daysAgo = 3)
        PhotoHost.putFile("Download/o.jpg", daysAgo = 4)
        AlbumHost.putInAlbum(store, "Trip/t1.jpg")
        AlbumHost.putInAlbum(store, "Trip/t2.jpg", daysAgo = 5)
        // An empty folder in the gallery directory, listed as a custom album with zero photos.
        File(MediaPaths.galleryDir, "Empty").mkdirs()
    }

    @Test
    fun tabListsSystemAndCustomAlbumsWithCoversAndCounts() {
        putMedia()
        val fragment = AlbumHost.tab()

        assertEquals("图册", fragment.requireView().findViewById<Toolbar>(R.id.toolBar).title)
        val albums = fragment.albums()
        // From putMedia: "全部" counts all six files. "相机" counts a.jpg and v.mp4, "视频" only v.mp4,
        // and "截屏录屏" the screenshot. "其他" counts o.jpg plus the two Trip photos.
        assertEquals(listOf("全部" to 6L, "截屏录屏" to 1L, "相机" to 2L, "视频" to 1L, "其他" to 3L),
            albums.take(5).map { it.displayName to it.count })
        assertEquals(mapOf("Trip" to 2L, "Empty" to 0L), albums.drop(5).associate { it.displayName to it.count })
        assertTrue(albums.drop(5).all { it.isCustom })
        // Each cover is the album's newest file; an empty album has none.
        val trip = albums.first { it.displayName == "Trip" }
        // t1.jpg, modified now, is the newest file overall, so Trip and "全部" share it as their
        // cover.
        assertEquals(trip.coverUri, albums.first { it.displayName == "全部" }.coverUri)
        assertTrue(albums.filter { it.count > 0 }.all { it.coverUri != Uri.EMPTY })
        assertEquals(Uri.EMPTY, albums.first { it.displayName == "Empty" }.coverUri)
        // Only shown TextViews are read, in layout order: "图册", then each album's name followed by
        // its count.
        assertEquals(listOf("图册", "全部", "6", "截屏录屏", "1"), PhotoHost.texts(fragment.recycler()).take(5))
    }

    @Test
    fun createRefusesEmptyAndExistingNamesThenMakesAndOpensTheAlbum() {
        putMedia()
        val fragment = AlbumHost.tab()
        // performIdentifierAction runs the same handler a tap on the toolbar's add item would.
        fragment.requireView().findViewById<Toolbar>(R.id.toolBar).menu.performIdentifierAction(R.id.menu_album_add, 0)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("新建相册", dialog.findViewById<TextView>(android.R.id.title).text.toString())
        val name = dialog.findViewById<EditText>(R.id.etAlbumName)
        val create = dialog.findViewById<TextView>(android.R.id.button1)
        assertEquals("创建", create.text.toString())

        // With an empty name the dialog refuses and shows a toast.
        create.performClick()
        assertTrue(PhotoHost.toastShown("相册名不能为空"))
        name.setText("Trip")
        create.performClick()
        // Trip already exists as a folder, so the name is refused and the dialog stays open.
        assertTrue(PhotoHost.toastShown("该目录已存在"))
        assertTrue(dialog.isShowing)

        name.setText("New")
        create.performClick()
        assertFalse(dialog.isShowing)
        // The album screen is started from the application context, so the started intent is
        // looked for on the application's shadow.
        PhotoHost.waitUntil("album opened") { shadowOf(PhotoHost.app).peekNextStartedActivity() != null }
        val opened = shadowOf(PhotoHost.app).nextStartedActivity
        assertEquals(AlbumItemActivity::class.java.name, opened.component!!.className)
        // The new album travels as the "data" parcelable extra; its folder path is the new folder
        // in the gallery directory.
        val album = opened.getParcelableExtra<Album>("data")!!
        assertEquals(listOf("New", File(MediaPaths.galleryDir, "New").absolutePath), listOf(album.displayName, album.folderPath))
        assertTrue(album.isCustom && File(album.folderPath).isDirectory)
        // The tab reloads its list after a creation, so the new album eventually shows up.
        PhotoHost.waitUntil("list refreshed") { fragment.albums().any { it.displayName == "New" } }
    }

    @Test
    fun pickerScreenListsTheAlbums() {
        putMedia()
        // Navigating the "/album/page" route starts AlbumActivity; that intent is then used to
        // build the activity.
        ARouter.getInstance().build("/album/page").navigation()
        val intent = shadowOf(PhotoHost.app).nextStartedActivity
        val page = Robolectric.buildActivity(AlbumActivity::class.java, intent).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.recyclerList)
        PhotoHost.waitUntil("albums") { list.adapter!!.itemCount > 0 }

        assertEquals("选择图片", page.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(listOf("全部", "截屏录屏", "相机", "视频", "其他"), (list.adapter as AlbumListAdapter).data.take(5).map { it.displayName })
        // Custom albums are compared as a set, because their order is not asserted.
        assertEquals(setOf("Trip", "Empty"), (list.adapter as AlbumListAdapter).data.drop(5).map { it.displayName }.toSet())
        assertEquals(listOf("全部", "6"), PhotoHost.texts(list).take(2))
    }
}
