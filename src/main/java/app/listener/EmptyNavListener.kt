/*
 * Item click listener whose onItemClick does nothing, so every tapped item is ignored.
 */
package app.listener

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

object EmptyNavListener : OnItemClickListener {
    override fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    }

}
