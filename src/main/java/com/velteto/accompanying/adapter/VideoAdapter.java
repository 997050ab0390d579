/*
 * Binds VideoInfo items from ArrayAdapter's list into grid cells showing a cover image and title,
 * and opens VideoPlayActivity with the video's varID when a cell is tapped. The constructor reads
 * the stored screen height once, and bind uses it to give the first cell's image a full-width
 * layout one third of that height tall. Each ViewHolder remembers the item it last bound so its
 * click handler can start the player for that item.
 */
package com.velteto.accompanying.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velteto.accompanying.R;
import com.velteto.accompanying.entity.VideoInfo;
import com.velteto.accompanying.ui.VideoPlayActivity;
import com.velteto.accompanying.utils.PicassoUtil;
import com.velteto.accompanying.utils.SharedPreferencesUtil;
import com.velteto.accompanying.view.sliding.IntentUtils;
import com.velteto.accompanying.wight.ArrayAdapter;

import java.util.List;

public class VideoAdapter extends ArrayAdapter<VideoInfo> {
    private Activity mContext;
    /**
     * Read from shared preferences under screenHeight, defaulting to 0 when nothing is stored; the
     * cast requires the stored value to be an Integer.
     */
    private int screenHeight;

    public VideoAdapter(Activity context) {
        this.mContext = context;
        this.screenHeight = (Integer) SharedPreferencesUtil.get(mContext, "screenHeight", 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.micro_hot_grid_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(getItems(), position);
    }

    /**
     * The holder is its own click listener, registered on the whole item view in the constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView textView;
        private ImageView imageView;
        private VideoInfo video;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            imageView = (ImageView) itemView.findViewById(R.id.micro_hot_item_image);
            textView = (TextView) itemView.findViewById(R.id.micro_hot_item_text);
        }

        public void bind(List<VideoInfo> items, int position) {
            video = items.get(position);
            // Only position 0 gets new layout params: a 1920-pixel screen gives a 640-pixel-high
            // image, and a stored 0 gives height 0.
            if (position == 0) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup
                        .LayoutParams.MATCH_PARENT, screenHeight / 3);
                imageView.setLayoutParams(layoutParams);
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            PicassoUtil.loadImageToView(mContext, video.varUrl, imageView);
            textView.setText(video.varTitle);
        }

        @Override
        public void onClick(View v) {
            // Uses the video captured by the latest bind, so a tap opens whatever item the holder
            // currently shows.
            startActivityRight(VideoPlayActivity.class, video.varID);
        }

        /**
         * Builds an explicit intent carrying varID as an extra and hands it to IntentUtils rather
         * than calling startActivity on the context directly.
         */
        public void startActivityRight(Class<?> clazz, String varID) {
            Intent intent = new Intent();
            intent.setClass(mContext, clazz);
            intent.putExtra("varID", varID);
            IntentUtils.getInstance().startActivity(mContext, intent);
        }
    }
}
