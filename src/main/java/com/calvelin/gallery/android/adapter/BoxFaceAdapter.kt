/*
 * Binds each Face to an item_prettify card: the image goes into imgData with 6 dp rounded corners,
 * and the title goes into tvContent.
 */
package com.calvelin.gallery.android.adapter

import android.widget.ImageView
import app.image.loader.ImageLoaderHolder
import app.util.DensityUtils
import com.bagua.zmalbum.R
import com.calvelin.gallery.android.data.entity.Face
import com.calvelin.gallery.android.ext.loadUrl
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Box face templates (变身主角): a card with the image and the title.
 */
class BoxFaceAdapter : BaseQuickAdapter<Face, BaseViewHolder>(R.layout.item_prettify) {

    override fun convert(holder: BaseViewHolder, item: Face) {
        // Goes through the nullable-receiver loadUrl extension, so a null loader does nothing and
        // a null image URL is passed on as an empty string.
        ImageLoaderHolder.imageLoader.loadUrl(
            holder.getView<ImageView>(R.id.imgData),
            item.image,
            radius = DensityUtils.dp2px(6f)
        )
        holder.setText(R.id.tvContent, item.title)
    }
}
