package app.upload

import android.view.MotionEvent
import android.view.View
import com.calvelin.gallery.android.ui.prettify.SoundActivity

class SoundTouchListener(private val activity: SoundActivity) : View.OnTouchListener {

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        // Press deletes the previous file and starts recording; release or a cancelled gesture
        // stops it.
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            activity.audioRecord?.deleteFile()
            activity.audioRecord?.toggleRecording(true)
        } else if (motionEvent.action == MotionEvent.ACTION_UP || motionEvent.action == MotionEvent.ACTION_CANCEL) {
            activity.audioRecord?.toggleRecording(false)
        }
        // Returning true is required to keep receiving events after ACTION_DOWN, including
        // ACTION_UP.
        return true
    }
}
