/*
 * Collects the external-storage content uris for files, images and videos, plus the public DCIM
 * directory and a fixed subfolder inside it, each resolved once when the object is first used.
 */
package app.gallery.prettify

import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import java.io.File

/** 媒体相关通用 Uri / 路径。 */
object MediaPaths {
    @JvmField
    val filesUri: Uri = MediaStore.Files.getContentUri("external")

    @JvmField
    val imagesUri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

    @JvmField
    val videosUri: Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI

    @JvmField
    val dcimDir: File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)

    @JvmField
    val galleryDir: File = File(dcimDir, "zmGallery")
}
