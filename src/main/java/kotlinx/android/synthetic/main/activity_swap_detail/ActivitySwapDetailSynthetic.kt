/*
 * Both properties look the view up anew on every read, so a loop that reads pager repeatedly
 * searches the tree each time.
 */
package kotlinx.android.synthetic.main.activity_swap_detail

import android.app.Activity
import androidx.viewpager2.widget.ViewPager2
import com.bagua.zmalbum.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** The views of activity_swap_detail that SwapDetailActivity reaches by their ids. */
val Activity.refreshLayout: SmartRefreshLayout get() = findViewById(R.id.refreshLayout)
val Activity.pager: ViewPager2 get() = findViewById(R.id.pager)
