/*
 * Lets an ad placement id sit among the entries of a multi-type list; its type never changes.
 */
package com.calvelin.gallery.android.data.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * An ad slot in the backgrounds grid (item type 2), with its placement id.
 */
data class SwapAdEntity(val adPlaceId: String) : MultiItemEntity {
    override val itemType: Int
        get() = 2
}
