package app.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/**
 * The file path behind a picked Uri: a file Uri's own path, or a content Uri's MediaStore data
 * column; null when neither gives one.
 */
fun getRealPath(context: Context, uri: Uri): String? {
    if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) {
        return uri.path
    }
    context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
        if (it.moveToFirst()) {
            return it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))
        }
    }
    return null
}
