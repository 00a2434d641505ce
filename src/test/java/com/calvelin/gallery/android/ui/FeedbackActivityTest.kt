/*
 * Drives the feedback screen directly through its exposed views. One test fills in content and
 * contact, submits, waits on the main looper for the screen to finish and reads the last feedback
 * upload. The other submits blank content and expects a refusal toast and no upload.
 */
package com.calvelin.gallery.android.ui

import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.calvelin.gallery.android.awaitMain
import com.calvelin.gallery.android.backend
import com.dorromex.baselib.common.feedback.FeedbackActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Feedback, sent to the backend. */
@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    @After
    fun resetRouter() {
        ARouter.openDebug()
        ARouter.getInstance().destroy()
    }

    /**
     * Reads the text from the standard message TextView of the latest toast's view; the !! fails
     * for a toast that has no view.
     */
    private fun latestToast(): String =
        ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text.toString()

    @Test
    fun filledFeedbackIsSentAndTheScreenCloses() {
        val server = backend()
        val screen = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        assertFalse(screen.submitButton.isEnabled)

        screen.feedbackContent.setText("照片加载太慢")
        screen.contactInput.setText("qq 12345")
        // The counter shows the content length over an 80 limit: the six characters typed give
        // "6/80", and the contact text is not counted.
        assertEquals("6/80", screen.wordCountView.text.toString())
        assertTrue(screen.submitButton.isEnabled)
        screen.submitButton.performClick()

        awaitMain { screen.isFinishing }
        val sent = JSONObject(server.received("/app/v1/uploadFeedback").last().fields["data"]!!)
        assertEquals("照片加载太慢", sent.getString("content"))
        assertEquals("qq 12345", sent.getString("contact"))
        assertEquals("提交成功", latestToast())
    }

    @Test
    fun blankFeedbackIsRefused() {
        // The record is shared across tests, so the test compares counts rather than expecting no
        // uploads at all.
        val sentBefore = backend().received("/app/v1/uploadFeedback").size
        val screen = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()

        screen.feedbackContent.setText("   ")
        // Three spaces already enable the button; the blank check happens only at submit.
        assertTrue(screen.submitButton.isEnabled)
        screen.submitButton.performClick()

        assertEquals("内容不能为空", latestToast())
        assertFalse(screen.isFinishing)
        assertEquals(sentBefore, backend().received("/app/v1/uploadFeedback").size)
    }
}
