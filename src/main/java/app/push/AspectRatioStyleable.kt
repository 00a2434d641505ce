/*
 * @JvmField exposes ATTRS to Java as a static field holding the generated styleable array.
 */
package app.push

import com.bagua.zmalbum.R

/** The attributes AspectRatioImageView reads: index 0 is its height/width ratio. */
object AspectRatioStyleable {
    @JvmField
    val ATTRS: IntArray = R.styleable.AspectRatioImageView
}
