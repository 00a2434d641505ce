/*
 * Null-tolerant wrapper over ImageLoader.loadResource: a null loader skips the call, and radius
 * defaults to 0, which gives square corners.
 */
package com.calvelin.gallery.android.ext

import android.widget.ImageView
import androidx.annotation.DrawableRes
import app.image.loader.ImageLoader

/** Loads a drawable resource as an icon, with rounded corners of [radius] px. */
internal fun ImageLoader?.loadIcon(imageView: ImageView, @DrawableRes icon: Int, radius: Int = 0) {
    this?.loadResource(imageView, icon, radius = radius)
}
