/*
 * One background with image, video and title; sample_graph falls back to empty when absent.
 */
package com.calvelin.gallery.android.data.entity

import com.dorromex.baselib.base.bean.BaseBean

data class Background(
    val id: Int,
    val image: String,
    val title: String,
    val video: String,
    val sample_graph:String = "",
) : BaseBean()
