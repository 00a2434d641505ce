/*
 * Factory that returns the one ContentDataSource it was built with on every createDataSource call.
 */
package app.media

import com.google.android.exoplayer2.upstream.ContentDataSource
import com.google.android.exoplayer2.upstream.DataSource

class ContentSourceFactory(private val dataSource: ContentDataSource) : DataSource.Factory {
    override fun createDataSource(): DataSource = dataSource
}
