/*
 * Each property runs findViewById on every read and keeps nothing between reads, so a repeated
 * read repeats the search through the activity's current content view.
 */
package kotlinx.android.synthetic.main.activity_hot_list

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.bagua.zmalbum.R
import com.dorromex.baselib.view.LoadingLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

// The views of layout activity_hot_list, by id (what the kotlin-android-extensions plugin generated).
val Activity.HotListRecyclerView: RecyclerView get() = findViewById(R.id.HotListRecyclerView)
val Activity.refresh_layout: SmartRefreshLayout get() = findViewById(R.id.refresh_layout)
val Activity.NewloadingLayout: LoadingLayout get() = findViewById(R.id.NewloadingLayout)
