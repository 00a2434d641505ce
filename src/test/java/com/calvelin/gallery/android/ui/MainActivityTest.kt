/*
 * Starts the home screen with the backend, the photo host's media store and storage permission in
 * place. It then checks which tab fragment is visible in the R.id.fragment container, where
 * shown() insists on exactly one. Tabs are tapped through the bottom bar's RecyclerView cells.
 * Extras are delivered either to a fresh activity or through newIntent to the running one.
 */
package com.calvelin.gallery.android.ui

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.calvelin.gallery.android.backend
import com.calvelin.gallery.android.ui.album.AlbumFragment
import com.calvelin.gallery.android.ui.photo.IndexPhotoFragment
import com.calvelin.gallery.android.ui.photo.PhotoHost
import com.calvelin.gallery.android.ui.swapbg.BoxFragment
import com.calvelin.gallery.android.ui.swapbg.SwapFragment
import com.calvelin.gallery.android.views.BottomNavigationViewEx
import com.bagua.zmalbum.R
import com.dorromex.baselib.common.web.WebActivity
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

/** The home screen's tabs, back twice, and the tab and data extras. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Before
    fun host() {
        backend()
        PhotoHost.mediaStore()
        PhotoHost.grantStorage()
    }

    @After
    fun resetRouter() {
        ARouter.openDebug()
        ARouter.getInstance().destroy()
    }

    /**
     * setClass keeps the caller's extras and aims the intent at MainActivity; the default is an
     * intent with no extras.
     */
    private fun start(intent: Intent = Intent()) =
        Robolectric.buildActivity(MainActivity::class.java, intent.setClass(RuntimeEnvironment.getApplication(), MainActivity::class.java)).setup()

    /** The tab fragment on show in the container. */
    private fun MainActivity.shown(): Fragment =
        supportFragmentManager.fragments.single { it.id == R.id.fragment && !it.isHidden }

    private fun MainActivity.tapTab(index: Int) {
        // findViewHolderForAdapterPosition is null for a cell that is not laid out, and the !!
        // turns that into a failure.
        val bar = findViewById<BottomNavigationViewEx>(R.id.navView).recyclerView
        bar.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        // Drains the main looper so that work posted by the tap has run before the next check.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun tabsShowTheirFragmentsAndBackTwiceExits() {
        val main = start().get()
        // Position 0 shows SwapFragment at start; positions 1 to 3 follow as BoxFragment,
        // IndexPhotoFragment and AlbumFragment.
        assertTrue(main.shown() is SwapFragment)

        main.tapTab(1)
        assertTrue(main.shown() is BoxFragment)
        main.tapTab(2)
        assertTrue(main.shown() is IndexPhotoFragment)
        main.tapTab(3)
        assertTrue(main.shown() is AlbumFragment)
        assertEquals(3, main.findViewById<BottomNavigationViewEx>(R.id.navView).adapter.selectedPosition)

        main.onBackPressed()
        // The looper is drained so the exit hint toast is shown; the first back only shows that
        // toast and keeps the screen open.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(PhotoHost.toastShown("再次点击退出APP"))
        assertFalse(main.isFinishing)
        // The second back comes straight after the first, and this one finishes the screen.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun tabExtraSwitchesAndH5DataOpensTheWebPage() {
        // as the preview's blessing button does, to the home screen already open
        val home = start()
        // newIntent hands the tab 2 extra to the existing activity instead of creating another
        // one.
        home.newIntent(Intent().putExtra("tab", 2))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(home.get().shown() is IndexPhotoFragment)

        // A fresh start with an h5 data extra makes the home screen start WebActivity with that
        // url.
        start(Intent().putExtra("data", """{"type":"h5","url":"https://docs.example/news"}"""))
        val web = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals("https://docs.example/news", web.getStringExtra("url"))
    }
}
