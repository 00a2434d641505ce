/*
 * Covers the launcher screen's consent flow and its config fetch. Without a stored
 * SP_AGREEMENT_KEY, SplashActivity shows an AgreementDialog; confirming stores true and starts
 * MainActivity, while declining stores false and closes the screen. With true already stored, it
 * goes straight home without a dialog. A separate test checks that the backend config is written
 * into shared preferences.
 */
package com.calvelin.gallery.android.ui.splash

import android.app.Application
import android.widget.TextView
import app.util.common.tools.SpManager
import com.alibaba.android.arouter.launcher.ARouter
import com.bagua.zmalbum.R
import com.calvelin.gallery.android.awaitMain
import com.calvelin.gallery.android.backend
import com.calvelin.gallery.android.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ui.dialog.AgreementDialog

/** The launcher screen, with and without the user's consent. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read goes through the current SpManager instance.
     */
    private val prefs get() = SpManager.getInstance().preferences

    @After
    fun resetRouter() {
        ARouter.openDebug()
        ARouter.getInstance().destroy()
    }

    /**
     * The newest dialog is cast to AgreementDialog, so a different kind of dialog makes the test
     * throw.
     */
    private fun agreementDialog(): AgreementDialog = ShadowDialog.getLatestDialog() as AgreementDialog

    @Test
    fun firstStartAsksConsentAndAgreeOpensHome() {
        // A fresh run has no consent key, so the dialog must appear.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        val dialog = agreementDialog()
        assertTrue(dialog.isShowing)
        assertEquals("欢迎使用照片相册", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        assertTrue(dialog.findViewById<TextView>(R.id.tv_content).text.contains("《隐私协议》"))
        // Nothing is started while the dialog is waiting for an answer.
        assertNull(shadowOf(app).nextStartedActivity)

        dialog.findViewById<TextView>(R.id.bt_confirm).performClick()

        assertTrue(prefs.getBoolean("SP_AGREEMENT_KEY", false))
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun declineStoresRefusalAndCloses() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        agreementDialog().findViewById<TextView>(R.id.tv_cancel).performClick()

        // The key must exist and hold false. The default true in getBoolean makes a missing key
        // fail this assertion.
        assertTrue(prefs.contains("SP_AGREEMENT_KEY"))
        assertFalse(prefs.getBoolean("SP_AGREEMENT_KEY", true))
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun laterStartWithConsentGoesStraightHome() {
        // commit() writes synchronously, so the value is in place before the activity reads it in
        // onCreate.
        prefs.edit().putBoolean("SP_AGREEMENT_KEY", true).commit()

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        // With consent already stored, no dialog is ever created.
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun startStoresTheBackendConfig() {
        // The fake backend is set up before the activity starts, so the config request reaches it.
        backend()

        Robolectric.buildActivity(SplashActivity::class.java).setup()

        // The config is stored asynchronously, and the tab list is taken as the sign that it has
        // arrived.
        awaitMain { prefs.contains("SP_BOTTOM_TABS") }
        assertEquals("", prefs.getString("SP_BEAUTY_AUTH_KEY", null))
        // The default of 1 makes a missing key fail, so this shows that a 0 was really written.
        assertEquals(0, prefs.getInt("SP_BACKGROUND_AD", 1))
        assertTrue(prefs.getString("SP_BOTTOM_TABS", "")!!.contains("/album/fragment"))
        assertTrue(prefs.getString("SP_DEFAULT_CUSTOM_AD", "")!!.contains("custom-ad.png"))
    }
}
