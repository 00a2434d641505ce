/*
 * On each tick from a stream, copies the player's position into the seek bar and time label; the
 * tick's value is ignored.
 */
package app.media

import android.widget.SeekBar
import android.widget.TextView
import app.common.TimeFormatter
import com.bagua.zmalbum.R
import com.calvelin.gallery.android.widgets.TextureVideoView
import io.reactivex.rxjava3.functions.Consumer

class PlaybackProgressConsumer<T : Any>(private val videoView: TextureVideoView) : Consumer<T> {
    override fun accept(t: T) {
        videoView.player?.let {
            if (videoView.playing) {
                // Milliseconds become whole seconds, so 65400 ms gives 65 for both the bar and the
                // label.
                videoView.startPosition = (it.currentPosition / 1000).toInt()
                videoView.findViewById<SeekBar>(R.id.seekBar).progress = videoView.startPosition
                videoView.findViewById<TextView>(R.id.tvCurrentTime).text = TimeFormatter.formatDuration(videoView.startPosition)
            }
        }
    }


}
