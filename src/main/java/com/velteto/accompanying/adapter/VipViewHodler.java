/*
 * Holds the icon, title and clickable container of one VIP row, and routes a tap on the container
 * to the listener given at bind.
 */
package com.velteto.accompanying.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velteto.accompanying.R;
import com.velteto.accompanying.callback.OnItemClickListener;
import com.velteto.accompanying.entity.ApkItem;

 class VipViewHodler extends RecyclerView.ViewHolder {
  TextView  textView;
  ImageView iamgeView;
  LinearLayout item_ly;
  public  VipViewHodler(View itemView){
    super(itemView);
    // Title and icon use framework ids, while the click target uses the app's item_ly id; all
    // three must exist in adapter_vip_item.
    textView=(TextView)itemView.findViewById(android.R.id.text1);
    iamgeView=(ImageView)itemView.findViewById(android.R.id.icon);
    item_ly=(LinearLayout)itemView.findViewById(R.id.item_ly);

  }

  public void bindData(final ApkItem data,final OnItemClickListener onItemClickListener){
     iamgeView.setImageDrawable(data.icon);
     textView.setText(data.title);

    item_ly.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          // getLayoutPosition is read at click time, so the reported index matches the row's
          // current place after the list changes.
          onItemClickListener.onItemCilck(getLayoutPosition());
      }
    });
  }
}
