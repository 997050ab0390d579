/*
 * Adapts a list of MicroHot entries for an AdapterView, showing each entry as an image with a
 * caption. The adapter keeps the caller's list rather than a copy, and every method reads from it.
 * A null list throws on the first getCount.
 */
package com.velteto.accompanying.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velteto.accompanying.R;
import com.velteto.accompanying.entity.MicroHot;
import com.velteto.accompanying.utils.PicassoUtil;

import java.util.List;

/**
 * 描述:微观热点适配器
 */
public class MicroHotAdapter extends BaseAdapter {
    private Context mContext;
    private List<MicroHot> microHots;


    public MicroHotAdapter(Context context,List<MicroHot> hots) {
        mContext = context;
        microHots = hots;
    }

    @Override
    public int getCount() {
        return microHots.size();
    }

    @Override
    public Object getItem(int position) {
        return microHots.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // holder is always null here, so every call inflates a fresh item view
        if (holder == null) {
            // Inflating with a null root drops the width and height that the item layout's root
            // element declares.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.micro_hot_grid_item,null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.micro_hot_item_image);
            holder.textView = (TextView) convertView.findViewById(R.id.micro_hot_item_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The url and text are read from the list by position on each call.
        PicassoUtil.loadImageToView(mContext,microHots.get(position).url,holder.imageView);
        holder.textView.setText(microHots.get(position).text);
        return convertView;
    }

    /**
     * Holds the row's image and caption views and is stored as the row's tag.
     */
    class ViewHolder {
        private ImageView imageView;
        private TextView textView;
    }
}
