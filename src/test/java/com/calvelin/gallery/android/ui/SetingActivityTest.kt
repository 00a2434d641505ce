/*
 * Builds the settings screen and works its push switch and its rows. The switch's state must
 * survive into a second screen instance and track whether push is stopped. The two agreement rows
 * must start WebActivity with their pages, and a click on the toolbar must finish the screen.
 */
package com.calvelin.gallery.android.ui

import android.app.Application
import android.view.View
import cn.jpush.android.api.JPushInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.bagua.zmalbum.R
import com.dorromex.baselib.common.web.WebActivity
import com.dorromex.baselib.widget.SwitchView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The settings screen. */
@RunWith(RobolectricTestRunner::class)
class SetingActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun resetRouter() {
        ARouter.openDebug()
        ARouter.getInstance().destroy()
    }

    /**
     * Each call builds a new activity, so a second call reads the switch state the app stored
     * rather than the old view's field.
     */
    private fun pushSwitch(): SwitchView =
        Robolectric.buildActivity(SetingActivity::class.java).setup().get().findViewById(R.id.switch_push)

    @Test
    fun pushSwitchStopsAndResumesPushAndKeepsItsState() {
        val switch = pushSwitch()
        assertTrue(switch.isSwitchOn)

        // The tap must both turn the switch off and stop push.
        switch.performClick()
        assertFalse(switch.isSwitchOn)
        assertTrue(JPushInterface.isPushStopped(app))

        val reopened = pushSwitch()
        // The fresh screen must start from the stored off state, and its tap must resume push.
        assertFalse(reopened.isSwitchOn)
        reopened.performClick()
        assertTrue(reopened.isSwitchOn)
        assertFalse(JPushInterface.isPushStopped(app))
    }

    @Test
    fun agreementRowsOpenTheWebPageAndTheToolbarCloses() {
        val screen = Robolectric.buildActivity(SetingActivity::class.java).setup().get()

        screen.findViewById<View>(R.id.rel_user_agreement).performClick()
        val agreement = shadowOf(app).nextStartedActivity
        assertEquals(WebActivity::class.java.name, agreement.component!!.className)
        assertEquals("https://docs.example/doc/user-agreement", agreement.getStringExtra("url"))

        screen.findViewById<View>(R.id.rel_privacy_agreement).performClick()
        assertEquals("http://203.0.113.10:8080/privacy.html", shadowOf(app).nextStartedActivity.getStringExtra("url"))

        // The click lands on the toolbar view itself, and that alone finishes the screen.
        screen.findViewById<View>(R.id.toolBar).performClick()
        assertTrue(screen.isFinishing)
    }
}
