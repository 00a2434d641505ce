package com.calvelin.gallery.android.data.entity

import com.dorromex.baselib.base.bean.BaseBean

/**
 * A blessing template of the treasure chest.
 */
data class Wish(val id: Int, val image: String, val title: String, val video: String) : BaseBean()
