package com.calvelin.gallery.android.data.entity

import androidx.annotation.DrawableRes

/** A sub-entry of a beauty-menu entry, under the entry whose id is parentId. */
class PrettifyActionItem(val id: Int, val parentId: Int, val name: String, @DrawableRes val icon: Int)
