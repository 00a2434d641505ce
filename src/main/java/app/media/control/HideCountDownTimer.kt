/*
 * Ticks are ignored and only onFinish acts, after millisInFuture; cancelling the timer before then
 * skips onFinish, so the actions stay visible.
 */
package app.media.control

import android.os.CountDownTimer
import com.calvelin.gallery.android.widgets.player.VideoPlayerController

/**
 * Hides the controller's actions once the countdown ends.
 */
class HideCountDownTimer(
    private val controller: VideoPlayerController,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        controller.setActionVisible(false)
    }
}
