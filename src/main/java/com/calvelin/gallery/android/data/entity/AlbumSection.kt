package com.calvelin.gallery.android.data.entity

import com.dorromex.baselib.INoProguard
import k.a.a.a.a.l.a

data class AlbumSection(
    var name: String,
): a,INoProguard {
    /**
     * Type 1 matches BgTempData, while BackgroundListBeanItem uses 2.
     */
    override val itemType = 1
}
