/*
 * Builds a two-page screen: two PrettifyListFragment pages in mViewPager, with FromType face for
 * the first and wish for the second. A CommonNavigator title strip in mTablayout is bound to the
 * pager so that tabs and pages follow each other. The titles and fragments are index-aligned, so
 * the first title belongs to the face page. A main-tab click event is reported whenever the
 * fragment is shown again after being hidden.
 */
package com.calvelin.gallery.android.ui.prettify

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.bagua.zmalbum.R
import com.calvelin.gallery.android.adapter.KotlinPagerAdapter
import com.calvelin.gallery.android.mvp.presenter.PrettifyPresenter
import com.calvelin.gallery.android.mvp.view.PrettifyView
import com.dorromex.baselib.base.mvp.BaseMvpFragment

import app.stats.AppEvents
import app.upload.PrettifyTitleAdapter
import kotlinx.android.synthetic.main.fragment_prettify.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import app.util.DensityUtils
import net.lucode.hackware.magicindicator.ViewPagerHelper

class PrettifyFragment : BaseMvpFragment<PrettifyView, PrettifyPresenter>(), PrettifyView {

    override fun registerEvents() {
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_prettify
    }

    override fun assignViews(view: View) {
        val mTitles = mutableListOf("变身主角","个性化祝福")
        val mFragments = ArrayList<Fragment>()
        // The two pages differ only in their FromType argument; add(0) and add(1) fix their order
        // to match mTitles.
        mFragments.add(0, PrettifyListFragment().apply {
            arguments = Bundle().also {
                it.putString("FromType", "face")
            }
        })
        mFragments.add(1, PrettifyListFragment().apply {
            arguments = Bundle().also {
                it.putString("FromType", "wish")
            }
        })
        val adapter = KotlinPagerAdapter(mFragments, childFragmentManager)

        // The limit equals the page count, so both pages stay alive while switching instead of
        // being destroyed and rebuilt.
        mViewPager.offscreenPageLimit = mFragments.count()
        mViewPager.adapter = adapter

        val commonNavigator = CommonNavigator(context)

        commonNavigator.adapter = PrettifyTitleAdapter(this, mTitles)
        mTablayout.navigator = commonNavigator

        // The navigator's title container is a LinearLayout, which is needed for
        // the divider settings below.
        val titleContainer = commonNavigator.titleContainer

        // Dividers are drawn only between titles, padded by 1dp converted to pixels.
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        titleContainer.dividerPadding = DensityUtils.dp2px(1f)

        // Bound after the pager has its adapter and the indicator has its navigator, so page
        // scrolls and selections move the title strip.
        ViewPagerHelper.bind(
            mTablayout,
            mViewPager
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // onHiddenChanged runs only on show or hide changes, not when the fragment is first added,
        // so the first display is not reported here.
        if (!hidden) {
            AppEvents.clickMainTab("趣玩图")
        }
    }
}
