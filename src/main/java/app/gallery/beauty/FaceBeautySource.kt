/*
 * Each call builds a new FaceBeauty from the same asset bundle, so no two callers share one;
 * getEmptyFaceBeauty zeroes exactly the properties listed in FaceBeautyDataFactory.params and
 * picks origin, the first filter entry.
 */
package app.gallery.beauty

import com.faceunity.core.model.facebeauty.FaceBeauty

/** Builds the FaceBeauty the editor starts from. */
object FaceBeautySource {
    private const val BUNDLE = "graphics/face_beautification.bundle"

    /** The beauty bundle with its own starting values. */
    @JvmStatic
    fun defaultBeauty(): FaceBeauty = FaceBeauty(BUNDLE)

    /** The beauty bundle with every adjustment at 0 and no filter. */
    @JvmStatic
    fun getEmptyFaceBeauty(): FaceBeauty = FaceBeauty(BUNDLE).apply {
        FaceBeautyDataFactory.params.values.forEach { it.set(this, 0.0) }
        filterName = "origin"
        filterIntensity = 0.0
    }
}
