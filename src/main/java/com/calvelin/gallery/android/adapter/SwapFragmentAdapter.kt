/*
 * Supplies ViewPager2 pages for background templates, building an ad fragment for ad entries and
 * an item fragment for the rest, each given its entry under the "data" key. Item ids are the
 * entries' ids, and containsItem checks the same ids, so ids must be unique within dataList for
 * pages to keep their fragments when the list changes.
 */
package com.calvelin.gallery.android.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.gallery.marker.Marker
import com.calvelin.gallery.android.data.entity.BgTempData
import com.calvelin.gallery.android.ui.swapbg.SwapAdFragment
import com.calvelin.gallery.android.ui.swapbg.SwapItemFragment

class SwapFragmentAdapter(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {

    var dataList: ArrayList<BgTempData> = arrayListOf()
    /**
     * When false, the final page is told it is last through the "isLast" argument.
     */
    var showLastFlag: Boolean = true

    override fun getItemId(position: Int): Long {
        val data = dataList[position]
        return if (data.isAd) {
            data.id.toLong()
        } else {
            data.id.toLong()
        }
    }

    override fun containsItem(itemId: Long): Boolean {
        for (data in dataList) {
            if (data.id == itemId.toInt()) {
                return true
            }
        }
        return false
    }

    val adCallback: Marker = object : Marker {}

    override fun createFragment(position: Int): Fragment {
        return if (dataList[position].isAd) {
            val bundle = Bundle()
            bundle.putSerializable("data", dataList[position])
            val fragment = SwapAdFragment(adCallback, position)
            fragment.arguments = bundle
            fragment
        } else {
            // With five entries and showLastFlag false, only position 4 gets isLast true; ad
            // entries never receive the flag.
            val isLast = !showLastFlag && position == itemCount - 1
            val bundle = Bundle()
            bundle.putSerializable("data", dataList[position])
            bundle.putBoolean("isLast", isLast)
            val fragment = SwapItemFragment()
            fragment.arguments = bundle
            fragment
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }
}
