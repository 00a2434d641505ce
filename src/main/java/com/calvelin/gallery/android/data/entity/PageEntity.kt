package com.calvelin.gallery.android.data.entity

import com.dorromex.baselib.base.bean.BaseBean

/**
 * One page of a paged list; more pages follow while nowPage < allPages.
 */
data class PageEntity<T>(
    val nowPage: Int,
    val allPages: Int,
    val list: MutableList<T>
) : BaseBean()
