/*
 * Binds a sectioned photo grid in which date header rows and media cells share one flat list, each
 * row typed by its entity's itemType. In select mode, cells show a check view and checked images
 * shrink by a margin, while headers show a select-all label that follows the section's isSelectAll
 * flag. refreshSelectAll recomputes those flags from SelectionManager and rebinds every row, so it
 * must run after selection changes for the headers to stay in step. findNextSection and isSection
 * let callers walk the list by section boundaries.
 */
package com.calvelin.gallery.android.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bagua.zmalbum.R
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.gallery.selection.SelectionManager
import app.gallery.media.Medium
import com.calvelin.gallery.android.data.entity.ThumbnailSection
import app.image.loader.ImageLoaderHolder
import app.common.TimeFormatter
import com.calvelin.gallery.android.widgets.CheckView
import java.util.Date
import app.util.DensityUtils

/**
 * selectMode is read on every bind, so a change takes effect only once rows are rebound, for
 * example through notifyDataSetChanged.
 */
class PhotoGridAdapter(var selectMode: Boolean = false) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {

    val photoItemType = 1
    val sectionItemType = 2

    /**
     * Inset in pixels applied to all four sides of a checked image.
     */
    val selectedMargin = DensityUtils.dp2px(10f)

    init {
        addItemType(sectionItemType, R.layout.item_photo_section)
        addItemType(photoItemType, R.layout.item_photo_grid)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (helper.itemViewType) {
            photoItemType -> {
                val medium = item as Medium
                val position = helper.adapterPosition
                val ivGrid = helper.getView<ImageView>(R.id.ivGridPhoto)
                val cbSelect = helper.getView<CheckView>(R.id.cbGridPhoto)
                val tvVideoDuration = helper.getView<TextView>(R.id.tvVideoDuration)
                // A fresh params object on every bind keeps a recycled cell from carrying over the
                // margins of a previously checked item.
                val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                ImageLoaderHolder.imageLoader?.loadUri(
                    ivGrid,
                    medium.uri
                )
                if (selectMode) {
                    val checked = SelectionManager.isSelected(medium)
                    cbSelect.isChecked = checked
                    // With the 10 dp inset, a checked image is pulled in 10 dp from each edge,
                    // while an unchecked one fills the cell.
                    val marginValue = (if (checked) selectedMargin else 0)
                    layoutParams.setMargins(
                        marginValue,
                        marginValue,
                        marginValue,
                        marginValue
                    )
                    cbSelect.visibility = View.VISIBLE
                } else {
                    cbSelect.isChecked = false
                    cbSelect.visibility = View.GONE
                    layoutParams.setMargins(0, 0, 0, 0)
                }
                ivGrid.layoutParams = layoutParams
                if (medium.isVideo) {
                    tvVideoDuration.visibility = View.VISIBLE
                    // videoDuration is divided by 1000 before formatting, so 65000 becomes 65
                    // seconds.
                    tvVideoDuration.text = TimeFormatter.formatDuration((medium.videoDuration/1000).toInt())
                } else if (medium.isGif) {
                    tvVideoDuration.visibility = View.VISIBLE
                    tvVideoDuration.text = "GIF"
                } else {
                    tvVideoDuration.visibility = View.GONE
                }
                // Both strings embed the adapter position, so the cell at position 7 gets
                // PHOTO_IMAGE_7 and PHOTO_TAG_7.
                ivGrid.transitionName = "PHOTO_IMAGE_$position"
                ivGrid.tag = "PHOTO_TAG_$position"
            }
            sectionItemType -> {
                val thumbnailItem = item as ThumbnailSection
                val tvDateTime = helper.getView<TextView>(android.R.id.text1)
                val tvSelectAll = helper.getView<TextView>(R.id.tvSelectAll)
                tvSelectAll.visibility = if (selectMode) View.VISIBLE else View.GONE
                tvSelectAll.text = if (thumbnailItem.isSelectAll) "取消全选" else "全选"
                // The section value is read as epoch milliseconds, the unit Date expects.
                val time = thumbnailItem.section.toLong()
                // The second branch adds one day (86400000 ms) and matches when that shifted time
                // falls today, which means the header's own time lies in the previous day.
                val timeStr: String = if (TimeUtils.isToday(time)) {
                    "今日"
                } else if (TimeUtils.isToday(time + 24 * 60 * 60 * 1000)) {
                    "昨日"
                } else {
                    TimeUtils.getSafeDateFormat("yyyy-MM-dd").format(Date(time))
                }
                tvDateTime.text = timeStr
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Type ids come straight from the entities, so every item must report 1 or 2, the values
        // registered in init.
        return data[position].itemType
    }

    /**
     * Returns the index of the first header after start, or itemCount when none follows; with
     * headers at 0 and 5, start 0 gives 5 and start 5 gives itemCount.
     */
    fun findNextSection(start: Int): Int {
        val size = itemCount
        for (i in start + 1 until size) {
            if (isSection(i)) {
                return i
            }
        }
        return itemCount
    }

    fun isSection(position: Int): Boolean {
        return data[position].itemType == sectionItemType
    }

    /**
     * A header ends up true only when every item between it and the next header is selected; a
     * header with no items stays true, and items before the first header affect no flag. For
     * [header, selected, unselected, header, selected], the first flag is false and the second is
     * true.
     */
    fun refreshSelectAll() {
        var isAllSelect = true
        var sectionIndex = -1
        var mediaIndex = 0
        // Every non-header item is cast to Medium; mediaIndex is the position in data and counts
        // headers too.
        for (item in data) {
            if (item is ThumbnailSection) {
                // A new header closes the previous section, so that section's flag is written
                // before the running result resets.
                if (sectionIndex != -1) {
                    val sectionItem = getItem(sectionIndex) as ThumbnailSection
                    sectionItem.isSelectAll = isAllSelect
                }
                isAllSelect = true
                sectionIndex = mediaIndex
            } else {
                val media = item as Medium
                if (!SelectionManager.isSelected(media)) {
                    isAllSelect = false
                }
            }
            mediaIndex++
        }
        // The last section has no following header, so its flag is written after the loop.
        if (sectionIndex != -1) {
            val sectionItem = getItem(sectionIndex) as ThumbnailSection
            sectionItem.isSelectAll = isAllSelect
        }
        notifyDataSetChanged()
    }
}
