package com.calvelin.gallery.android.widgets.player

import com.google.android.exoplayer2.upstream.ContentDataSource
import k.k.a.a.c1.h

class ContentSourceFactory(
    private val source: ContentDataSource
) : h.a {
    /**
     * Hands back the one wrapped source instance on every call, never a new one.
     */
    override fun a(): h = source
}
