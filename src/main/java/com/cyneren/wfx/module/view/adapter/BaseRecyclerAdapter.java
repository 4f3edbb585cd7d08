/*
 * Holds the items behind a RecyclerView, a page counter for paged loading and an item-tap
 * listener. onBindViewHolder hands each item to the subclass's onBindItem and attaches the tap
 * handler. clear and addAll change the list and redraw all rows. Only callers move the page
 * counter, through setPageZero and pagePlusOne.
 */
package com.cyneren.wfx.module.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter that keeps its items, the next page to load, and reports taps on a row.
 * Subclasses create the rows and show an item in one.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<T> items = new ArrayList<>();
    /**
     * Starts at 0; the adapter itself never changes it.
     */
    private int page;
    private OnItemClickListener<T> onItemClickListener;

    protected abstract void onBindItem(RecyclerView.ViewHolder holder, T item);

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        onBindItem(holder, items.get(position));
        // A new listener is set at every bind, replacing the one left from the row's previous
        // item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the row is tapped, not when it was bound, so the
                // reported item matches the row even after items move. A tap during a layout
                // change gives NO_POSITION and is skipped.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(position, items.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<T> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public int getPage() {
        return page;
    }

    public void setPageZero() {
        page = 0;
    }

    public void pagePlusOne() {
        page++;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data);
    }
}
