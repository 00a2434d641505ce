/*
 * Turns the player's reported video size into the TextureView's layout size. The size is stored in
 * the view's videoSize point after correcting for non-square pixels. It is then scaled to fit the
 * screen.
 */
package app.media

import android.graphics.Point
import android.view.TextureView
import com.bagua.zmalbum.R
import com.calvelin.gallery.android.widgets.TextureVideoView
import app.util.DensityUtils
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.video.VideoSize

class VideoSizeListener(private val videoView: TextureVideoView) : Player.Listener {
    override fun onVideoSizeChanged(videoSize: VideoSize) = videoSize.run { applyVideoSize(width, height, unappliedRotationDegrees, pixelWidthHeightRatio) }

    private fun applyVideoSize(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
        videoView.videoSize.run {
            x = width
            // Height is divided by the pixel ratio, so 1920x1080 with ratio 1.5 stores 1920x720,
            // and ratio 1 keeps the size as it is.
            y = (height / pixelWidthHeightRatio).toInt()
        }
        // With no context the size is still stored, but the layout is left untouched.
        videoView.context?.let {
            val videoRatio = videoView.videoSize.x.toFloat() / videoView.videoSize.y
            val screenWidth = DensityUtils.getScreenWidth()
            val screenHeight = DensityUtils.getScreenHeight()
            val screenRatio = screenWidth.toFloat() / screenHeight.toFloat()
            val textureView = videoView.findViewById<TextureView>(R.id.textureView)
            val layoutParams = textureView.layoutParams
            // Fits inside the screenWidth by screenHeight area: a video wider than the area fills its
            // width, otherwise its height; 1080x1920 with 1.78 gives 1080x607.
            if (videoRatio > screenRatio) {
                layoutParams.width = screenWidth
                layoutParams.height = (screenWidth.toFloat() / videoRatio).toInt()
            } else {
                layoutParams.width = (videoRatio * screenHeight.toFloat()).toInt()
                layoutParams.height = screenHeight
            }
            // Setting layoutParams again requests a new layout, which changing the fields alone
            // would not do.
            videoView.findViewById<TextureView>(R.id.textureView).layoutParams = layoutParams
        }
    }

}
