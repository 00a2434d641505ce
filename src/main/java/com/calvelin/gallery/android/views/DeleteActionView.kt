/*
 * Provides a selection toolbar for deleting items. A top bar holds close, title and select-all
 * controls, and a bottom bar holds a delete button; all of them report taps to
 * OnDeleteActionListener. updateSelectionState sets the title and switches the select-all label.
 * showActions and hideActions slide the two bars in from, or out to, opposite edges over 300 ms
 * while fading them.
 */
package com.calvelin.gallery.android.views

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import app.util.DensityUtils
import com.bagua.zmalbum.R

class DeleteActionView(context: Context) : FrameLayout(context, null, 0) {
    var onDeleteActionListener: OnDeleteActionListener? = null
    /**
     * Only updateSelectionState sets this. The select-all tap sends its negation to the listener
     * without changing it, so the caller must call updateSelectionState again for the label to
     * change.
     */
    var selectAll: Boolean = false

    init {
        inflate(context, R.layout.view_delete_action, this)

        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        findViewById<ImageButton>(R.id.ibActionClose).setOnClickListener {
            onDeleteActionListener?.onClose()
        }
        findViewById<TextView>(R.id.tvActionSelectAll).setOnClickListener {
            onDeleteActionListener?.onSelectAllChanged(!selectAll)
        }
        findViewById<ImageButton>(R.id.ibActionDelete).setOnClickListener {
            onDeleteActionListener?.onDelete()
        }
    }

    /**
     * 更新当前顶部标题, 选中个数, 全选标题
     *
     * @param selectedCount 当前选中个数
     * @param totalCount 全部个数, 比较是否全部选中
     */
    fun updateSelectionState(selectedCount: Int, totalCount: Int) {
        if (selectedCount > 0) {
            findViewById<TextView>(R.id.tvActionTitle).text = "已选${selectedCount}项"
        } else {
            findViewById<TextView>(R.id.tvActionTitle).text = "请选择"
        }

        // With 5 of 5 selected this is true and the label offers to deselect all. With totalCount
        // 0 and nothing selected it is also true.
        selectAll = selectedCount >= totalCount
        findViewById<TextView>(R.id.tvActionSelectAll).text = if (selectAll) "取消全选" else "全选"

    }

    companion object {
        @JvmStatic
        fun showActions(
            view: DeleteActionView,
            updateSelectionState: Boolean,
            selectedCount: Int
        ) {
            // The view is made visible before animating, because each bar starts fully transparent
            // and offset.
            view.visibility = View.VISIBLE

            view.onDeleteActionListener?.onShowStart()

            // This is 56dp in pixels, how far each bar sits beyond its resting place: the top bar
            // above it and the bottom bar below it.
            val actionHeight = DensityUtils.dp2px(56.0f).toFloat()
            view.findViewById<RelativeLayout>(R.id.topActionView).run {
                translationY = -actionHeight
                alpha = 0f
                animate().alpha(1f).translationY(0f).setDuration(300L).start()
            }
            view.findViewById<FrameLayout>(R.id.bottomActionView).run {
                alpha = 0f
                translationY = actionHeight
                animate().alpha(1f).translationY(0f).setDuration(300L).start()
            }
        }

        @JvmStatic
        fun hideActions(view: DeleteActionView, updateSelectionState: Boolean, selectedCount: Int) {
            view.onDeleteActionListener?.onHideStart()

            val actionHeight = DensityUtils.dp2px(56.0f).toFloat()
            // Only the top bar's end action hides the whole view. Both bars share the 300 ms
            // duration, so the view becomes GONE once both have faded out.
            view.findViewById<RelativeLayout>(R.id.topActionView).animate().alpha(0f).translationY(-actionHeight).setDuration(300L).withEndAction { view.visibility = View.GONE }.start()
            view.findViewById<FrameLayout>(R.id.bottomActionView).animate().alpha(0f).translationY(actionHeight).setDuration(300L).start()
        }
    }

    interface OnDeleteActionListener {
        fun onSelectAllChanged(selectAll: Boolean)
        fun onDelete()
        fun onClose()
        fun onShowStart()
        fun onHideStart()
    }
}
