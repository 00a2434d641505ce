/*
 * Extensions on View rather than Activity: findViewById searches the receiver and its descendants,
 * so these must be read on the inflated player layout or on one of its ancestors.
 */
package kotlinx.android.synthetic.main.view_video_player.view

import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.bagua.zmalbum.R

/** The views of view_video_player that TextureVideoView reaches by their ids. */
val View.seekBar: SeekBar get() = findViewById(R.id.seekBar)
val View.ivStart: ImageView get() = findViewById(R.id.ivStart)
val View.ivStartSmall: ImageView get() = findViewById(R.id.ivStartSmall)
val View.ivFullScreen: ImageView get() = findViewById(R.id.ivFullScreen)
val View.ivThumb: ImageView get() = findViewById(R.id.ivThumb)
/**
 * Like the others, this is looked up again on each read; the property holds no reference to the
 * TextureView.
 */
val View.textureView: TextureView get() = findViewById(R.id.textureView)
val View.tvCurrentTime: TextView get() = findViewById(R.id.tvCurrentTime)
val View.tvTotalTime: TextView get() = findViewById(R.id.tvTotalTime)
