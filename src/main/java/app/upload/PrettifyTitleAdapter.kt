package app.upload

import android.content.Context
import android.graphics.Color
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.viewpager.widget.ViewPager
import app.stats.event.EventId
import com.bagua.zmalbum.R
import com.calvelin.gallery.android.ui.prettify.PrettifyFragment
import com.calvelin.gallery.android.widgets.MyLinePagerIndicator
import com.calvelin.gallery.android.widgets.MyScaleTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import r.r.c.t_2

class PrettifyTitleAdapter(private val fragment: PrettifyFragment, private val titles: t_2<*>) : s.a.a.a.e.a.a.a() {

    /**
     * The count is 0 when titles.a is null.
     */
    override fun a() = (titles.a as List<*>?)?.size ?: 0

    /**
     * Returns null when there is no context.
     */
    override fun b(context: Context?): s.a.a.a.e.a.a.c? =
        context?.let {
            MyLinePagerIndicator(it).apply {
                setColors(-9283860, -7683841)
            }?.apply {
                setStart(AccelerateInterpolator())
            }?.apply {
                setEnd(DecelerateInterpolator(1.6f))
            }?.apply {
                setGradientColors(Color.parseColor("#3F93FF"), Color.parseColor("#70C1FF"))
            }?.apply {
                setMode(2)
            }?.apply {
                setRoundRadius(5f)
            }?.apply {
                setLineWidth(s.a.a.a.b.h(it, 30.0).toFloat())
            }
        }

    override fun c(context: Context, index: Int): s.a.a.a.e.a.a.d =
        BadgePagerTitleView(context).apply {
            innerPagerTitleView = MyScaleTransitionPagerTitleView(context).apply {
                // titles.a must be a non-null list of CharSequence, and index must be below a();
                // otherwise this throws.
                text = (titles.a as List<*>)[index] as CharSequence
            }?.apply {
                textSize = 18f
            }?.apply {
                normalColor = Color.parseColor("#303030")
            }?.apply {
                // Normal and selected colors are the same, so the text color never changes on
                // selection.
                selectedColor = Color.parseColor("#303030")
            }?.apply {
                setOnClickListener {
                    // The !! throws if the fragment's view or mViewPager is missing at click time.
                    fragment.view?.findViewById<ViewPager>(R.id.mViewPager)!!.currentItem = index
                    // For example, index 2 gives "PHOTO_DETAIL_BLESSING_2_CLICK".
                    val value = "PHOTO_DETAIL_BLESSING_${index}_CLICK"
                    val id = EventId.ID_APP.name
                    HashMap<String, String>()["PHOTO"] = value
                }
            }
            // The badge is removed once this title is selected.
            setAutoCancelBadge(true)
        }
}
