package com.calvelin.gallery.android.data.entity

import com.dorromex.baselib.base.bean.BaseBean

/**
 * One page of a category's templates.
 */
data class PrettifyListBean(val list: List<ListBean>?) : BaseBean()
