/*
 * Reads go through requireView(), so they throw IllegalStateException outside the fragment's view
 * lifetime. NewloadingLayout shares its name with the activity_hot_list property but has a
 * Fragment receiver.
 */
package kotlinx.android.synthetic.main.fragment_prettify_list

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bagua.zmalbum.R
import com.dorromex.baselib.view.LoadingLayout

// The views of layout fragment_prettify_list, by id (what the kotlin-android-extensions plugin generated).
val Fragment.NewRecyclerView: RecyclerView get() = requireView().findViewById(R.id.NewRecyclerView)
val Fragment.NewloadingLayout: LoadingLayout get() = requireView().findViewById(R.id.NewloadingLayout)
