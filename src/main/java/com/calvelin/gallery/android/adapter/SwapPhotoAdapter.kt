/*
 * Binds a background-template grid that mixes template cards (type 1, BgTempData) with ad slots
 * (type 2, SwapAdEntity). A custom holder records the type it was last bound with, so recycling
 * clears the ad container only for holders that showed an ad and then marks them unbound with -1.
 * Cards load a rounded sample image and a title.
 */
package com.calvelin.gallery.android.adapter

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.bagua.zmalbum.R
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvelin.gallery.android.data.entity.BgTempData
import com.calvelin.gallery.android.data.entity.SwapAdEntity
import app.image.loader.ImageLoaderHolder
import com.calvelin.gallery.android.widgets.AspectRatioImageView
import app.util.DensityUtils

class SwapPhotoAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {
    val cornerRadius = DensityUtils.dp2px(6f)

    init {
        addItemType(1, R.layout.item_photo_swap)
        addItemType(2, R.layout.item_swap_ad)
    }

    /**
     * Every holder is a SwapPhotoHolder, which the casts in convert and onViewRecycled rely on.
     */
    override fun createBaseViewHolder(view: View): BaseViewHolder {
        return SwapPhotoHolder(view)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        val holder: SwapPhotoHolder = helper as SwapPhotoHolder
        holder.itemType = item.itemType
        when (item.itemType) {
            1 -> {
                val tempData = item as BgTempData
                val iv = helper.itemView.findViewById<AspectRatioImageView>(R.id.ivSwapPhoto)
                ImageLoaderHolder.imageLoader?.loadUrl(iv, tempData.sample_graph, radius = cornerRadius)
                val tvSwap = helper.itemView.findViewById<TextView>(R.id.tvSwapText)
                tvSwap.text = tempData.title
            }
            2 -> {
                // The built-in placement id stays unless the item is a SwapAdEntity with a
                // non-empty id of its own; here the chosen id is only written to the log.
                var adPlaceId = "10024templateQR"
                try {
                    val ad = item as SwapAdEntity
                    if (ad.adPlaceId.isNotEmpty()) {
                        adPlaceId = ad.adPlaceId
                    }
                } catch (e: java.lang.Exception) {
                }
                Log.d("换背景广告id", adPlaceId)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return data[position].itemType
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        val helper: SwapPhotoHolder = holder as SwapPhotoHolder
        super.onViewRecycled(helper)
        // Card holders skip the cleanup, while an ad holder has its children removed so that a
        // reused view doesn't keep them.
        if (helper.itemType == 2) {
            try {
                helper.itemView.findViewById<FrameLayout>(R.id.adView)?.removeAllViews()
            } catch (e: java.lang.Exception) {
            }
            helper.itemType = -1
        }
    }

    inner class SwapPhotoHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * -1 marks a holder with no bound type.
         */
        var itemType: Int = -1
    }
}
