/*
 * Routes taps in the prettify template list. A TempData entry reports a new or hot click event and
 * opens MakeActivity with its id, title, video and the fragment's fromType. A TemplateListBeanItem
 * whose more is 1 opens HotListActivity for that group. Any other entry does nothing.
 */
package app.upload

import android.content.Intent
import android.view.View
import app.stats.AppEvents
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.calvelin.gallery.android.data.entity.TempData
import com.calvelin.gallery.android.data.entity.TemplateListBeanItem
import com.calvelin.gallery.android.ui.prettify.HotListActivity
import com.calvelin.gallery.android.ui.prettify.MakeActivity
import com.calvelin.gallery.android.ui.prettify.PrettifyListFragment

class TemplateItemClickListener(private val fragment: PrettifyListFragment) : OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // position indexes newAdapter.data directly. The cast throws if the entry is not a
        // MultiItemEntity.
        val item = fragment.newAdapter.data[position] as MultiItemEntity
        if (item is TempData) {
            // Only a ctitle equal to this exact string counts as a new-template click; every other
            // title counts as hot.
            if (item.ctitle == "新上模板") {
                AppEvents.clickBeautifyNew(item.id)
            } else {
                AppEvents.clickBeautifyHot(item.id)
            }
            val intent = Intent()
            fragment.context?.let {
                intent.setClass(it, MakeActivity::class.java)
            }
            intent.putExtra("id", item.id.toString())
            intent.putExtra("name", item.title)
            // The imgUrl extra carries the item's video field.
            intent.putExtra("imgUrl", item.video)
            intent.putExtra("fromType", fragment.fromType)
            fragment.startActivity(intent)
        }
        if (item is TemplateListBeanItem) {
            if (item.more == 1) {
                val intent = Intent()
                intent.putExtra("name", item.title)
                intent.putExtra("id", item.id.toString())
                // The fromType value goes under the key framIsType here, unlike the fromType key
                // sent to MakeActivity.
                intent.putExtra("framIsType", fragment.fromType)
                fragment.context?.let {
                    intent.setClass(it, HotListActivity::class.java)
                }
                fragment.startActivity(intent)
            }
        }
    }
}
