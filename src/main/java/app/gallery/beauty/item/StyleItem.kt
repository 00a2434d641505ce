/*
 * A style menu entry: only a name string and an icon, with no parameter key.
 */
package app.gallery.beauty.item

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class StyleItem(@StringRes val nameRes: Int, @DrawableRes val iconRes: Int)
