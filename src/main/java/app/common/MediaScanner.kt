package app.common

import android.media.MediaScannerConnection
import com.orhanobut.logger.Logger
import app.util.DensityUtils
import java.io.File

/**
 * 媒体扫描器
 */
object MediaScanner {
    /**
     * 扫描文件或目录
     *
     * @param filePath 必须传路径（单个文件或目录）
     */
    @JvmStatic
    fun scanFiles(vararg filePath: String) {
        // A set, so a path given twice or found twice is scanned once.
        val paths: MutableSet<String> = HashSet()
        for (it in filePath) {
            val file = File(it)
            if (file.isDirectory) {
                // Only a directory's direct children are queued; the directory itself and its
                // nested contents are not. A directory that cannot be listed adds nothing.
                val files = file.listFiles() ?: emptyArray()
                for (f in files) {
                    paths.add(f.absolutePath)
                }
            } else {
                paths.add(file.absolutePath)
            }
        }
        // Nothing is scanned when no paths were collected, such as with no arguments or an empty
        // directory.
        if (paths.isNullOrEmpty()) {
            return
        }
        Logger.d("本次扫描文件路径：${filePath.joinToString(",")}")

        val context = DensityUtils.getApp()
        MediaScannerConnection.scanFile(context, paths.toTypedArray(), null, null)
    }
}
