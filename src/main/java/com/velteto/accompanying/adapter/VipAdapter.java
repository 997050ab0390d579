/*
 * Shows a list of ApkItem entries as icon-and-title rows, leaving view lookup and click wiring to
 * VipViewHodler and passing it the current click listener at bind time.
 */
package com.velteto.accompanying.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velteto.accompanying.R;
import com.velteto.accompanying.callback.OnItemClickListener;
import com.velteto.accompanying.entity.ApkItem;

import java.util.List;

public class VipAdapter extends RecyclerView.Adapter<VipViewHodler> {
  List<ApkItem> mItems;
  OnItemClickListener onItemClickListener;

  /**
   * Keeps the caller's list itself, so addItem changes that same list.
   */
  public VipAdapter(List<ApkItem> items){
    this.mItems=items;
  }

  @Override
  public VipViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
    View   v=LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_vip_item,parent,false);
    return new VipViewHodler(v);
  }

  @Override
  public void onBindViewHolder(VipViewHodler holder, int position) {
      // The listener is read at bind time, so one set after rows are bound reaches only rows bound
      // later.
      holder.bindData(mItems.get(position),onItemClickListener);
  }

  @Override
  public int getItemCount() {
    return mItems.size();
  }

  public void setOnItemClickListener(OnItemClickListener onItemClickListener){
    this.onItemClickListener=onItemClickListener;
  }
  public void addItem(ApkItem apkItem){
    mItems.add(apkItem);
    // Rebinds every row rather than notifying a single insert.
    this.notifyDataSetChanged();
  }




}
