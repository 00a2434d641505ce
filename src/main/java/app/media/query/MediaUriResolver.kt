/*
 * Builds a content URI for a media id, choosing the collection by MIME prefix.
 */
package app.media.query

import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore

class MediaUriResolver {

     fun getContentUri(id: Long, mimeType: String): Uri {
        // Any type that is neither image nor video, such as application/pdf, falls back to the
        // external files collection. Id 7 with video/mp4 gives the video collection URI ending in
        // /7.
        val uri = when {
            mimeType.startsWith("image") -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            mimeType.startsWith("video") -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            else -> MediaStore.Files.getContentUri("external")
        }
        return ContentUris.withAppendedId(uri, id)
    }
    private val map: Map<String, String> = linkedMapOf(
        "Camera" to "相机",
        "Screenshots" to "截屏录屏",
        "Video" to "视频"
    )
}
