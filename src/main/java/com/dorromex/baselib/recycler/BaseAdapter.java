/*
 * Generic RecyclerView adapter backed by the public items list. Binding sets click and long-click
 * handlers for the item and its position on the row view, then lets the holder fill itself through
 * bindItem.
 */
package com.dorromex.baselib.recycler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.core.base.recycler.ItemClickHandler;
import app.core.base.recycler.ItemLongClickHandler;

public abstract class BaseAdapter<T, VH extends BaseViewHolder<T>> extends RecyclerView.Adapter<VH>
{
    public List<T> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        if (holder == null) {
            return;
        }

        // position must lie within items, or get throws; getItemCount reports a null list as
        // empty.
        T item = items.get(position);
        holder.itemView.setOnClickListener(new ItemClickHandler(holder, item, position));
        holder.itemView.setOnLongClickListener(new ItemLongClickHandler(holder, item, position));
        holder.bindItem(item, position);
        // On every bind, after bindItem has run, the holder's listener fields are replaced with
        // new empty listeners.
        holder.clickListener = new BaseViewHolder.ItemClickListener<T>() {};
        holder.longClickListener = new BaseViewHolder.ItemLongClickListener<T>() {};
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


}
