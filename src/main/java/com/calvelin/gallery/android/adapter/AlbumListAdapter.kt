/*
 * Uses the same item_album layout as AlbumAdapter's cells, so the shared bindAlbum finds its
 * cover, name and count views in both.
 */
package com.calvelin.gallery.android.adapter

import app.gallery.media.Album
import com.bagua.zmalbum.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** The album picker screen's list: one row per album. */
class AlbumListAdapter : BaseQuickAdapter<Album, BaseViewHolder>(R.layout.item_album) {
    override fun convert(holder: BaseViewHolder, item: Album) = AlbumAdapter.bindAlbum(holder, item)
}
