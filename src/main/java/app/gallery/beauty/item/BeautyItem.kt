package app.gallery.beauty.item

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** A skin or shape entry of the beauty menu: the FaceBeauty parameter it adjusts. */
class BeautyItem(val key: String, @StringRes val nameRes: Int, @DrawableRes val iconRes: Int)
