/*
 * Abstract RecyclerView adapter that adds typed list appending and item lookup by position.
 */
package com.velteto.accompanying.wight;

import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter {
    public abstract void addData(List<T> data);

    public abstract T getItem(int position);
}
