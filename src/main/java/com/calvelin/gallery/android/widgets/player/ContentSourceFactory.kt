/*
 * Returns the one ContentDataSource it was built with on every call, so that already-opened source
 * is reused each time.
 */
package com.calvelin.gallery.android.widgets.player

import com.google.android.exoplayer2.upstream.ContentDataSource
import com.google.android.exoplayer2.upstream.DataSource

class ContentSourceFactory(
    private val source: ContentDataSource
) : DataSource.Factory {
    override fun createDataSource(): DataSource = source
}
