/*
 * Reaches the web page two ways: through the "/base/h5" route, and as a WebFragment in a bare
 * AppCompatActivity. In both cases it checks that the WebView inside webParent loaded the url and
 * that a page title is shown.
 */
package com.calvelin.gallery.android.ui

import android.app.Application
import android.os.Bundle
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.alibaba.android.arouter.launcher.ARouter
import com.bagua.zmalbum.R
import com.dorromex.baselib.common.web.WebActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The web page, as the "/base/h5" screen and as a tab's fragment. */
@RunWith(RobolectricTestRunner::class)
class WebPageTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val url = "https://docs.example/doc/user-agreement"

    @After
    fun resetRouter() {
        ARouter.openDebug()
        ARouter.getInstance().destroy()
    }

    /**
     * The WebView is the container's first child; the cast fails if something else sits there.
     */
    private fun webView(parent: FrameLayout) = parent.getChildAt(0) as WebView

    @Test
    fun routeLoadsTheUrlAndShowsThePageTitle() {
        // Robolectric records the start request instead of launching, so the activity is built
        // from that captured intent.
        ARouter.getInstance().build("/base/h5").withString("url", url).navigation()
        val intent = shadowOf(app).nextStartedActivity
        val page = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()

        val web = webView(page.findViewById(R.id.webParent))
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        // Robolectric's WebView loads no pages, so the title callback is called by hand on the
        // registered WebChromeClient.
        shadowOf(web).webChromeClient.onReceivedTitle(web, "用户协议")
        assertEquals("用户协议", page.findViewById<TextView>(R.id.tvTitle).text.toString())
    }

    @Test
    fun fragmentLoadsItsUrlArgumentAndShowsThePageTitle() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = WebFragment().apply { arguments = Bundle().apply { putString("url", url) } }
        // commitNow runs the transaction at once, so the fragment's view exists for requireView on
        // the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val web = webView(fragment.requireView().findViewById(R.id.webParent))
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        shadowOf(web).webChromeClient.onReceivedTitle(web, "隐私政策")
        // The fragment puts the title in its Toolbar's title rather than in a separate text view.
        assertEquals("隐私政策", fragment.requireView().findViewById<Toolbar>(R.id.toolBar).title)
    }
}
