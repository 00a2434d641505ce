/*
 * Shared test support for the photo and album tests: access to the application, provider
 * registration, permissions, placing files with a chosen age, feeding scanner paths into the
 * provider, polling, and reading visible texts and toasts. HostActivity plays the part of the home
 * screen for a hosted fragment. It adds a DeleteActionView when the fragment asks for it and
 * observes SelectionManager to keep that view's count current. reset must run after each test,
 * because hosted activities are never destroyed and would otherwise keep observing the selection.
 */
package com.calvelin.gallery.android.ui.photo

import android.Manifest
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.common.DeleteActionCallback
import app.gallery.selection.SelectionManager
import com.calvelin.gallery.android.views.DeleteActionView
import host.media.MediaStoreProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The host's side for the photo tests: storage, the MediaStore stand-in, permissions, waiting. */
object PhotoHost {
    /**
     * Read afresh on each access, so it always names the current test's application.
     */
    val app get() = RuntimeEnvironment.getApplication()

    fun mediaStore(): MediaStoreProvider =
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)

    fun grantStorage() = shadowOf(app).grantPermissions(
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /** A file in external storage (or under root), modified daysAgo days before now. */
    fun putFile(relPath: String, daysAgo: Int = 0, bytes: ByteArray = "media".toByteArray(),
                root: File = Environment.getExternalStorageDirectory()): File {
        // Files go under external storage unless another root is given; missing parent folders are
        // created.
        val file = File(root, relPath)
        file.parentFile!!.mkdirs()
        file.writeBytes(bytes)
        // 24L makes the product a Long, so large daysAgo values do not overflow Int; for example,
        // daysAgo 1 is 86,400,000 ms before now.
        file.setLastModified(System.currentTimeMillis() - daysAgo * 24L * 3600 * 1000)
        return file
    }

    /** Hands what the app gave the system scanner on to the index, as the system scanner does. */
    fun syncScanner(store: MediaStoreProvider) = store.scan(*ShadowMediaScannerConnection.getSavedPaths().toTypedArray())

    fun waitUntil(what: String, condition: () -> Boolean) {
        // A 20-second wall-clock limit; past it, check throws with the waited-for description.
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            // Time moves on as it would, for the players' and loaders' delayed work.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
            // The condition is tested after each looper step, so a condition that is already true
            // still gets one pass.
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            // The real-time sleep gives background threads time to progress between looper steps.
            Thread.sleep(10)
        }
    }

    fun texts(view: View): List<String> = when {
        // Hidden views and all of their children contribute nothing, so the result holds only what
        // the user would see.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Whether a toast, plain or with a custom view, showed this text. */
    fun toastShown(text: String): Boolean = ShadowToast.showedToast(text) ||
        shadowOf(app).shownToasts.any { toast -> toast.view?.let { allTexts(it).contains(text) } == true }

    private fun allTexts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { allTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun <T : Fragment> host(fragment: T): T {
        Robolectric.buildActivity(HostActivity::class.java).setup().get().supportFragmentManager
            .beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    fun reset() {
        SelectionManager.clearSelection()
        // Pending media are cleared too, so a half-finished pick does not leak into the next test.
        SelectionManager.pendingMedia.clear()
        // the host screens of this test, never destroyed, would otherwise observe the next test's selection
        SelectionManager.notifier.deleteObservers()
    }
}

/**
 * A plain host for the photos tab, with the delete bar a home screen gives it (the home screen
 * itself needs all four tabs).
 */
class HostActivity : AppCompatActivity(), DeleteActionCallback, java.util.Observer {
    /**
     * Null until a fragment asks for the delete bar; the tests read it to reach the bar's title
     * and buttons.
     */
    var actionView: DeleteActionView? = null

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // Observes selection changes so the delete bar's count stays current; the observer is
        // removed only in onDestroy.
        SelectionManager.notifier.addObserver(this)
    }

    override fun onDestroy() {
        SelectionManager.notifier.deleteObserver(this)
        super.onDestroy()
    }

    override fun update(o: java.util.Observable?, arg: Any?) {
        // Before the bar exists, changes are ignored.
        actionView?.updateSelectionState(SelectionManager.getSelectedCount(), SelectionManager.maxSelectable)
    }

    override fun onDeleteAction(l: DeleteActionView.OnDeleteActionListener) {
        // Each request makes a new bar wired to the fragment's listener and adds it to the content
        // view.
        actionView = DeleteActionView(this).apply { onDeleteActionListener = l }
        findViewById<ViewGroup>(android.R.id.content).addView(actionView)
        DeleteActionView.showActions(actionView!!, false, 0)
    }

    override fun onCancel() {
        actionView?.let { DeleteActionView.hideActions(it, false, 0) }
        // Cancelling hides the bar and clears the whole selection.
        SelectionManager.clearSelection()
    }
}
