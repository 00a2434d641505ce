/*
 * Holds one face entry's id together with its image, title and video strings.
 */
package com.calvelin.gallery.android.data.entity

import com.dorromex.baselib.base.bean.BaseBean

data class Face(val id: Int, val image: String, val title: String, val video: String) : BaseBean()
