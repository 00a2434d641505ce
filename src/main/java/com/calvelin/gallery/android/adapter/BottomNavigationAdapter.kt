/*
 * Each row compares its own adapter position with selectedPosition to choose the checked or
 * unchecked colour and icon; setItems replaces the whole list.
 */
package com.calvelin.gallery.android.adapter

import android.graphics.Color
import android.widget.ImageView
import com.bagua.zmalbum.R
import com.bumptech.glide.Glide
import com.calvelin.gallery.android.data.entity.BottomTabItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The bottom bar's tabs. titleChecked and titleNoChecked carry the title's colours.
 */
class BottomNavigationAdapter : BaseQuickAdapter<BottomTabItem, BaseViewHolder>(R.layout.item_bottom_navigation) {
    /**
     * A plain field: changing it rebinds nothing, and rows show the new value only once they are
     * bound again, e.g. after notifyDataSetChanged.
     */
    var selectedPosition = 0

    fun setItems(items: List<BottomTabItem>) {
        setList(items)
    }

    override fun convert(holder: BaseViewHolder, item: BottomTabItem) {
        val selected = holder.bindingAdapterPosition == selectedPosition
        holder.setText(R.id.tvTabTitle, item.title)
        // Color.parseColor throws IllegalArgumentException on an unparseable string, so both
        // colour fields need forms such as #RRGGBB.
        holder.setTextColor(R.id.tvTabTitle, Color.parseColor(if (selected) item.titleChecked else item.titleNoChecked))
        Glide.with(holder.itemView)
            .load(if (selected) item.iconChecked else item.iconNoChecked)
            .into(holder.getView<ImageView>(R.id.ivTabIcon))
    }
}
