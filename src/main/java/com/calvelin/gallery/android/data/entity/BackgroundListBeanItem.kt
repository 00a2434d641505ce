/*
 * Background entry usable as a multi-type list row; its fixed type 2 picks the row layout.
 */
package com.calvelin.gallery.android.data.entity

import com.dorromex.baselib.base.bean.BaseBean
import com.chad.library.adapter.base.entity.MultiItemEntity

data class BackgroundListBeanItem(
    val id: Int,
    val image: String,
    val title: String,
    val video: String
) : BaseBean(), MultiItemEntity {
    override val itemType = 2
}
