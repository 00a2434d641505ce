/*
 * One instance is made per bound item from its holder, the item and its adapter position; none of
 * them is stored, so the listener keeps no reference to the item.
 */
package app.core.base.recycler;

import android.view.View;

import com.dorromex.baselib.recycler.BaseViewHolder;

/**
 * The click listener BaseAdapter sets on each bound item view.
 */
public final class ItemClickHandler implements View.OnClickListener {
    public ItemClickHandler(BaseViewHolder<?> holder, Object item, int position) {
    }

    @Override
    public void onClick(View view) {
        // BaseViewHolder.ItemClickListener declares no callback, so there is nothing to hand on.
    }
}
