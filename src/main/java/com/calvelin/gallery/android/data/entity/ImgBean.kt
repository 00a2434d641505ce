/*
 * Wraps one image url string as a BaseBean data class.
 */
package com.calvelin.gallery.android.data.entity

import com.dorromex.baselib.base.bean.BaseBean

data class ImgBean(val url: String): BaseBean()
