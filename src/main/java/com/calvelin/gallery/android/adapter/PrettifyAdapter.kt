/*
 * Binds a mixed list of title rows (TemplateListBeanItem) and template cards (TempData), picking
 * the layout from each entity's itemType. Title rows show optional side icons, a title and a
 * "more" link; cards show a rounded image and a title. isTitle lets callers tell the two kinds
 * apart by position.
 */
package com.calvelin.gallery.android.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bagua.zmalbum.R
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvelin.gallery.android.data.entity.TempData
import com.calvelin.gallery.android.data.entity.TemplateListBeanItem
import com.calvelin.gallery.android.ext.loadUrl
import app.image.loader.ImageLoaderHolder
import app.util.DensityUtils

class PrettifyAdapter(data: MutableList<MultiItemEntity>?) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    val titleType = 1
    val dataType = 2

    init {
        addItemType(titleType, R.layout.item_prettify_title)
        addItemType(dataType, R.layout.item_prettify)
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        // Each branch casts the item to the class expected for its row type, so a type id that
        // doesn't match the class fails at the cast.
        when (holder.itemViewType) {
            titleType -> {
                item as TemplateListBeanItem
                val imgLeft = holder.getView<ImageView>(R.id.imgLeft)
                val imgRight = holder.getView<ImageView>(R.id.imgRight)
                val tvTitle = holder.getView<TextView>(R.id.tvTitle)
                val llNext = holder.getView<LinearLayout>(R.id.llNext)
                // A blank or null left icon hides the view, though loadUrl is still called with
                // the value.
                imgLeft.visibility =
                    if (!item.left_icon.isNullOrBlank()) View.VISIBLE else View.GONE
                ImageLoaderHolder.imageLoader.loadUrl(
                    imgLeft,
                    item.left_icon,
                    0,
                    0
                )
                ImageLoaderHolder.imageLoader.loadUrl(
                    imgRight,
                    item.right_icon,
                    0,
                    0
                )
                tvTitle.text = item.title
                // Only a value of 0 hides the link; any other value shows it.
                if (item.more == 0) {
                    llNext.visibility = View.GONE
                } else {
                    llNext.visibility = View.VISIBLE
                }
            }
            dataType -> {
                item as TempData
                val imgData = holder.getView<ImageView>(R.id.imgData)
                val tvContent = holder.getView<TextView>(R.id.tvContent)
                // Card images are rounded with a 6 dp radius that is converted to pixels on each
                // bind.
                ImageLoaderHolder.imageLoader.loadUrl(
                    imgData,
                    item.image,
                    radius = DensityUtils.dp2px(6f)
                )
                tvContent.text = item.title
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The returned type must be 1 or 2 to match the layouts registered in init.
        return data[position].itemType
    }

    fun isTitle(position: Int): Boolean {
        return data[position].itemType == titleType
    }
}
