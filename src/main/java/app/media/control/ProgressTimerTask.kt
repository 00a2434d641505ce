/*
 * A java.util.Timer calls run once per period; each run only queues updateProgress, so the Timer
 * thread never touches the controller's views itself.
 */
package app.media.control

import com.calvelin.gallery.android.widgets.player.VideoPlayerController
import java.util.TimerTask

/**
 * Runs on the Timer's thread, so the progress update is posted to the controller's thread.
 */
class ProgressTimerTask(private val controller: VideoPlayerController) : TimerTask() {
    override fun run() {
        controller.post { controller.updateProgress() }
    }
}
