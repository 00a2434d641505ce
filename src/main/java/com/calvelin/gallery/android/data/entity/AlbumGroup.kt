/*
 * Pairs two mutable album lists so callers can replace either one independently.
 */
package com.calvelin.gallery.android.data.entity

import com.dorromex.baselib.INoProguard
import app.gallery.media.Album

data class AlbumGroup(
    var system: List<Album>, // 系统相册
    var custom: List<Album> // 自定义相册
): INoProguard
