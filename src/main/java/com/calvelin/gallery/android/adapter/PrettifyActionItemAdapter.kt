/*
 * Shows action items with a rounded icon and a name, always marking the first row as selected and
 * showing its mask and line views while hiding them on every other row.
 */
package com.calvelin.gallery.android.adapter

import android.view.View
import android.widget.ImageView
import com.bagua.zmalbum.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvelin.gallery.android.data.entity.PrettifyActionItem
import com.calvelin.gallery.android.ext.loadIcon
import app.image.loader.ImageLoaderHolder
import app.util.DensityUtils

/**
 * The layout is a parameter, so the mask and line views are looked up as optional, and a layout
 * without them still binds.
 */
class PrettifyActionItemAdapter(layoutResId: Int = R.layout.item_prettify_action_item) :
    BaseQuickAdapter<PrettifyActionItem, BaseViewHolder>(layoutResId, null) {

    val iconRadius = DensityUtils.dp2px(5f)

    override fun convert(helper: BaseViewHolder, item: PrettifyActionItem) {
        helper.setText(android.R.id.text1, item.name)
        ImageLoaderHolder.imageLoader.loadIcon(
            helper.getView<ImageView>(android.R.id.icon),
            item.icon,
            radius = iconRadius
        )
        // Position 0 is selected whatever item sits there, so reordering the list changes which
        // item is highlighted.
        helper.itemView.isSelected = helper.adapterPosition == 0
        helper.itemView.findViewById<ImageView>(R.id.ivMask)?.let {
            it.visibility = if (helper.adapterPosition == 0) View.VISIBLE else View.GONE
        }
        helper.getViewOrNull<View>(R.id.line)?.let {
            it.visibility = if (helper.adapterPosition == 0) View.VISIBLE else View.GONE
        }
    }

    override fun setList(list: Collection<PrettifyActionItem>?) {
        super.setList(list)
    }
}
