/*
 * Push tests that first record the user's agreement and run the app's main-process initialisation,
 * then call the push entry points directly: the registration callback, the notification-click
 * activity and the custom-message receiver. Results are checked in the backend's recorded uploads,
 * in started activities and in sent broadcasts. uploaded() polls because the uploads finish on the
 * main thread.
 */
package com.calvelin.gallery.android.push

import android.app.Application
import android.content.Intent
import app.util.common.tools.SpManager
import cn.jpush.android.api.CustomMessage
import com.alibaba.android.arouter.launcher.ARouter
import com.calvelin.gallery.android.AppContext
import com.calvelin.gallery.android.awaitMain
import com.calvelin.gallery.android.backend
import com.calvelin.gallery.android.ui.MainActivity
import com.dorromex.baselib.push.JPushClickReceiverActivity
import com.dorromex.baselib.push.JPushCustomMessageReceiver
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Push, once the user has agreed (the app then registers its push callback). */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun agree() {
        // commit writes synchronously, so the flag is stored before initMainProcess runs.
        SpManager.getInstance().preferences.edit().putBoolean("SP_AGREEMENT_KEY", true).commit()
        (app as AppContext).initMainProcess()
    }

    @After
    fun resetRouter() {
        // ARouter's destroy resets the router only in debug mode, hence openDebug first.
        ARouter.openDebug()
        ARouter.getInstance().destroy()
    }

    /** The decoded "data" of the first upload to path whose data contains text. */
    private fun uploaded(path: String, text: String): JSONObject {
        // The server's record outlives each test, so the upload is picked by its data text rather
        // than by its position; a request without a data field fails the !!.
        awaitMain { backend().received(path).any { it.fields["data"]!!.contains(text) } }
        return JSONObject(backend().received(path).first { it.fields["data"]!!.contains(text) }.fields["data"]!!)
    }

    @Test
    fun registrationIdIsStoredAndReported() {
        backend()
        // Called directly with the id "reg-4711", and the upload is then found by that text.
        JPushCustomMessageReceiver().onRegister(app, "reg-4711")

        val common = uploaded("/app/v1/uploadPushUser", "reg-4711").getJSONObject("common")
        assertEquals("reg-4711", common.getString("reg_id"))
        assertEquals("album_test", common.getString("cid"))
    }

    @Test
    fun notificationClickReportsPushClickAndOpensHomeWithItsData() {
        backend()
        val extras = """{"type":"h5","url":"https://docs.example/news"}"""
        // Shaped as the click screen reads it: JSON with msg_id and n_extras under the
        // JMessageExtra extra. n_extras is itself a JSON string, which must reach the home screen
        // unchanged.
        val payload = JSONObject().put("msg_id", "m-1").put("n_extras", extras).toString()
        val intent = Intent(app, JPushClickReceiverActivity::class.java).putExtra("JMessageExtra", payload)

        val click = Robolectric.buildActivity(JPushClickReceiverActivity::class.java, intent).setup().get()

        assertTrue(click.isFinishing)
        // nextStartedActivity removes and returns the oldest start request not yet read.
        val home = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        assertEquals(extras, home.getStringExtra("data"))
        // The event upload's data holds a "data" array, and its first entry must be the push_click
        // event.
        val event = uploaded("/app/v1/uploadEvent", "push_click").getJSONArray("data").getJSONObject(0)
        assertEquals("push_click", event.getString("event"))
    }

    @Test
    fun notificationClickWithAPayloadThatIsNotJsonClosesTheScreen() {
        val intent = Intent(app, JPushClickReceiverActivity::class.java).putExtra("JMessageExtra", "not json")

        // The payload is not JSON, yet the screen must still finish rather than stay open or crash
        // the build.
        val click = Robolectric.buildActivity(JPushClickReceiverActivity::class.java, intent).setup().get()

        assertTrue(click.isFinishing)
    }

    @Test
    fun customMessageIsRebroadcast() {
        JPushCustomMessageReceiver().onMessage(app, CustomMessage().apply { message = "hello" })

        // The rebroadcast is restricted to this app's package, so only the app's own receivers get
        // the message.
        val sent = shadowOf(app).broadcastIntents.last()
        assertEquals("com.jiguang.demo.message", sent.action)
        assertEquals("hello", sent.getStringExtra("msg"))
        assertEquals(app.packageName, sent.`package`)
    }
}
