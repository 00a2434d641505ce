/*
 * When playback finishes, tells the record's listener, if one is set, that recording has stopped.
 */
package app.media

import android.media.MediaPlayer
import com.calvelin.gallery.android.widgets.AudioRecord

class AudioCompletionListener(private val record: AudioRecord) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer?) {
        record.listener?.onRecordStopped()
    }
}
