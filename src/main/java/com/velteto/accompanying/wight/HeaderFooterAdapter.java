/*
 * Wraps another RecyclerView adapter and adds at most one footer row after its items. Positions
 * below the inner count, and their view types, go to the inner adapter; the next position gets
 * TYPE_FOOTER, whose holder wraps the stored footer view. Binding the footer calls
 * onFooterViewShow, a hook for subclasses. A whole-set change in the inner adapter refreshes this
 * one.
 */
package com.velteto.accompanying.wight;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class HeaderFooterAdapter extends RecyclerView.Adapter {
    /**
     * Inner view types must not equal 2, or their rows would get the footer holder.
     */
    private final static int TYPE_FOOTER = 2;

    RecyclerView.Adapter adapter;
    View footerView;
    RecyclerView recyclerView;

    public HeaderFooterAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
        // Only onChanged is overridden, so the inner adapter's item-range notifications are not
        // passed on.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                notifyDataSetChanged();
            }
        });
    }

    public void addFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    public void removeFooterView() {
        this.footerView = null;
        notifyDataSetChanged();
    }

    public View getFooterView() {
        return footerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_FOOTER:
                holder = new FooterViewHolder(footerView);
                break;
            default:
                holder = adapter.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < adapter.getItemCount()) {
            adapter.onBindViewHolder(holder, position);
        } else {
            onFooterViewShow();
        }
    }

    public void onFooterViewShow() {

    }

    @Override
    public int getItemCount() {
        // Example: 10 inner items plus a footer give 11 rows, with the footer at position 10.
        int footer = footerView == null ? 0 : 1;
        return adapter.getItemCount() + footer;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < adapter.getItemCount()) {
            return adapter.getItemViewType(position);
        } else {
            return TYPE_FOOTER;
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
