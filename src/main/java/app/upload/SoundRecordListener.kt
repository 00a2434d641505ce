/*
 * Keeps SoundActivity's recording and paused flags, count-down timer and layout panels in step
 * with AudioRecord events. Starting a recording runs the timer. Saving stops the timer, swaps
 * llType1 for llType2 and shows the elapsed count. A failure releases the recorder and deletes the
 * partial file.
 */
package app.upload

import android.media.MediaRecorder
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bagua.zmalbum.R
import com.calvelin.gallery.android.ui.prettify.SoundActivity
import com.calvelin.gallery.android.widgets.AudioRecord
import java.io.File

class SoundRecordListener(private val activity: SoundActivity) : AudioRecord.AudioRecordListener {

    override fun onRecorderReady(mRecorder: MediaRecorder) {
        activity.recorder = mRecorder
        // The recorder is stored on the activity before amplitude polling starts on it.
        SoundActivity.pollAmplitude(activity, mRecorder)
    }

    override fun onRecordSaved(file: File) {
        SoundActivity.INITIAL_STATE
        // onFinish is called by hand before cancel so the timer's finish work still runs even
        // though the timer is stopped early.
        activity.countDownTimer.onFinish()
        activity.countDownTimer.cancel()
        activity.recording = false
        activity.findViewById<LinearLayout>(R.id.llType1).visibility = View.GONE
        activity.findViewById<LinearLayout>(R.id.llType2).visibility = View.VISIBLE
        // The count is followed by two prime marks, so a count of 12 shows as 12′′.
        activity.findViewById<TextView>(R.id.tvTime).text = activity.count.toString() + "\u2032\u2032"

    }

    override fun onRecordStarted() {
        activity.countDownTimer.start()
        activity.recording = true
    }

    override fun onRecordFailed() {
        activity.audioRecord?.let {
            val recorder = it.recorder
            if (recorder != null) {
                recorder.reset()
                it.recorder?.release()
                it.recorder = null
                // The path joins directoryPath and fileName with no separator, so directoryPath
                // must end in one.
                val file = File(it.directoryPath + it.fileName)
                if (file.exists()) file.delete()
                it.listener?.onPlaybackCompleted()
            }
        }
        activity.recording = false
    }

    override fun onRecordStopped() {
        activity.paused = false
    }

    override fun onPlaybackStarting() {
        activity.paused = true
    }

    override fun onPlaybackCompleted() {
        activity.audioRecord?.prepareFile(false)
        activity.recording = false
    }

    override fun onPlaybackFailed() {
        activity.paused = false
    }

    override fun onPlaybackStopped() {
        activity.paused = false
    }
}
