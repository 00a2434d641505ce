/*
 * Wraps a single imgIcon string in a BaseBean subclass.
 */
package com.calvelin.gallery.android.data.entity

import com.dorromex.baselib.base.bean.BaseBean

class DetailsBean(val imgIcon: String) : BaseBean()
