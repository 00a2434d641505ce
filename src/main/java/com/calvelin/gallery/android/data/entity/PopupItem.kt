package com.calvelin.gallery.android.data.entity

import androidx.annotation.DrawableRes

/** A row of the album screen's menu popup. */
data class PopupItem(val text: String, @DrawableRes val icon: Int)
