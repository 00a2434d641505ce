/*
 * Every read goes back to findViewById on the activity, so the properties hold no references and
 * see whichever content view is installed at that moment.
 */
package kotlinx.android.synthetic.main.activity_photo_pager

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.bagua.zmalbum.R
import com.calvelin.gallery.android.widgets.CheckView

/** The views of activity_photo_pager that PhotoPreviewActivity reaches by their ids. */
val Activity.photoPager: ViewPager get() = findViewById(R.id.photoPager)
val Activity.checkBox: CheckView get() = findViewById(R.id.checkBox)
/**
 * activity_make's package declares an Activity.tvTitle as well; the import decides which one a
 * file uses, and both look up R.id.tvTitle.
 */
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.actionLayout: View get() = findViewById(R.id.actionLayout)
val Activity.tvActionDel: TextView get() = findViewById(R.id.tvActionDel)
val Activity.tvActionEdit: TextView get() = findViewById(R.id.tvActionEdit)
val Activity.tvActionPrettify: TextView get() = findViewById(R.id.tvActionPrettify)
