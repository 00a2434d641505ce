/*
 * Four activity extensions, two buttons and two images, each resolved by findViewById on every
 * access rather than stored, so each read costs a view-tree search.
 */
package kotlinx.android.synthetic.main.activity_sound

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import com.bagua.zmalbum.R

// The views of layout activity_sound, by id (what the kotlin-android-extensions plugin generated).
val Activity.btnPut: Button get() = findViewById(R.id.btnPut)
val Activity.btnDetele: Button get() = findViewById(R.id.btnDetele)
val Activity.imgPlay: ImageView get() = findViewById(R.id.imgPlay)
val Activity.imgSound: ImageView get() = findViewById(R.id.imgSound)
