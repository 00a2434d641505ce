/*
 * Reads images and videos from MediaStore's files collection for one album choice, newest
 * modification first, and turns each row into a Medium. The album id picks a selection string and
 * its argument array, sharing the media-type arguments from the companion object. The cursor loop
 * keeps only rows whose file exists and is non-empty, builds an image or video content URI from
 * the row id, and tags each row with a type code. Rows of other MIME types are dropped, and a
 * query failure returns whatever was read before it.
 */
package app.media.query

import android.app.Activity
import android.content.ContentUris
import android.provider.MediaStore
import android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
import android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO

import com.calvelin.gallery.android.data.entity.MediaReqEntity

import java.io.File

import app.ext.getLongValue
import app.ext.getStringValue
import app.gallery.media.Medium
import app.gallery.prettify.MediaPaths

import com.blankj.utilcode.util.FileUtils
import com.orhanobut.logger.Logger

class MediaQuery {
    /**
     * 查询本地照片
     */
    fun queryMedia(context: Activity, mediaReqEntity: MediaReqEntity): List<Medium> {


        // 查询条件参数
        var selection: String
        var selectionArgs: Array<String>

        // Negative ids are virtual albums: -1 is all media, -2 is videos, and -3 is images outside
        // the Camera and Screenshots buckets. Any other value is a bucket id, matched against both
        // images and videos.
        when (mediaReqEntity.albumId) {
            -1L -> {
                when {
                    // onlyImage is tested first, so it wins when both flags are set. With neither
                    // flag set, both types are returned.
                    mediaReqEntity.onlyImage -> {
                        selectionArgs = IMAGE_ARGS
                        selection = "media_type =? AND _size >0"
                    }
                    !mediaReqEntity.onlyVideo -> {
                        selectionArgs = IMAGE_AND_VIDEO_ARGS
                        selection = "(media_type =? OR media_type =? ) AND _size >0"
                    }
                    else -> {
                        selectionArgs = VIDEO_ARGS
                        selection = "media_type =? AND _size >0"
                    }
                }
            }
            -2L -> { // 视频
                selectionArgs = VIDEO_ARGS
                selection = "media_type =? AND _size >0"
            }
            -3L -> { // 相机和截屏以外的图片
                val normalArrayOf = arrayOf("Camera", "Screenshots")
                // There is one placeholder per excluded name, giving NOT IN (?,?). Its arguments
                // follow the media type in selectionArgs, in the same order.
                selection = "media_type =? AND bucket_display_name NOT IN (${normalArrayOf.joinToString(",") { "?" }})  AND _size >0"
                selectionArgs = arrayOf(MEDIA_TYPE_IMAGE.toString()) + normalArrayOf
            }
            else -> {
                selectionArgs = arrayOf(MEDIA_TYPE_IMAGE.toString(), MEDIA_TYPE_VIDEO.toString(), "${mediaReqEntity.albumId}")
                selection = "(media_type =? OR media_type = ? ) AND bucket_id =? AND _size >0"
            }
        }

        // 查询结果
        val list = arrayListOf<Medium>()

        val filesUri = MediaPaths.filesUri
        // 排序条件,按照时间降序
        val sortOrder = "date_modified DESC"

        try {
            // A null cursor skips the block and returns an empty list. use closes the cursor on
            // every exit, including a throw.
            context.contentResolver.query(filesUri, PROJECTION, selection, selectionArgs, sortOrder)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    do {
                        val id = cursor.getLongValue("_id")
                        val mimeType = cursor.getStringValue("mime_type")
                        val displayName = cursor.getStringValue("_display_name")
                        // MediaStore stores this value in seconds, and multiplying gives
                        // milliseconds, so 1,000 becomes 1,000,000.
                        val dateModified = cursor.getLongValue("date_modified") * 1000L
                        val dateTaken = cursor.getLongValue("datetaken")
                        val size = cursor.getLongValue("_size")
                        val duration = try {
                            // 读取失败时为0
                            cursor.getInt(cursor.getColumnIndex("duration"))
                        } catch (e: Exception) {
                            0
                        }
                        val path = cursor.getStringValue("_data")

                        val file = File(path)
                        // A row is kept only if the file exists and the file on disk is non-empty.
                        // The _size filter only checks the size MediaStore recorded.
                        if (FileUtils.isFileExists(file) && file.length() > 0) {
                            when {
                                // The GIF code is chosen from the display name's extension,
                                // ignoring case, and not from the MIME type, so photo.GIF gets 4.
                                mimeType.startsWith("image") -> {
                                    // Images and videos get their ids appended to their own
                                    // collection URIs, not to the files URI used for the query.
                                    val contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
                                    // 类型：4为gif，1为图片
                                    val medium = if (displayName.endsWith(".gif", true)) {
                                        Medium(id, displayName, contentUri, dateModified, dateTaken, size, 4, duration, path)
                                    } else {
                                        Medium(id, displayName, contentUri, dateModified, dateTaken, size, 1, duration, path)
                                    }
                                    list.add(medium)
                                }
                                mimeType.startsWith("video") -> {
                                    val contentUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id)
                                    // 类型：2为视频
                                    val medium = Medium(id, displayName, contentUri, dateModified, dateTaken, size, 2, duration, path)
                                    list.add(medium)
                                }
                            }
                        }
                    } while (cursor.moveToNext())
                }
            }
        } catch (e: Exception) {
            // 查询失败时返回已读取到的结果
        }

        Logger.d("查询到照片数量：${list.size}")
        return list
    }

    companion object {
        @JvmField
        val IMAGE_AND_VIDEO_ARGS = arrayOf(MEDIA_TYPE_IMAGE.toString(), MEDIA_TYPE_VIDEO.toString())

        @JvmField
        val IMAGE_ARGS = arrayOf(MEDIA_TYPE_IMAGE.toString())

        @JvmField
        val VIDEO_ARGS = arrayOf(MEDIA_TYPE_VIDEO.toString())

        /**
         * Every column read in the loop must appear here. Only date_modified is converted in the
         * loop, and datetaken is passed on unscaled.
         */
        @JvmField
        val PROJECTION = arrayOf("_id", "_display_name", "datetaken", "date_modified", "mime_type", "_size", "duration", "_data")
    }
}
