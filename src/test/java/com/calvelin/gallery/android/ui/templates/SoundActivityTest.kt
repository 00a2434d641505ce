package com.calvelin.gallery.android.ui.templates

import android.media.MediaRecorder
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bagua.zmalbum.R
import com.calvelin.gallery.android.ui.prettify.SoundActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaRecorder
import java.io.File
import java.time.Duration

/** J27: hold to record, the time shown, delete. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SoundActivityTest.Microphone::class])
class SoundActivityTest {

    @After
    fun resetRouter() {
        ARouter.openDebug()
        ARouter.getInstance().destroy()
    }

    /** The host's microphone: what was recorded is in the output file once the recorder stops. */
    @Implements(MediaRecorder::class)
    class Microphone : ShadowMediaRecorder() {
        @Implementation
        override fun stop() {
            super.stop()
            File(outputPath).writeBytes(ByteArray(128))
        }
    }

    private fun touch(view: View, action: Int) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1f, 1f, 0))
    }

    @Test
    fun holdRecordsShowsTheTimeAndDeleteRemovesTheFile() {
        val sound = Robolectric.buildActivity(SoundActivity::class.java).setup().get()
        val record = sound.findViewById<View>(R.id.imgSound)

        touch(record, MotionEvent.ACTION_DOWN)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        touch(record, MotionEvent.ACTION_UP)

        val file = File(sound.audioRecord!!.directoryPath + sound.audioRecord!!.fileName)
        assertTrue(file.exists())
        assertTrue(file.name.endsWith(".m4a"))
        assertTrue(sound.findViewById<View>(R.id.llType2).visibility == View.VISIBLE)
        assertEquals(View.GONE, sound.findViewById<View>(R.id.llType1).visibility)
        assertTrue(sound.count >= 3)
        assertEquals("${sound.count}′′", sound.findViewById<TextView>(R.id.tvTime).text.toString())

        sound.findViewById<View>(R.id.btnDetele).performClick()
        assertFalse(file.exists())
        assertEquals(View.VISIBLE, sound.findViewById<View>(R.id.llType1).visibility)
        assertEquals(View.GONE, sound.findViewById<View>(R.id.llType2).visibility)
    }
}
