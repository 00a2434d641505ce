/*
 * Row holder base for BaseAdapter: subclasses fill the row in bindItem, and the adapter sets the
 * two listener fields on each bind.
 */
package com.dorromex.baselib.recycler;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder
{
    public ItemClickListener<T> clickListener;
    public ItemLongClickListener<T> longClickListener;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void bindItem(T item, int position);

    public interface ItemClickListener<T> {
    }

    public interface ItemLongClickListener<T> {
    }

    /**
     * Empty attach and detach hooks for subclasses to override.
     */
    public void onAttach() {}

    public void onDetach() {}
}
