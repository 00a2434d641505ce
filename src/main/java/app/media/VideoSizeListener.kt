package app.media

import android.graphics.Point
import android.view.TextureView
import com.bagua.zmalbum.R
import com.calvelin.gallery.android.widgets.TextureVideoView
import app.util.DensityUtils
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.video.VideoSize

class VideoSizeListener(private val videoView: TextureVideoView) : Player.Listener {
    override fun onVideoSizeChanged(videoSize: VideoSize) = videoSize.run { c(width, height, unappliedRotationDegrees, pixelWidthHeightRatio) }

    private fun c(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
        videoView.videoSize.run {
            x = width
            // Height is divided by the pixel ratio, e.g. 1920x1080 at ratio 1.0 stays 1920x1080,
            // about 1.78.
            y = (height / pixelWidthHeightRatio).toInt()
        }
        videoView.context?.let {
            val videoRation = videoView.videoSize.x.toFloat() / videoView.videoSize.y
            val densityW = DensityUtils.getScreenWidth()
            val densityH = DensityUtils.getScreenHeight()
            val densityRation = densityW.toFloat() / densityH.toFloat()
            val textureView = videoView.findViewById<TextureView>(R.id.textureView)
            val layoutParams = textureView.layoutParams
            // Fits inside the densityW by densityH area: a video wider than the area fills its
            // width, otherwise its height; 1080x1920 with 1.78 gives 1080x607.
            if (videoRation > densityRation) {
                layoutParams.width = densityW
                layoutParams.height = (densityW.toFloat() / videoRation).toInt()
            } else {
                layoutParams.width = (videoRation * densityH.toFloat()).toInt()
                layoutParams.height = densityH
            }
            videoView.findViewById<TextureView>(R.id.textureView).layoutParams = layoutParams
        }
    }

}
