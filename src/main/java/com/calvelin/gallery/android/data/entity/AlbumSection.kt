/*
 * Named header row for a multi-type list; its fixed type 1 selects the adapter layout.
 */
package com.calvelin.gallery.android.data.entity

import com.dorromex.baselib.INoProguard
import com.chad.library.adapter.base.entity.MultiItemEntity

data class AlbumSection(
    var name: String,
): MultiItemEntity,INoProguard {
    override val itemType = 1
}
