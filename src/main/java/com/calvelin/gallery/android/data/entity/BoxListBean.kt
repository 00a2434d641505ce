/*
 * Groups three mutable lists, of Background, Face and Wish items, into one bean.
 */
package com.calvelin.gallery.android.data.entity

import com.dorromex.baselib.base.bean.BaseBean

data class BoxListBean(
    val background: MutableList<Background>,
    val face: MutableList<Face>,
    val wish: MutableList<Wish>
) : BaseBean()
