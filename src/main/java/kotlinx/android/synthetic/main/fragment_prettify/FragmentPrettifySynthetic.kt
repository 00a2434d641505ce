/*
 * Fragment extensions that go through requireView(), which throws IllegalStateException when they
 * are read before the view is created or after it is destroyed.
 */
package kotlinx.android.synthetic.main.fragment_prettify

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.bagua.zmalbum.R
import net.lucode.hackware.magicindicator.MagicIndicator

// The views of layout fragment_prettify, by id (what the kotlin-android-extensions plugin generated).
val Fragment.mViewPager: ViewPager get() = requireView().findViewById(R.id.mViewPager)
val Fragment.mTablayout: MagicIndicator get() = requireView().findViewById(R.id.mTablayout)
