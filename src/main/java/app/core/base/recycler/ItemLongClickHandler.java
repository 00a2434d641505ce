/*
 * Made per bound item like ItemClickHandler and keeps none of its arguments; returning false lets
 * Android go on to the view's other long-press handling, such as a context menu.
 */
package app.core.base.recycler;

import android.view.View;

import com.dorromex.baselib.recycler.BaseViewHolder;

/**
 * The long-click listener BaseAdapter sets on each bound item view.
 */
public final class ItemLongClickHandler implements View.OnLongClickListener {
    public ItemLongClickHandler(BaseViewHolder<?> holder, Object item, int position) {
    }

    @Override
    public boolean onLongClick(View view) {
        // BaseViewHolder.ItemLongClickListener declares no callback: the long click is not consumed.
        return false;
    }
}
