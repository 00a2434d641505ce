/*
 * Stand-in for the FaceUnity SDK (a native renderer no registry here serves and that cannot run
 * here): only the members the app calls, written from its callers. It renders nothing and hands
 * the photo back as it is.
 */
package com.faceunity.core.model.facebeauty

import com.faceunity.core.module.beauty.BeautyModule

/** The beauty settings handed to the kit: plain values, rendered by nothing here. */
class FaceBeauty(val bundlePath: String) : BeautyModule() {
    val param = LinkedHashMap<String, Any>()

    fun updateAttributes(key: String, value: Any) {
        param[key] = value
    }

    var blurIntensity = 0.0
        set(value) { field = value; updateAttributes("blur_level", value) }

    var colorIntensity = 0.0
        set(value) { field = value; updateAttributes("color_level", value) }

    var redIntensity = 0.0
        set(value) { field = value; updateAttributes("red_level", value) }

    var sharpenIntensity = 0.0
        set(value) { field = value; updateAttributes("sharpen", value) }

    var eyeBrightIntensity = 0.0
        set(value) { field = value; updateAttributes("eye_bright", value) }

    var toothIntensity = 0.0
        set(value) { field = value; updateAttributes("tooth_whiten", value) }

    var removePouchIntensity = 0.0
        set(value) { field = value; updateAttributes("remove_pouch_strength", value) }

    var removeLawPatternIntensity = 0.0
        set(value) { field = value; updateAttributes("remove_nasolabial_folds_strength", value) }

    var faceShapeIntensity = 0.0
        set(value) { field = value; updateAttributes("face_shape_level", value) }

    var cheekThinningIntensity = 0.0
        set(value) { field = value; updateAttributes("cheek_thinning", value) }

    var cheekVIntensity = 0.0
        set(value) { field = value; updateAttributes("cheek_v", value) }

    /**
     * This value and the others here without a setter are never added to param in this stub. In
     * the FaceUnity SDK, each beauty value is passed on as a render parameter, but here only the
     * values with a setter reach param.
     */
    var cheekNarrowIntensity = 0.0

    var cheekSmallIntensity = 0.0
        set(value) { field = value; updateAttributes("cheek_small", value) }

    var cheekBonesIntensity = 0.0

    var lowerJawIntensity = 0.0

    var eyeEnlargingIntensity = 0.0
        set(value) { field = value; updateAttributes("eye_enlarging", value) }

    var chinIntensity = 0.0
        set(value) { field = value; updateAttributes("intensity_chin", value) }

    var forHeadIntensity = 0.0
        set(value) { field = value; updateAttributes("intensity_forehead", value) }

    var noseIntensity = 0.0
        set(value) { field = value; updateAttributes("intensity_nose", value) }

    var mouthIntensity = 0.0
        set(value) { field = value; updateAttributes("intensity_mouth", value) }

    var canthusIntensity = 0.0

    var eyeSpaceIntensity = 0.0

    var eyeRotateIntensity = 0.0

    var longNoseIntensity = 0.0

    var philtrumIntensity = 0.0

    var smileIntensity = 0.0

    var eyeCircleIntensity = 0.0

    var filterIntensity = 0.0
        set(value) { field = value; updateAttributes("filter_level", value) }

    var filterName = "origin"
        set(value) { field = value; updateAttributes("filter_name", value) }
}
