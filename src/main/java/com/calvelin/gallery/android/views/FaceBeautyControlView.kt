/*
 * Builds a face-beauty editing panel with a top row of actions and one shared parameter list,
 * recyclerActionParams, whose adapter is swapped between the clip, skin, shape and filter lists
 * when an action is selected. Each list's selection index lives in the editor. The item adapters
 * read it at bind time to mark the chosen row, and selectAction or refreshParams then tell
 * onActionListener either to hide the slider or to show a value with its min and max. Set editor
 * and attributeRanges before setOnActionListener, because that call runs selectAction(0) at once,
 * and selectAction does nothing while editor is null. restoreParams maps a saved FaceBeautyParams
 * back onto those indices and then refreshes.
 */
package com.calvelin.gallery.android.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gallery.beauty.FaceBeautyDataFactory
import app.gallery.beauty.item.AttributeRange
import app.gallery.beauty.item.BeautyItem
import app.gallery.beauty.item.FilterItem
import app.gallery.beauty.item.StyleItem
import app.gallery.prettify.PrettifyActions
import app.listener.EmptyNavListener
import app.listener.SaveClickListener
import com.bagua.zmalbum.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvelin.gallery.android.adapter.PrettifyActionAdapter
import com.calvelin.gallery.android.adapter.PrettifyActionItemAdapter
import com.calvelin.gallery.android.data.entity.FaceBeautyParams
import app.util.DensityUtils
import app.listener.FaceBeautyClickListener

/**
 * Inflates its own layout into itself. Both constructors end up here, with attrs null when the
 * view is created from code.
 */
class FaceBeautyControlView constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    /**
     * Holds the skin, shape, filter and style indices and the parameter values. While it is null,
     * selectAction returns early and the item adapters mark no row as selected.
     */
    @JvmField
    var editor: FaceBeautyDataFactory? = null
    /**
     * Maps an item key to its allowed range and is read without an initialization check, so it
     * must be assigned before a skin or shape item with a slider is shown. A key that is missing
     * falls back to 0.0 for both min and max.
     */
    lateinit var attributeRanges: HashMap<String, AttributeRange>

    /**
     * Can only be assigned through setOnActionListener, which also triggers the default selection.
     * Any use before that throws, because the property is lateinit.
     */
    lateinit var onActionListener: OnActionListener
        private set

    /**
     * This adapter's selectedPosition is the current action, and -1 means none (refreshParams
     * checks for that).
     */
    val actionAdapter = PrettifyActionAdapter()
    @JvmField
    val actionParamAdapter = PrettifyActionItemAdapter()

    lateinit var beautyAdapter: BaseQuickAdapter<BeautyItem, BaseViewHolder>
    lateinit var shapeAdapter: BaseQuickAdapter<BeautyItem, BaseViewHolder>
    lateinit var filterAdapter: BaseQuickAdapter<FilterItem, BaseViewHolder>
    lateinit var stylesAdapter: BaseQuickAdapter<StyleItem, BaseViewHolder>

    companion object {
        const val DEFAULT_INDEX = 0
    }

    constructor(context: Context) : this(context, null)

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_control_face_beauty, this)
        findViewById<RecyclerView>(R.id.recyclerAction).run {
            adapter = actionAdapter
        }

        // This adapter, the shape adapter and the style adapter all set the divider to GONE
        // explicitly for positions other than 0, because recycled row views keep the visibility
        // from their previous binding.
        beautyAdapter = object : BaseQuickAdapter<BeautyItem, BaseViewHolder>(R.layout.item_prettify_action_item, null) {
            override fun convert(holder: BaseViewHolder, item: BeautyItem) {
                holder.setText(android.R.id.text1, item.nameRes)
                holder.setImageResource(android.R.id.icon, item.iconRes)

                holder.getViewOrNull<View>(R.id.line)?.visibility = if (holder.adapterPosition == 0) View.VISIBLE else View.GONE

                // The highlight follows editor.skinIndex, so a change to that index only shows
                // after notifyDataSetChanged, which refreshParams calls.
                holder.itemView.isSelected = editor?.skinIndex == holder.adapterPosition
            }
        }

        shapeAdapter = object : BaseQuickAdapter<BeautyItem, BaseViewHolder>(R.layout.item_prettify_action_item, null) {
            override fun convert(holder: BaseViewHolder, item: BeautyItem) {
                holder.setText(android.R.id.text1, item.nameRes)
                holder.setImageResource(android.R.id.icon, item.iconRes)

                holder.getViewOrNull<View>(R.id.line)?.visibility = if (holder.adapterPosition == 0) View.VISIBLE else View.GONE

                holder.itemView.isSelected = editor?.shapeIndex == holder.adapterPosition
            }
        }

        // Uses a different row layout, and the selected filter also shows the ivMask overlay.
        filterAdapter = object : BaseQuickAdapter<FilterItem, BaseViewHolder>(R.layout.item_prettify_action_item2, null) {
            override fun convert(holder: BaseViewHolder, item: FilterItem) {
                holder.setText(android.R.id.text1, item.nameRes)
                holder.setImageResource(android.R.id.icon, item.iconRes)

                holder.getViewOrNull<View>(R.id.ivMask)?.visibility = if (editor?.filterIndex == holder.adapterPosition) View.VISIBLE else View.GONE

                holder.itemView.isSelected = editor?.filterIndex == holder.adapterPosition

                (holder.itemView.layoutParams as ViewGroup.MarginLayoutParams).run {
                    if (holder.adapterPosition == 0) {
                        leftMargin = DensityUtils.dp2px(16F)
                        holder.itemView.layoutParams = this
                    } else {
                        leftMargin = 0
                        holder.itemView.layoutParams = this
                    }
                }
            }
        }

        stylesAdapter = object : BaseQuickAdapter<StyleItem, BaseViewHolder>(R.layout.item_prettify_action_item, null) {
            override fun convert(holder: BaseViewHolder, item: StyleItem) {
                holder.setText(android.R.id.text1, item.nameRes)
                holder.setImageResource(android.R.id.icon, item.iconRes)

                holder.getViewOrNull<View>(R.id.line)?.visibility = if (holder.adapterPosition == 0) View.VISIBLE else View.GONE

                holder.itemView.isSelected = editor?.styleIndex == holder.adapterPosition
            }
        }

        // The sub-actions of the CLIP entry are taken from the shared action table.
        val actionItems = PrettifyActions.actionItems.asList().filter { it.parentId == 4 }
        actionParamAdapter.setList(actionItems)

        // 点击回调按序号区分所属列表
        actionAdapter.setOnItemClickListener(FaceBeautyClickListener(0, this))
        beautyAdapter.setOnItemClickListener(FaceBeautyClickListener(1, this))
        shapeAdapter.setOnItemClickListener(FaceBeautyClickListener(2, this))
        filterAdapter.setOnItemClickListener(FaceBeautyClickListener(3, this))
        // Style rows get EmptyNavListener instead of a FaceBeautyClickListener, so in this view
        // styleIndex is only written by restoreParams.
        stylesAdapter.setOnItemClickListener(EmptyNavListener)
        actionParamAdapter.setOnItemClickListener(FaceBeautyClickListener(4, this))

        findViewById<TextView>(R.id.btnPrettifySave).setOnClickListener(SaveClickListener(this))
    }

    /**
     * Switches the shared parameter list to the chosen action's list, reports the current value of
     * that list's selected item, and scrolls so the item sits at the left edge. Reselecting the
     * action that is already selected skips all of this and only scrolls back to 0.
     */
    fun selectAction(position: Int) {
        val ed = editor ?: return
        // Takes the value the chosen branch returns. For SKIN, SHAPE and FILTER the run block ends
        // with index.also, which yields the index itself, so with skinIndex 3 the list scrolls to
        // item 3. CLIP and any other code give 0.
        val scrollPosition = if (actionAdapter.selectedPosition != position) {
            actionAdapter.selectedPosition = position
            actionAdapter.notifyDataSetChanged()

            when (actionAdapter.getItem(position).code) {
                "CLIP" -> {
                    findViewById<RecyclerView>(R.id.recyclerActionParams).run {
                        adapter = actionParamAdapter
                        onActionListener.setParamsVisible(false)
                    }
                    0
                }
                "SKIN" -> {
                    findViewById<RecyclerView>(R.id.recyclerActionParams).run {
                        adapter = beautyAdapter
                        ed.skinIndex.also {
                            // Indices 0 and 1 have no adjustable strength, so the slider is
                            // hidden. From 2 on, the value comes from the editor by item key and
                            // the range from attributeRanges.
                            when (it) {
                                0 -> {
                                    onActionListener.setParamsVisible(false)
                                }
                                1 -> {
                                    onActionListener.setParamsVisible(false)
                                }
                                else -> {
                                    val item = beautyAdapter.getItem(it)
                                    onActionListener.onValueChanged(
                                        ed.getValue(item.key),
                                        attributeRanges[item.key]?.min ?: 0.0,
                                        attributeRanges[item.key]?.max ?: 0.0
                                    )
                                }
                            }
                        }
                    }
                }
                "SHAPE" -> {
                    findViewById<RecyclerView>(R.id.recyclerActionParams).run {
                        adapter = shapeAdapter
                        ed.shapeIndex.also {
                            // Shape index 0 hides the slider, and any other index reports its
                            // value and range the way skin items do.
                            if (it == 0) {
                                onActionListener.setParamsVisible(false)
                            } else {
                                val item = shapeAdapter.getItem(it)
                                onActionListener.onValueChanged(
                                    ed.getValue(item.key),
                                    attributeRanges[item.key]?.min ?: 0.0,
                                    attributeRanges[item.key]?.max ?: 0.0
                                )
                            }
                        }
                    }
                }
                "FILTER" -> {
                    findViewById<RecyclerView>(R.id.recyclerActionParams).run {
                        adapter = filterAdapter

                        ed.filterIndex.also {
                            // The filter's strength comes from the FilterItem itself, not from the
                            // editor.
                            val item = filterAdapter.getItem(it)

                            if (it == 0) {
                                onActionListener.setParamsVisible(false)
                            } else {
                                // Filter strength always uses a fixed 0..1 range, not
                                // attributeRanges.
                                onActionListener.onValueChanged(item.value, 0.0, 1.0)
                            }
                        }
                    }
                }
                else -> {
                    0
                }
            }
        } else {
            0
        }

        findViewById<RecyclerView>(R.id.recyclerActionParams).run {
            (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(scrollPosition, 0)
        }
    }

    /**
     * 刷新所有列表显示
     */
    fun refreshParams() {
        // Rebinds the three lists so their highlights match the editor, then repeats
        // selectAction's slider logic for the current action without swapping adapters or
        // scrolling. The style list is not rebound.
        beautyAdapter.notifyDataSetChanged()
        shapeAdapter.notifyDataSetChanged()
        filterAdapter.notifyDataSetChanged()

        // A selectedPosition of -1 means no action is selected yet, so only the rebinding above
        // happens.
        val action = actionAdapter.run { if (selectedPosition != -1) getItem(selectedPosition) else null } ?: return

        when (action.code) {
            "CLIP" -> {

            }
            "SKIN" -> {
                when (editor?.skinIndex) {
                    0 -> {
                        onActionListener.setParamsVisible(false)
                    }
                    1 -> {
                        onActionListener.setParamsVisible(false)
                    }
                    else -> {
                        // With a null editor the lookup uses index 0 and the reported value is
                        // 0.0.
                        val item = beautyAdapter.getItem(editor?.skinIndex ?: 0)
                        onActionListener.onValueChanged(
                            editor?.getValue(item.key) ?: 0.0,
                            attributeRanges[item.key]?.min ?: 0.0,
                            attributeRanges[item.key]?.max ?: 0.0
                        )
                    }
                }
            }
            "SHAPE" -> {
                if (editor?.shapeIndex == 0) {
                    onActionListener.setParamsVisible(false)
                } else {
                    val item = shapeAdapter.getItem(editor?.shapeIndex ?: 0)
                    onActionListener.onValueChanged(
                        editor?.getValue(item.key) ?: 0.0,
                        attributeRanges[item.key]?.min ?: 0.0,
                        attributeRanges[item.key]?.max ?: 0.0
                    )
                }
            }
            "FILTER" -> {
                val item = filterAdapter.getItem(editor?.filterIndex ?: 0)

                if (editor?.filterIndex == 0) {
                    onActionListener.setParamsVisible(false)
                } else {
                    onActionListener.onValueChanged(item.value, 0.0, 1.0)
                }
            }
            else -> {
            }
        }
    }

    /**
     * 通知属性改变
     */
    fun notifyValueChanged(value: Double, min: Double, max: Double) {
        // Forwards the values unchanged, so the caller supplies the range.
        onActionListener.onValueChanged(value, min, max)
    }

    /**
     * 按当前参数恢复选中状态
     */
    fun restoreParams(current: FaceBeautyParams) {
        // 美型
        if (current.faceShapeIntensity != 0.0) {
            // A non-zero shape intensity selects shape item 1. A zero intensity leaves shapeIndex
            // as it was.
            editor?.shapeIndex = 1
        }
        // 滤镜
        editor?.filterIndex = 0
        // filterIndex was reset to 0 just above, so if no name matches, the first filter stays
        // selected. The match compares current.filterName with the resolved string of each item's
        // nameRes, so it depends on the current locale.
        editor?.run {
            run loop@{
                filterItems.forEachIndexed { index, it ->
                    if (current.filterName == resources.getString(it.nameRes)) {
                        filterIndex = index
                        // The labeled return leaves the run block and ends forEachIndexed at the
                        // first match, so a later item with the same name is never chosen.
                        return@loop
                    }
                }
            }

            // 风格
            styleIndex = if (current.blurIntensity != 0.0
                || current.colorIntensity != 0.0
                || current.redIntensity != 0.0
                || current.sharpenIntensity != 0.0
                || current.eyeBrightIntensity != 0.0
                || current.toothIntensity != 0.0
                || current.removePouchIntensity != 0.0
                || current.removeLawPatternIntensity != 0.0) {
                // If any of the eight intensities is non-zero, style 2 is selected, and if all are
                // zero, style 0 is. Style 1 is never restored here.
                2
            } else {
                0
            }
        }

        // Pushes the restored indices to the lists and the slider.
        refreshParams()
    }

    /**
     * Needs a selected action, because it reads the item at getActionIndex().
     */
    fun getActionId(): Int {
        return actionAdapter.getItem(getActionIndex()).id
    }

    fun getActionIndex(): Int {
        return actionAdapter.selectedPosition
    }

    /**
     * Runs selectAction(0) straight away, which only takes effect if editor is already set.
     */
    fun setOnActionListener(listener: OnActionListener) {
        onActionListener = listener
        // 默认
        selectAction(0)
    }

    /**
     * In this view only setParamsVisible and onValueChanged are called, and onValueChanged
     * receives the current value together with its min and max.
     */
    interface OnActionListener {
        fun onCancel()
        fun onConfirm()

        fun setParamsVisible(visible: Boolean)

        fun onReset()

        fun onValueChanged(value: Double, min: Double, max: Double)
    }
}
