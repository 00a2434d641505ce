package com.calvelin.gallery.android.data.entity

import com.dorromex.baselib.INoProguard
import app.gallery.media.a
import app.gallery.media.b

/**
 * 导入相册
 */
data class AddPhotoEntity(
    val album: a,
    val medias: List<b>,
    val type: Int
) : INoProguard
