/*
 * Keeps items in one in-memory list: addData appends to it and notifies observers, while getItem,
 * getItems and getItemCount read it; subclasses still create and bind the view holders.
 */
package com.velteto.accompanying.wight;

import java.util.ArrayList;
import java.util.List;

public abstract class ArrayAdapter<T> extends BaseAdapter<T> {

    List<T> data = new ArrayList<>();

    @Override
    public void addData(List<T> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    /**
     * Returns the live list itself, not a copy.
     */
    public List<T> getItems() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

}
