package app.media

import com.google.android.exoplayer2.upstream.ContentDataSource
import k.k.a.a.c1.h

class ContentSourceFactory(private val dataSource: ContentDataSource) : h.a {
    /**
     * Every call returns this same dataSource instance.
     */
    override fun a(): h = dataSource
}
