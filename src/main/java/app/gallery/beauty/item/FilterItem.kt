package app.gallery.beauty.item

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** A filter of the beauty menu; value is its level, 0..1. */
class FilterItem(val key: String, @StringRes val nameRes: Int, @DrawableRes val iconRes: Int, var value: Double)
