package com.calvelin.gallery.android.data.entity

import com.dorromex.baselib.INoProguard
import app.gallery.media.Album
import app.gallery.media.Medium

/**
 * 导入相册
 */
data class AddPhotoEntity(
    val album: Album,
    val medias: List<Medium>,
    val type: Int
) : INoProguard
