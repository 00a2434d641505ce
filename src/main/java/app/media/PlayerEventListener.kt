/*
 * Player listener that keeps the video view's seek bar, time label and state listener in step with
 * player events. A jump to window 0 resets the display to zero, and an error is passed to onStart.
 * The end and ready states are handled in onPlayerStateChanged.
 */
package app.media

import android.widget.SeekBar
import android.widget.TextView
import app.common.TimeFormatter
import com.bagua.zmalbum.R
import com.calvelin.gallery.android.widgets.TextureVideoView
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player

class PlayerEventListener(private val videoView: TextureVideoView) : Player.Listener {
    override fun onPositionDiscontinuity(windowIndex: Int) {
        if (windowIndex == 0) {
            videoView.findViewById<SeekBar>(R.id.seekBar).progress = 0
            videoView.findViewById<TextView>(R.id.tvCurrentTime).text = TimeFormatter.formatDuration(0)
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        videoView.stateListener?.onStart()
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            // 播放结束
            Player.STATE_ENDED -> {
                videoView.player?.let {
                    // Duration in ms becomes seconds, so 125000 ms leaves startPosition at 125
                    // while the bar goes to its max.
                    videoView.startPosition = (it.duration / 1000).toInt()
                    videoView.findViewById<SeekBar>(R.id.seekBar).progress = videoView.findViewById<SeekBar>(R.id.seekBar).max
                    videoView.findViewById<TextView>(R.id.tvCurrentTime).text = TimeFormatter.formatDuration(videoView.duration)
                    // The view is paused before onComplete is called.
                    videoView.pause()
                    videoView.stateListener?.onComplete()
                }
            }
            // 准备就绪
            Player.STATE_READY -> {
                // Preparation is handed to the view's static onPrepared.
                TextureVideoView.onPrepared(videoView)
            }
        }
    }

}
