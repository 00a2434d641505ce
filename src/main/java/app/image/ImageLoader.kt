/*
 * The extension test ignores case: IMG.PNG gives PNG and a.webp gives WEBP, while a.jpeg, a.gif or
 * a name with no extension fall back to JPEG.
 */
package app.image

import android.graphics.Bitmap

object ImageLoader {
    /**
     * The format a bitmap is saved in, from the file name's extension: PNG and WEBP by name,
     * anything else JPEG.
     */
    @JvmStatic
    fun getCompressFormat(fileName: String): Bitmap.CompressFormat = when {
        fileName.endsWith(".png", true) -> Bitmap.CompressFormat.PNG
        fileName.endsWith(".webp", true) -> Bitmap.CompressFormat.WEBP
        else -> Bitmap.CompressFormat.JPEG
    }
}
