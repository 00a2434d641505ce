/*
 * Holds global mutable background-selection state: a chosen index, an item list and an enabled
 * flag.
 */
package app.gallery.selection

import com.calvelin.gallery.android.data.entity.BgTempData

/**
 * 背景选择的共享状态。
 */
object BackgroundState {
    @JvmField var selectedIndex: Int = 0
    @JvmField var bgTempList: ArrayList<BgTempData> = ArrayList()
    @JvmField var enabled: Boolean = true
}
