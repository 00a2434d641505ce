package com.calvelin.gallery.android.data.entity

import androidx.annotation.DrawableRes

/** A top entry of the beauty editor's menu (SKIN, SHAPE, FILTER, CLIP). */
class PrettifyAction(val id: Int, val code: String, val name: String, @DrawableRes val icon: Int)
