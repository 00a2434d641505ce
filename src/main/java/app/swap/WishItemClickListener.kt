/*
 * Opens the making screen for a tapped Wish row from the given BoxFragment, passing the item's
 * title, id, video address and the fixed source tag "wish". Rows of other types are ignored.
 */
package app.swap

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.calvelin.gallery.android.data.entity.Wish
import com.calvelin.gallery.android.ui.prettify.MakeActivity
import com.calvelin.gallery.android.ui.swapbg.BoxFragment

class WishItemClickListener(private val fragment: BoxFragment) : OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val entity = adapter.data[position]
        if (entity is Wish) {
            val placeId = "TREASURE_CHEST_BLESSING_" + entity.id + "_CLICK"
            // the event parameters are collected into a map that is not used further
            HashMap<String, String>().put("TREASURE_CHEST", placeId)
            val intent = Intent()
            // Meant to run only while the fragment is attached, when context is non-null and the
            // target class gets set.
            fragment.context?.let { intent.setClass(it, MakeActivity::class.java) }
            intent.putExtra("name", entity.title)
            // The id goes out as a String, so the receiver has to read it with getStringExtra.
            intent.putExtra("id", entity.id.toString())
            intent.putExtra("imgUrl", entity.video)
            // "wish" sets this path apart from the "face" value FaceItemClickListener puts in the
            // same extra.
            intent.putExtra("fromType", "wish")
            fragment.startActivity(intent)
        }
    }
}
