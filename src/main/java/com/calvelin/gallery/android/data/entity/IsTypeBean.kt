/*
 * Pairs an integer status with a url string as a BaseBean.
 */
package com.calvelin.gallery.android.data.entity

import com.dorromex.baselib.base.bean.BaseBean

data class IsTypeBean(
    val status: Int,
    val url: String,
) : BaseBean()
