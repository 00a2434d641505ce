/*
 * A grid entry of type 2 that carries a day key and a select-all flag, which starts false and can
 * be changed.
 */
package com.calvelin.gallery.android.data.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A day's header in the photo grid. section holds the day's midnight in epoch milliseconds as text.
 */
class ThumbnailSection(val section: String) : MultiItemEntity {
    var isSelectAll = false

    override val itemType: Int
        get() = 2
}
