/*
 * Binds a flat list of ListBean cards on the item_prettify layout, with the same rounded image and
 * title as the card rows of PrettifyAdapter.
 */
package com.calvelin.gallery.android.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bagua.zmalbum.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvelin.gallery.android.data.entity.ListBean
import com.calvelin.gallery.android.ext.loadUrl
import app.image.loader.ImageLoaderHolder
import app.util.DensityUtils

class PrettifyListAdapter :
    BaseQuickAdapter<ListBean, BaseViewHolder>(R.layout.item_prettify, null) {

    override fun convert(helper: BaseViewHolder, item: ListBean) {
        val imgData = helper.getView<ImageView>(R.id.imgData)
        val tvContent = helper.getView<TextView>(R.id.tvContent)
        // The 6 dp corner radius is converted to pixels on every bind.
        ImageLoaderHolder.imageLoader.loadUrl(
            imgData,
            item.image,
            radius = DensityUtils.dp2px(6f)
        )
        tvContent.text = item.title
    }
}
