package com.calvelin.gallery.android.data.entity

/** What MediaQuery is asked for: an album (negative ids are virtual albums) and a type filter. */
class MediaReqEntity(val albumId: Long, val onlyImage: Boolean, val onlyVideo: Boolean)
