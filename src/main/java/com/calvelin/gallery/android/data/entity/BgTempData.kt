/*
 * Background row where every field has a default, so a no-argument BgTempData() is valid.
 */
package com.calvelin.gallery.android.data.entity

import com.dorromex.baselib.base.bean.BaseBean
import com.chad.library.adapter.base.entity.MultiItemEntity

data class BgTempData(
    val id: Int = 0,
    val title: String = "",
    val image: String = "",
    val video: String = "",
    val sample_graph: String = "",
    val isAd: Boolean = false
) : BaseBean(), MultiItemEntity {
    /**
     * Always 1, even when isAd is true.
     */
    override val itemType: Int
        get() = 1
}
