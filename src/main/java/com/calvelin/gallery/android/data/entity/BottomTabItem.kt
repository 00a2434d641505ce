/*
 * Holds one bottom tab's data: a title, separate titles and icon strings for the checked and
 * unchecked states, and a url with its urlType.
 */
package com.calvelin.gallery.android.data.entity

import com.dorromex.baselib.base.bean.BaseBean

data class BottomTabItem(
    val title: String,
    /**
     * 选中后的标题
     */
    val titleChecked: String,
    /**
     * 未选中后的标题
     */
    val titleNoChecked: String,
    /**
     * 选中后的图标
     */
    val iconChecked: String,
    /**
     * 未选中后的图标
     */
    val iconNoChecked: String,
    val url: String,
    val urlType: Int
) : BaseBean()
