/*
 * Writes a bitmap to a file, optionally rotated first, and replaces any file already at that path.
 * It reports whether compression succeeded.
 */
package app.common

import android.graphics.Bitmap
import android.graphics.Matrix
import app.image.ImageLoader
import com.blankj.utilcode.util.FileUtils
import java.io.File
import java.io.FileOutputStream

object BitmapSaver {
    /**
     * The image format comes from the file name through ImageLoader, and quality is fixed at 90.
     * An exception inside the try block leaves the result false.
     */
    fun saveBitmap(file: File, bitmap: Bitmap, rotation: Int = 0): Boolean {
        var result = false
        var stream: FileOutputStream? = null
        try {
            if (file.exists()) {
                FileUtils.delete(file)
            }
            stream = FileOutputStream(file)
            result = if (rotation != 0) {
                val matrix = Matrix()
                matrix.postRotate(rotation.toFloat())
                // Rotation builds a new bitmap; for example, 90 turns a 100x50 bitmap into 50x100.
                // The filter flag smooths the resampling.
                val rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                rotatedBitmap.compress(ImageLoader.getCompressFormat(file.name), 90, stream)
            } else {
                bitmap.compress(ImageLoader.getCompressFormat(file.name), 90, stream)
            }
        } catch (ignored: Exception) {
        } finally {
            stream?.flush()
            stream?.close()
        }
        return result
    }
}
