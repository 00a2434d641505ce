package com.calvelin.gallery.android.data.event

/** Posted on the RxBus when the albums changed; the albums tab reloads on it. */
class RefreshAlbumEvent
