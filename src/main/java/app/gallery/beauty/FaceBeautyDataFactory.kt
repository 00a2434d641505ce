/*
 * Holds the beauty editor's menus and changes one FaceBeauty, shared through the companion, by
 * string key. The params map links each key to a FaceBeauty property: attributeRanges and
 * paramSetters are built from it for each instance, and getValue reads through it. Skin and shape
 * values go through paramSetters, filters through applyFilter. setSkinEnabled, resetSkin and
 * setFilterEnabled change several values at once, while reset moves only the indices.
 */
package app.gallery.beauty

import app.gallery.beauty.item.AttributeRange
import app.gallery.beauty.item.BeautyItem
import app.gallery.beauty.item.FilterItem
import app.gallery.beauty.item.StyleItem
import com.faceunity.core.model.facebeauty.FaceBeauty
import com.bagua.zmalbum.R
import k.j.a.controller.FaceUnityKit
import kotlin.reflect.KMutableProperty1

/**
 * The beauty editor's data: the skin, shape, filter and style menus, the selected entry of each,
 * and the FaceBeauty they change.
 */
class FaceBeautyDataFactory(val listener: Listener) {

    interface Listener {
        fun onIndexChanged(index: Int)

        fun onBeautyEnableChanged(t: Boolean)
    }

    /**
     * A fun interface, so a Kotlin lambda can build one, as paramSetters does for every key.
     */
    fun interface ParamSetter {
        fun applyValue(value: Double)
    }

    val renderKit: FaceUnityKit = FaceUnityKit.getInstance()

    /**
     * Selected row of each menu; 0 is the off, none or origin entry, which is also where reset
     * puts them.
     */
    var skinIndex = 0
    var shapeIndex = 0
    var filterIndex = 0
    var styleIndex = 0

    /** Skin: 0 switches skin beauty off, 1 resets it, the others adjust one parameter. */
    val skinItems = listOf(
        BeautyItem("", R.string.beauty_off, R.drawable.icon_none),
        BeautyItem("", R.string.beauty_reset, R.drawable.icon_beauty_item),
        BeautyItem("blur_level", R.string.beauty_blur, R.drawable.icon_beauty_item),
        BeautyItem("color_level", R.string.beauty_color, R.drawable.icon_beauty_item),
        BeautyItem("red_level", R.string.beauty_red, R.drawable.icon_beauty_item),
        BeautyItem("sharpen", R.string.beauty_sharpen, R.drawable.icon_beauty_item),
        BeautyItem("eye_bright", R.string.beauty_eye_bright, R.drawable.icon_beauty_item),
        BeautyItem("tooth_whiten", R.string.beauty_tooth, R.drawable.icon_beauty_item),
        BeautyItem("remove_pouch_strength", R.string.beauty_pouch, R.drawable.icon_beauty_item),
        BeautyItem("remove_nasolabial_folds_strength", R.string.beauty_law_pattern, R.drawable.icon_beauty_item)
    )

    /** Shape: 0 is none, the others adjust one parameter. */
    val shapeItems = listOf(
        BeautyItem("", R.string.beauty_none, R.drawable.icon_none),
        BeautyItem("cheek_thinning", R.string.shape_cheek_thinning, R.drawable.icon_beauty_item),
        BeautyItem("cheek_v", R.string.shape_cheek_v, R.drawable.icon_beauty_item),
        BeautyItem("cheek_narrow", R.string.shape_cheek_narrow, R.drawable.icon_beauty_item),
        BeautyItem("cheek_small", R.string.shape_cheek_small, R.drawable.icon_beauty_item),
        BeautyItem("intensity_cheekbones", R.string.shape_cheekbones, R.drawable.icon_beauty_item),
        BeautyItem("intensity_lower_jaw", R.string.shape_lower_jaw, R.drawable.icon_beauty_item),
        BeautyItem("eye_enlarging", R.string.shape_eye_enlarging, R.drawable.icon_beauty_item),
        BeautyItem("intensity_eye_circle", R.string.shape_eye_circle, R.drawable.icon_beauty_item),
        BeautyItem("intensity_chin", R.string.shape_chin, R.drawable.icon_beauty_item),
        BeautyItem("intensity_forehead", R.string.shape_forehead, R.drawable.icon_beauty_item),
        BeautyItem("intensity_nose", R.string.shape_nose, R.drawable.icon_beauty_item),
        BeautyItem("intensity_mouth", R.string.shape_mouth, R.drawable.icon_beauty_item),
        BeautyItem("intensity_canthus", R.string.shape_canthus, R.drawable.icon_beauty_item),
        BeautyItem("intensity_eye_space", R.string.shape_eye_space, R.drawable.icon_beauty_item),
        BeautyItem("intensity_eye_rotate", R.string.shape_eye_rotate, R.drawable.icon_beauty_item),
        BeautyItem("intensity_long_nose", R.string.shape_long_nose, R.drawable.icon_beauty_item),
        BeautyItem("intensity_philtrum", R.string.shape_philtrum, R.drawable.icon_beauty_item),
        BeautyItem("intensity_smile", R.string.shape_smile, R.drawable.icon_beauty_item)
    )

    /** Filters: 0 is the original photo. The key is the filter's name, as the params keep it. */
    val filterItems = listOf(
        FilterItem("origin", R.string.filter_origin, R.drawable.icon_none, 0.0),
        FilterItem("自然", R.string.filter_natural, R.drawable.icon_beauty_item, 0.4),
        FilterItem("白皙", R.string.filter_fair, R.drawable.icon_beauty_item, 0.4),
        FilterItem("粉嫩", R.string.filter_pink, R.drawable.icon_beauty_item, 0.4)
    )

    /**
     * Style entries carry no key, so none of them reaches a FaceBeauty parameter through params.
     */
    val styleItems = listOf(
        StyleItem(R.string.beauty_none, R.drawable.icon_none),
        StyleItem(R.string.style_natural, R.drawable.icon_beauty_item),
        StyleItem(R.string.style_custom, R.drawable.icon_beauty_item)
    )

    /**
     * Every params key, skin and shape alike, gets the same 0.0 to 1.0 range; params is a
     * companion value, so it is ready before this instance initializer runs.
     */
    val attributeRanges = HashMap<String, AttributeRange>().apply {
        params.keys.forEach { put(it, AttributeRange(0.0, 1.0)) }
    }

    /**
     * One setter per params key, each lambda capturing its own key and property. Example:
     * paramSetters["cheek_v"].applyValue(0.3) sets faceBeauty.cheekVIntensity to 0.3, then calls
     * updateAttributes("cheek_v", 0.3).
     */
    val paramSetters = HashMap<String, ParamSetter>().apply {
        params.forEach { (key, property) ->
            put(key, ParamSetter {
                property.set(faceBeauty, it)
                faceBeauty.updateAttributes(key, it)
            })
        }
    }

    /**
     * Reads the current value from the shared faceBeauty; an unknown or empty key, such as the one
     * on an off or none entry, gives 0.0.
     */
    fun getValue(key: String): Double = params[key]?.get(faceBeauty) ?: 0.0

    fun setSkinEnabled(enabled: Boolean) {
        // false writes 0.0 to each of the eight skin parameters through its setter; true changes
        // nothing, so earlier values are not brought back here.
        if (!enabled) skinKeys().forEach { paramSetters[it]?.applyValue(0.0) }
    }

    /**
     * Builds a fresh default FaceBeauty only to read from it: each skin key's default is copied
     * into faceBeauty through its setter, so updateAttributes runs for each, while shape values
     * and the filter stay as they are.
     */
    fun resetSkin() {
        val start = FaceBeautySource.defaultBeauty()
        // params.getValue throws for a missing key; every non-empty skin key is in params, so a
        // new skin entry needs a params entry too.
        skinKeys().forEach { paramSetters[it]?.applyValue(params.getValue(it).get(start)) }
    }

    /**
     * Writes both filter fields directly, not through paramSetters; key is a FilterItem key, e.g.
     * origin with level 0.0.
     */
    fun applyFilter(key: String, level: Double) {
        faceBeauty.filterName = key
        faceBeauty.filterIntensity = level
    }

    fun setFilterEnabled(enabled: Boolean) {
        // false sets only the intensity to 0.0 and keeps the filter name; true changes nothing.
        if (!enabled) faceBeauty.filterIntensity = 0.0
    }

    /** Back to the first entry of every menu. */
    fun reset() {
        // Only the menu indices move; the values in faceBeauty are left as they are.
        skinIndex = 0
        shapeIndex = 0
        filterIndex = 0
        styleIndex = 0
    }

    /**
     * Drops the empty keys of the off and reset entries, leaving the eight keys from blur_level to
     * remove_nasolabial_folds_strength in menu order.
     */
    private fun skinKeys() = skinItems.map { it.key }.filter { it.isNotEmpty() }

    /**
     * Created once, when the companion first loads, so every FaceBeautyDataFactory edits the same
     * faceBeauty and reads the same params. faceBeauty is initialized first, while params is still
     * null, so defaultBeauty must not read params.
     */
    companion object {
        /** The FaceBeauty being edited, shared with the undo history. */
        @JvmStatic
        val faceBeauty: FaceBeauty = FaceBeautySource.defaultBeauty()

        /** Each menu key and the FaceBeauty value it adjusts. */
        val params: Map<String, KMutableProperty1<FaceBeauty, Double>> = linkedMapOf(
            "blur_level" to FaceBeauty::blurIntensity,
            "color_level" to FaceBeauty::colorIntensity,
            "red_level" to FaceBeauty::redIntensity,
            "sharpen" to FaceBeauty::sharpenIntensity,
            "eye_bright" to FaceBeauty::eyeBrightIntensity,
            "tooth_whiten" to FaceBeauty::toothIntensity,
            "remove_pouch_strength" to FaceBeauty::removePouchIntensity,
            "remove_nasolabial_folds_strength" to FaceBeauty::removeLawPatternIntensity,
            "cheek_thinning" to FaceBeauty::cheekThinningIntensity,
            "cheek_v" to FaceBeauty::cheekVIntensity,
            "cheek_narrow" to FaceBeauty::cheekNarrowIntensity,
            "cheek_small" to FaceBeauty::cheekSmallIntensity,
            "intensity_cheekbones" to FaceBeauty::cheekBonesIntensity,
            "intensity_lower_jaw" to FaceBeauty::lowerJawIntensity,
            "eye_enlarging" to FaceBeauty::eyeEnlargingIntensity,
            "intensity_eye_circle" to FaceBeauty::eyeCircleIntensity,
            "intensity_chin" to FaceBeauty::chinIntensity,
            "intensity_forehead" to FaceBeauty::forHeadIntensity,
            "intensity_nose" to FaceBeauty::noseIntensity,
            "intensity_mouth" to FaceBeauty::mouthIntensity,
            "intensity_canthus" to FaceBeauty::canthusIntensity,
            "intensity_eye_space" to FaceBeauty::eyeSpaceIntensity,
            "intensity_eye_rotate" to FaceBeauty::eyeRotateIntensity,
            "intensity_long_nose" to FaceBeauty::longNoseIntensity,
            "intensity_philtrum" to FaceBeauty::philtrumIntensity,
            "intensity_smile" to FaceBeauty::smileIntensity
        )
    }
}
