/*
 * Handles a tap on a list row: when the tapped item is a Background, it builds a per-item place
 * string and routes to the swap detail screen with the background's id as an int extra. Rows of
 * any other type are ignored.
 */
package app.swap

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.calvelin.gallery.android.data.entity.Background

class BackgroundItemClickListener : OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val entity = adapter.data[position]
        if (entity is Background) {
            val placeId = "TREASURE_CHEST_BG_" + entity.id + "_CLICK"
            // the event parameters are collected into a map that is not used further
            HashMap<String, String>().put("TREASURE_CHEST", placeId)
            ARouter.getInstance().build("/swap/detail").withInt("id", entity.id).navigation()
        }
    }
}
