package com.calvelin.gallery.android.data.entity

import com.dorromex.baselib.base.bean.BaseBean
import k.a.a.a.a.l.a

/**
 * Every field has a default, so BgTempData() builds a blank, non-ad item.
 */
data class BgTempData(
    val id: Int = 0,
    val title: String = "",
    val image: String = "",
    val video: String = "",
    val sample_graph: String = "",
    val isAd: Boolean = false
) : BaseBean(), a {
    override val itemType: Int
        get() = 1
}
