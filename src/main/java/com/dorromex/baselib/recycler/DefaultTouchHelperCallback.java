/*
 * ItemTouchHelper callback that allows dragging but not swiping. Grid layouts can drag in all four
 * directions; other layouts only up and down. During a drag it records the start position and the
 * latest target position and logs them. It moves no adapter data itself.
 */
package com.dorromex.baselib.recycler;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;


public class DefaultTouchHelperCallback extends ItemTouchHelper.Callback
{
    /**
     * 是否是RecyclerView第一次回调onMove方法
     */
    public boolean isFirstMove = true;
    /**
     * 两个Item的位置
     */
    public int fromPosition, toPosition;

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Any other layout manager, including none, gets only vertical drag; the swipe flags are
        // always 0.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            //网格布局允许上下左右拖动,不处理侧滑事件
            return ItemTouchHelper.Callback.makeMovementFlags(
                    ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }
        //只处理上下拖动,不处理侧滑事件
        return ItemTouchHelper.Callback.makeMovementFlags(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder srcHolder, @NonNull RecyclerView.ViewHolder targetHolder) {
        //当第一次回调这个方法的时候，记录开始拖动的item
        if (isFirstMove) {
            isFirstMove = false;
            // Only the first onMove sets the start position, while each call updates toPosition.
            // For a drag from row 2 past rows 3 and 4, fromPosition stays 2 and toPosition ends at
            // 4.
            fromPosition = srcHolder.getAdapterPosition();
        }

        int srcPosition = srcHolder.getAdapterPosition();
        //拖动的时候记录目标item，不断更新
        toPosition = targetHolder.getAdapterPosition();

        Log.e("DragDebug", new StringBuilder("move first position:").append(srcPosition).append(",to:")
                .append(toPosition).toString());
        // Returning true accepts every move, whatever the positions.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        Log.e("DragDebug", new StringBuilder("first position:").append(fromPosition).append(",to:").append(toPosition).toString());
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return super.isLongPressDragEnabled();
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return super.isItemViewSwipeEnabled();
    }
}
