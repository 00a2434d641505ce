/*
 * Holds a snapshot of the face beauty settings and a filter as immutable values, so they can be
 * stored or compared apart from the live FaceBeauty model. The companion's fromFaceBeauty is the
 * one shown way to build it, copying each property across by name. Because this is a data class,
 * equality, hashCode and copy cover every listed property, including the filter name.
 */
package com.calvelin.gallery.android.data.entity

import com.faceunity.core.model.facebeauty.FaceBeauty
import com.dorromex.baselib.INoProguard

/**
 * No parameter has a default, so every value must be supplied. A property added here must also be
 * filled in fromFaceBeauty, or that call stops compiling.
 */
data class FaceBeautyParams(
    val blurIntensity: Double,
    val colorIntensity: Double,
    val redIntensity: Double,
    val sharpenIntensity: Double,
    val eyeBrightIntensity: Double,
    val toothIntensity: Double,
    val removePouchIntensity: Double,
    val removeLawPatternIntensity: Double,
    val faceShapeIntensity: Double,
    val cheekThinningIntensity: Double,
    val cheekVIntensity: Double,
    val cheekNarrowIntensity: Double,
    val cheekSmallIntensity: Double,
    val cheekBonesIntensity: Double,
    val lowerJawIntensity: Double,
    val eyeEnlargingIntensity: Double,
    val chinIntensity: Double,
    val forHeadIntensity: Double,
    val noseIntensity: Double,
    val mouthIntensity: Double,
    val canthusIntensity: Double,
    val eyeSpaceIntensity: Double,
    val eyeRotateIntensity: Double,
    val longNoseIntensity: Double,
    val philtrumIntensity: Double,
    val smileIntensity: Double,
    val eyeCircleIntensity: Double,
    //滤镜
    val filterName: String,
    val filterIntensity: Double,
) : INoProguard {
    companion object {
        /**
         * Reads each value from the FaceBeauty model once, at call time. The Doubles are copied
         * and the String cannot change, so later edits to the model do not alter the returned
         * object.
         */
        fun fromFaceBeauty(faceBeauty: FaceBeauty): FaceBeautyParams {
            // Named arguments match each value by name rather than by position. Nothing is clamped
            // or checked: whatever range or filter name the model holds passes through as is.
            return FaceBeautyParams(
                blurIntensity = faceBeauty.blurIntensity,
                colorIntensity = faceBeauty.colorIntensity,
                redIntensity = faceBeauty.redIntensity,
                sharpenIntensity = faceBeauty.sharpenIntensity,
                eyeBrightIntensity = faceBeauty.eyeBrightIntensity,
                toothIntensity = faceBeauty.toothIntensity,
                removePouchIntensity = faceBeauty.removePouchIntensity,
                removeLawPatternIntensity = faceBeauty.removeLawPatternIntensity,
                faceShapeIntensity = faceBeauty.faceShapeIntensity,
                cheekThinningIntensity = faceBeauty.cheekThinningIntensity,
                cheekVIntensity = faceBeauty.cheekVIntensity,
                cheekNarrowIntensity = faceBeauty.cheekNarrowIntensity,
                cheekSmallIntensity = faceBeauty.cheekSmallIntensity,
                cheekBonesIntensity = faceBeauty.cheekBonesIntensity,
                lowerJawIntensity = faceBeauty.lowerJawIntensity,
                eyeEnlargingIntensity = faceBeauty.eyeEnlargingIntensity,
                chinIntensity = faceBeauty.chinIntensity,
                forHeadIntensity = faceBeauty.forHeadIntensity,
                noseIntensity = faceBeauty.noseIntensity,
                mouthIntensity = faceBeauty.mouthIntensity,
                canthusIntensity = faceBeauty.canthusIntensity,
                eyeSpaceIntensity = faceBeauty.eyeSpaceIntensity,
                eyeRotateIntensity = faceBeauty.eyeRotateIntensity,
                longNoseIntensity = faceBeauty.longNoseIntensity,
                philtrumIntensity = faceBeauty.philtrumIntensity,
                smileIntensity = faceBeauty.smileIntensity,
                eyeCircleIntensity = faceBeauty.eyeCircleIntensity,
                filterName = faceBeauty.filterName,
                filterIntensity = faceBeauty.filterIntensity
            )
        }
    }
}
