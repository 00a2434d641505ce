/*
 * Reads controller.videoPlayer on each click, so it acts on whichever player the controller holds
 * at that moment.
 */
package app.media.control

import android.view.View
import com.calvelin.gallery.android.widgets.player.VideoPlayerController

/**
 * The full-screen toolbar's back arrow leaves full screen.
 */
class NavigationClickListener(private val controller: VideoPlayerController) : View.OnClickListener {
    override fun onClick(v: View?) {
        controller.videoPlayer.exitFullScreen()
    }
}
