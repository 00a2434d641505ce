package app.listener

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.calvelin.gallery.android.views.BottomNavigationViewEx
import k.a.a.a.a.m.b

class BottomNavListener(val navView: BottomNavigationViewEx) : b {

    override fun a(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Tapping the tab already selected does nothing, so its listener does not fire twice.
        if (navView.selectedIndex != position) {
            navView.selectedIndex = position
            navView.adapter.selectedPosition = position
            navView.adapter.notifyDataSetChanged()
            // The listener runs last, after the index and adapter already show the new tab.
            navView.onTabSelectedListener?.onTabSelected(position)
        }
    }
}
