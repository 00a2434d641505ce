package com.calvelin.gallery.android.data.entity

import com.dorromex.baselib.base.bean.BaseBean
import com.google.gson.annotations.SerializedName

/**
 * The production task that getProductStatus is polled with.
 */
data class MakeTmBean(@SerializedName("task_id") val taskId: String) : BaseBean()
