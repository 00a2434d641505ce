/*
 * A list of sections, each with a title, icons and its own cards. The section and the card each
 * report a fixed item type, so a multi-type list can interleave title rows with cards.
 */
package com.calvelin.gallery.android.data.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dorromex.baselib.base.bean.BaseBean

/**
 * The template sections of one type.
 */
class TemplateListBean : ArrayList<TemplateListBeanItem>()

/**
 * A section: its title row (item type 1) and its templates.
 */
data class TemplateListBeanItem(
    val id: Int,
    val title: String,
    val more: Int,
    val left_icon: String?,
    val right_icon: String?,
    val list: List<TempData>
) : BaseBean(), MultiItemEntity {
    /**
     * Constant: every section reports 1, whatever its contents.
     */
    override val itemType: Int
        get() = 1
}

/**
 * A template card (item type 2).
 */
data class TempData(
    val id: Int,
    val title: String,
    val video: String,
    val image: String,
    val ctitle: String
) : BaseBean(), MultiItemEntity {
    override val itemType: Int
        get() = 2
}
