/*
 * Lists the fixed set of PrettifyActions.actions, loaded once at construction, and highlights the
 * row at selectedPosition.
 */
package com.calvelin.gallery.android.adapter

import com.bagua.zmalbum.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvelin.gallery.android.data.entity.PrettifyAction
import app.gallery.prettify.PrettifyActions

class PrettifyActionAdapter :
    BaseQuickAdapter<PrettifyAction, BaseViewHolder>(R.layout.item_prettify_action, null) {


    /**
     * -1 highlights no row; a change shows only after the affected rows are rebound.
     */
    var selectedPosition: Int = -1

    init {
        addData(PrettifyActions.actions.asList())
    }

    override fun convert(helper: BaseViewHolder, item: PrettifyAction) {
        helper.setText(android.R.id.text1, item.name)
        helper.setImageResource(android.R.id.icon, item.icon)
        helper.itemView.isSelected = helper.adapterPosition == selectedPosition
    }
}
