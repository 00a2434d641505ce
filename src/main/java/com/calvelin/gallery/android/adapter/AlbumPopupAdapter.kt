/*
 * One layout for every row; convert sets each PopupItem's icon through setImageResource, so
 * item.icon must be a drawable resource id, and sets its text beside it.
 */
package com.calvelin.gallery.android.adapter

import com.bagua.zmalbum.R
import com.calvelin.gallery.android.data.entity.PopupItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** The album screen's menu popup rows: icon and text. */
class AlbumPopupAdapter : BaseQuickAdapter<PopupItem, BaseViewHolder>(R.layout.item_album_popup_item) {
    override fun convert(holder: BaseViewHolder, item: PopupItem) {
        holder.setImageResource(R.id.iv_image, item.icon)
        holder.setText(R.id.tv_text, item.text)
    }
}
