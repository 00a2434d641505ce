/*
 * Album test helpers over PhotoHost. Files are written under the fixed gallery folder and scanned
 * into the media store index. tab() hosts AlbumFragment and waits until albums load, and open()
 * taps a named album's cell and builds AlbumItemActivity from the intent the tap produced. The
 * popup helpers read rows from the latest dialog's RecyclerView and match them by their texts.
 */
package com.calvelin.gallery.android.ui.album

import androidx.recyclerview.widget.RecyclerView
import app.gallery.media.Album
import app.gallery.prettify.MediaPaths
import host.media.MediaStoreProvider
import java.io.File
import com.bagua.zmalbum.R
import com.calvelin.gallery.android.adapter.AlbumAdapter
import com.calvelin.gallery.android.ui.photo.PhotoHost
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The albums tests' steps through the screens, over the photos tests' host. */
object AlbumHost {
    /**
     * A file in an album folder under DCIM/zmGallery where the app looks for them (fixed for the
     * test JVM, so maybe outside this test's storage), told to the index.
     */
    fun putInAlbum(store: MediaStoreProvider, relPath: String, daysAgo: Int = 0): File =
        PhotoHost.putFile(relPath, daysAgo, root = MediaPaths.galleryDir).also { store.scan(it.path) }

    /** The album folders outlive a test (they are fixed for the JVM): each test starts without. */
    fun reset() {
        PhotoHost.reset()
        // PhotoHost is reset first, then the gallery folder is deleted with everything in it.
        MediaPaths.galleryDir.deleteRecursively()
    }

    fun tab(): AlbumFragment {
        val fragment = PhotoHost.host(AlbumFragment())
        // tab() returns only once at least one album is listed, so a test has to put a file in an
        // album folder before calling it.
        PhotoHost.waitUntil("albums") { fragment.albums().isNotEmpty() }
        return fragment
    }

    fun AlbumFragment.recycler(): RecyclerView = requireView().findViewById(R.id.recyclerSystemAlbum)
    /**
     * The adapter's data may hold rows other than albums, and only the Album entries are kept.
     */
    fun AlbumFragment.albums(): List<Album> = (recycler().adapter as AlbumAdapter).data.filterIsInstance<Album>()

    /** Taps the named album in the tab and starts the album screen the tap asked for. */
    fun AlbumFragment.open(name: String): AlbumItemActivity {
        // Searched in the full data list rather than in albums(), so the index is the adapter
        // position of the cell.
        val index = (recycler().adapter as AlbumAdapter).data.indexOfFirst { it is Album && it.displayName == name }
        recycler().scrollToPosition(index)
        // A RecyclerView has view holders only for rows it has bound, so the cell is scrolled into
        // view and waited for.
        PhotoHost.waitUntil("cell") { recycler().findViewHolderForAdapterPosition(index) != null }
        recycler().findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        val intent = shadowOf(PhotoHost.app).nextStartedActivity
        assertEquals(AlbumItemActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(AlbumItemActivity::class.java, intent).setup().get()
    }

    fun open(name: String): AlbumItemActivity = tab().open(name)

    /** The rows of the popup shown last (menu, copy/move, delete choices). */
    fun popupRows(): RecyclerView = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView)

    fun tapPopupRow(text: String) {
        val rows = popupRows()
        // The dialog's list may not have children yet when the popup first opens, hence the wait
        // before searching them.
        PhotoHost.waitUntil("popup rows") { rows.childCount > 0 }
        (0 until rows.childCount).map { rows.getChildAt(it) }.first { PhotoHost.texts(it).contains(text) }.performClick()
        PhotoHost.waitUntil("idle") { true }
    }

    fun popupTexts(): List<String> = popupRows().let { rows ->
        PhotoHost.waitUntil("popup rows") { rows.childCount > 0 }
        (0 until rows.childCount).flatMap { PhotoHost.texts(rows.getChildAt(it)) }
    }

    /**
     * Keeps the Medium entries of the photo adapter's data and skips any other row types.
     */
    fun AlbumItemActivity.media() = photoFragment.photoAdapter.data.filterIsInstance<app.gallery.media.Medium>()
}
