/*
 * Binds each Wish to the same item_prettify card that BoxFaceAdapter uses: the image goes into
 * imgData with 6 dp rounded corners, and the title goes into tvContent.
 */
package com.calvelin.gallery.android.adapter

import android.widget.ImageView
import app.image.loader.ImageLoaderHolder
import app.util.DensityUtils
import com.bagua.zmalbum.R
import com.calvelin.gallery.android.data.entity.Wish
import com.calvelin.gallery.android.ext.loadUrl
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Box blessing templates (个性化祝福): a card with the image and the title.
 */
class BoxWishAdapter : BaseQuickAdapter<Wish, BaseViewHolder>(R.layout.item_prettify) {

    override fun convert(holder: BaseViewHolder, item: Wish) {
        // The nullable-receiver extension makes this a no-op when the holder's loader is null, and
        // turns a null image URL into an empty string.
        ImageLoaderHolder.imageLoader.loadUrl(
            holder.getView<ImageView>(R.id.imgData),
            item.image,
            radius = DensityUtils.dp2px(6f)
        )
        holder.setText(R.id.tvContent, item.title)
    }
}
