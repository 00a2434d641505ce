/*
 * Stand-in for XPopup's BottomListPopupView: a list of texts across the bottom of the screen, in
 * the caller's bind layouts. A tapped row closes the list and is told to the listener.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class BottomListPopupView extends BottomPopupView {
    private final int bindLayoutId;
    private final int bindItemLayoutId;
    private final CharSequence title;
    private final String[] data;
    private final int[] iconIds;
    private final OnSelectListener listener;

    public BottomListPopupView(Context context, int bindLayoutId, int bindItemLayoutId, CharSequence title,
                               String[] data, int[] iconIds, OnSelectListener listener) {
        super(context);
        this.bindLayoutId = bindLayoutId;
        this.bindItemLayoutId = bindItemLayoutId;
        this.title = title;
        this.data = data;
        this.iconIds = iconIds;
        this.listener = listener;
    }

    private int id(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    @Override
    protected int getImplLayoutId() {
        return bindLayoutId;
    }

    @Override
    protected void onCreate() {
        // Only tv_title and recyclerView are looked up. XPopup's bind layout may also hold a
        // tv_cancel that closes the list, and it does nothing here.
        TextView titleView = findViewById(id("tv_title"));
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        }
        RecyclerView list = findViewById(id("recyclerView"));
        if (list.getLayoutManager() == null) {
            list.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(bindItemLayoutId, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView.findViewById(id("tv_text"))).setText(data[position]);
                ImageView icon = holder.itemView.findViewById(id("iv_image"));
                if (icon != null) {
                    if (iconIds != null && position < iconIds.length) {
                        icon.setImageResource(iconIds[position]);
                    } else {
                        icon.setVisibility(GONE);
                    }
                }
                holder.itemView.setOnClickListener(v -> {
                    dismiss();
                    if (listener != null) {
                        listener.onSelect(holder.getBindingAdapterPosition(), data[holder.getBindingAdapterPosition()]);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return data.length;
            }
        });
    }
}
