/*
 * Records audio by holding a button and plays it back, checking the screen state, the file and the
 * audio focus. The Microphone shadow, registered through @Config, writes bytes when the recorder
 * stops, so the recording leaves a real file. Touch events are dispatched by hand, and the main
 * looper clock is advanced while the button is held so the seconds counter ticks. The playback
 * test registers media info for the recording's path and captures the created player's shadow, so
 * the player state can be read after a focus loss.
 */
package com.calvelin.gallery.android.ui.templates

import android.content.Context
import android.media.AudioManager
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
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

/** Hold to record, the time shown, delete. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SoundActivityTest.Microphone::class])
class SoundActivityTest {

    @After
    fun resetRouter() {
        ARouter.openDebug()
        // destroy acts only in debug mode, so debug mode is switched on first.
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

    /**
     * The down and up events share one timestamp and land at (1, 1), inside the view.
     */
    private fun touch(view: View, action: Int) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1f, 1f, 0))
    }

    @Test
    fun holdRecordsShowsTheTimeAndDeleteRemovesTheFile() {
        val sound = Robolectric.buildActivity(SoundActivity::class.java).setup().get()
        val record = sound.findViewById<View>(R.id.imgSound)

        touch(record, MotionEvent.ACTION_DOWN)
        // Three seconds on the looper clock stand in for holding the button, so the counter
        // reaches at least 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        touch(record, MotionEvent.ACTION_UP)

        // The path is directoryPath followed directly by fileName.
        val file = File(sound.audioRecord!!.directoryPath + sound.audioRecord!!.fileName)
        assertTrue(file.exists())
        assertTrue(file.name.endsWith(".m4a"))
        // After recording, the second panel is shown and the first is hidden.
        assertTrue(sound.findViewById<View>(R.id.llType2).visibility == View.VISIBLE)
        assertEquals(View.GONE, sound.findViewById<View>(R.id.llType1).visibility)
        assertTrue(sound.count >= 3)
        // The time label shows the count followed by marks.
        assertEquals("${sound.count}′′", sound.findViewById<TextView>(R.id.tvTime).text.toString())

        sound.findViewById<View>(R.id.btnDetele).performClick()
        // Delete removes the file and brings back the recording panel.
        assertFalse(file.exists())
        assertEquals(View.VISIBLE, sound.findViewById<View>(R.id.llType1).visibility)
        assertEquals(View.GONE, sound.findViewById<View>(R.id.llType2).visibility)
    }

    @Test
    fun focusLossStopsPlaybackAndClosingGivesFocusBack() {
        val screen = Robolectric.buildActivity(SoundActivity::class.java).setup()
        val sound = screen.get()
        val record = sound.audioRecord!!
        // ShadowMediaPlayer can only prepare sources that have media info, so a 2000 ms entry is
        // registered for the recording's path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("${record.directoryPath}/${record.fileName}"), ShadowMediaPlayer.MediaInfo(2000, 0))
        var playback: ShadowMediaPlayer? = null
        // Captures the shadow of the player the screen creates, so its state can be read later.
        ShadowMediaPlayer.setCreateListener { _, shadow -> playback = shadow }

        sound.findViewById<View>(R.id.imgPlay).performClick()
        assertTrue(playback!!.isReallyPlaying)
        // paused is true while playback runs.
        assertTrue(sound.paused)

        // another app takes the audio focus: the playback stops and its player is released
        val audio = shadowOf(sound.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
        // The listener the screen passed with its last audio focus request.
        val focus = audio.lastAudioFocusRequest.listener
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS)
        // END is the state after release, so the player was released on focus loss, not just
        // stopped.
        assertEquals(ShadowMediaPlayer.State.END, playback!!.state)
        assertFalse(sound.paused)

        screen.pause().stop().destroy()
        // Closing the screen abandons focus with the same listener it requested it with.
        assertSame(focus, audio.lastAbandonedAudioFocusListener)
    }
}
