/*
 * Starts with no data and maps itemType 1 and 2 to their layouts, but convert dispatches on the
 * entity's class, so an AlbumSection must report 1 and an Album 2, or setText looks for views the
 * inflated layout lacks. Any other entity is left as inflated. bindAlbum is shared with
 * AlbumListAdapter.
 */
package com.calvelin.gallery.android.adapter

import android.widget.ImageView
import app.gallery.media.Album
import app.image.loader.ImageLoaderHolder
import com.bagua.zmalbum.R
import com.calvelin.gallery.android.data.entity.AlbumSection
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** The albums tab: section headers (itemType 1, a whole row) and album cells (itemType 2). */
class AlbumAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {

    init {
        addItemType(1, R.layout.item_album_section)
        addItemType(2, R.layout.item_album)
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        if (item is AlbumSection) {
            holder.setText(R.id.tvAlbumSection, item.name)
        } else if (item is Album) {
            bindAlbum(holder, item)
        }
    }

    companion object {
        /** Cover, name and count of an album cell; AlbumListAdapter's rows show the same. */
        fun bindAlbum(holder: BaseViewHolder, album: Album) {
            // With no loader in ImageLoaderHolder the cover load is skipped, while name and count
            // are still set.
            ImageLoaderHolder.imageLoader?.loadUri(holder.getView<ImageView>(R.id.ivAlbumCover), album.coverUri)
            holder.setText(R.id.tvAlbumName, album.displayName)
            holder.setText(R.id.tvAlbumCount, album.count.toString())
        }
    }
}
