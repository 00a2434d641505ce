/*
 * Holds ad and bottom-tab settings; each Int flag defaults to 1 and auth to empty, but tab and
 * defaultCustomAd must be passed.
 */
package com.calvelin.gallery.android.data.entity

import com.dorromex.baselib.base.bean.BaseBean

data class AdConfigBean(
    val face_ad: Int = 1,
    val wish_ad: Int = 1,
    val auth: String = "",
    val background_ad: Int = 1,
    val tab: List<BottomTabItem>,
    val defaultCustomAd: DefaultCustomAd?,
) : BaseBean() {
    data class DefaultCustomAd(
        val title: String,
        val imgUrl: String,
        val adUrl: String
    ) : BaseBean()

}
