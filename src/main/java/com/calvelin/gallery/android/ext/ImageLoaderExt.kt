/*
 * Lets callers hold a nullable ImageLoader and pass a nullable URL; the default 0 for placeholder,
 * error drawable and radius is handed on unchanged.
 */
package com.calvelin.gallery.android.ext

import android.widget.ImageView
import androidx.annotation.DrawableRes
import app.image.loader.ImageLoader

/**
 * ImageLoader.loadUrl for the holder's nullable loader and a URL that may be missing (an empty
 * one then loads nothing).
 */
internal fun ImageLoader?.loadUrl(
    imageView: ImageView,
    imageUrl: String?,
    @DrawableRes placeholder: Int = 0,
    @DrawableRes errorHolder: Int = 0,
    radius: Int = 0
) {
    this?.loadUrl(imageView, imageUrl ?: "", placeholder, errorHolder, radius)
}
