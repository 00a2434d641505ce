/*
 * Supplies the tab strip for the prettify screen's pager. There is one title view per entry in
 * titles and one line indicator under the selected tab. Tapping a title moves the fragment's
 * ViewPager to that index, so the order of titles must match the pager's page order.
 */
package app.upload

import android.content.Context
import android.graphics.Color
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.viewpager.widget.ViewPager
import app.indicator.base.IndicatorAdapter
import app.indicator.base.ItemTransitionListener
import app.indicator.base.ItemsListener
import app.util.DensityUtils
import com.bagua.zmalbum.R
import com.calvelin.gallery.android.ui.prettify.PrettifyFragment
import com.calvelin.gallery.android.widgets.MyLinePagerIndicator
import com.calvelin.gallery.android.widgets.MyScaleTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

class PrettifyTitleAdapter(private val fragment: PrettifyFragment, private val titles: List<String>) : IndicatorAdapter() {

    /**
     * One title per page.
     */
    override fun getCount() = titles.size

    /**
     * With no context this returns null and no indicator is drawn. Otherwise the line is 30 dp
     * wide, converted to pixels for the device's density.
     */
    override fun createIndicator(context: Context?): ItemsListener? =
        context?.let {
            MyLinePagerIndicator(it).apply {
                setColors(-9283860, -7683841)
                setStart(AccelerateInterpolator())
                setEnd(DecelerateInterpolator(1.6f))
                setGradientColors(Color.parseColor("#3F93FF"), Color.parseColor("#70C1FF"))
                setMode(2)
                setRoundRadius(5f)
                setLineWidth(DensityUtils.dp2px(30f).toFloat())
            }
        }

    override fun createItemView(context: Context, index: Int): ItemTransitionListener =
        BadgePagerTitleView(context).apply {
            innerPagerTitleView = MyScaleTransitionPagerTitleView(context).apply {
                // index must be below getCount(); otherwise this throws.
                text = titles[index]
                textSize = 18f
                normalColor = Color.parseColor("#303030")
                // Normal and selected colours are the same, so the text colour does not change
                // with selection.
                selectedColor = Color.parseColor("#303030")
                setOnClickListener {
                    // The !! throws if the fragment has no view yet or its view holds no
                    // mViewPager, so a click must only arrive while the fragment's view exists.
                    fragment.view?.findViewById<ViewPager>(R.id.mViewPager)!!.currentItem = index
                    val value = "PHOTO_DETAIL_BLESSING_${index}_CLICK"
                    HashMap<String, String>()["PHOTO"] = value
                }
            }
            setAutoCancelBadge(true)
        }
}
