/*
 * Defines the static photo-prettifying menu: four top-level actions, each with an id, key, label
 * and icon, and two second-level items that each carry 4, the id of the last action, as their
 * second argument.
 */
package app.gallery.prettify

import com.bagua.zmalbum.R
import com.calvelin.gallery.android.data.entity.PrettifyAction
import com.calvelin.gallery.android.data.entity.PrettifyActionItem

/**
 * 美化的功能入口（顶层大类 + 二级动作子项）。
 */
object PrettifyActions {
    /**
     * Arrays are mutable, so a caller that writes an element changes the menu for every other
     * reader.
     */
    @JvmField
    val actions: Array<PrettifyAction> = arrayOf(
        PrettifyAction(
            1,
            "SKIN",
            "美颜",
            R.drawable.icon_photo_skin
        ),
        PrettifyAction(
            2,
            "SHAPE",
            "美型",
            R.drawable.icon_photo_type
        ),
        PrettifyAction(
            3,
            "FILTER",
            "滤镜",
            R.drawable.icon_photo_filter
        ),
        PrettifyAction(
            4,
            "CLIP",
            "剪辑",
            R.drawable.icon_photo_clip
        )
    )

    @JvmField
    val actionItems: Array<PrettifyActionItem> = arrayOf(
        PrettifyActionItem(400, 4, "无", R.drawable.icon_none),
        PrettifyActionItem(403, 4, "裁剪", R.drawable.icon_clip_cut)
    )
}
