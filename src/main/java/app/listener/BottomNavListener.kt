/*
 * Syncs a tapped tab from the adapter into the navigation view, then tells the view's tab
 * listener.
 */
package app.listener

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.calvelin.gallery.android.views.BottomNavigationViewEx
import com.chad.library.adapter.base.listener.OnItemClickListener

class BottomNavListener(val navView: BottomNavigationViewEx) : OnItemClickListener {

    override fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Tapping the tab that is already selected does nothing, so the listener is not told
        // twice.
        if (navView.selectedIndex != position) {
            navView.selectedIndex = position
            // The index is copied into the adapter before notifyDataSetChanged, so the redraw
            // highlights the new tab.
            navView.adapter.selectedPosition = position
            navView.adapter.notifyDataSetChanged()
            navView.onTabSelectedListener?.onTabSelected(position)
        }
    }
}
