/*
 * Three activity extensions that look their view up again on each read; reading one before
 * activity_make is the content view searches a window without these ids.
 */
package kotlinx.android.synthetic.main.activity_make

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import android.widget.VideoView
import com.bagua.zmalbum.R

// The views of layout activity_make, by id (what the kotlin-android-extensions plugin generated).
val Activity.btnMake: Button get() = findViewById(R.id.btnMake)
val Activity.mVideoView: VideoView get() = findViewById(R.id.mVideoView)
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
