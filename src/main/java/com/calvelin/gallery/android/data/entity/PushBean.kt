package com.calvelin.gallery.android.data.entity

import com.dorromex.baselib.base.bean.BaseBean

/**
 * What a push message opens: type "h5" (a web page), "app" (a route) or "uri" (any app).
 */
data class PushBean(
    val type: String?,
    val url: String
) : BaseBean()
