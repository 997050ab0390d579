/*
 * Shows HotInfo items as cards with an image and a title, where the first card is a taller header.
 * The screen height is read once from shared preferences. bind sets the first image to a third of
 * that height and restores the layout's own size on every other card, because holders are
 * recycled. Tapping a card opens the video player or the article details screen, passing the
 * item's varID through IntentUtils.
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
import com.velteto.accompanying.entity.HotInfo;
import com.velteto.accompanying.ui.NewDetailsActivity;
import com.velteto.accompanying.ui.VideoPlayActivity;
import com.velteto.accompanying.utils.PicassoUtil;
import com.velteto.accompanying.utils.SharedPreferencesUtil;
import com.velteto.accompanying.view.sliding.IntentUtils;
import com.velteto.accompanying.wight.ArrayAdapter;

import java.util.List;

public class HotAdapter extends ArrayAdapter<HotInfo> {
    private int screenHeight;

    Activity activity;

    public HotAdapter(Activity context) {
        activity = context;
        // Defaults to 0 when no height was stored, which makes the header image 0 px tall.
        screenHeight = (int) SharedPreferencesUtil.get(context,"screenHeight",0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.micro_hot_grid_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(this.getItems(), position);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private HotInfo info;
        private ImageView imageView;
        private TextView textView;
        private ViewGroup.LayoutParams itemImageParams;
        public ViewHolder(View itemView) {
            super(itemView);
            // The whole row is the click target and dispatches to onClick below.
            itemView.setOnClickListener(this);
            imageView = (ImageView) itemView.findViewById(R.id.micro_hot_item_image);
            // Captured before any bind changes it, so it is the only record of the layout's
            // original image size.
            itemImageParams = imageView.getLayoutParams();
            textView = (TextView) itemView.findViewById(R.id.micro_hot_item_text);
        }

        public void bind(List<HotInfo> items, int position) {
            info = items.get(position);
            // Only the first item gets explicit layout params. Example: 1920/3 = 640 px tall. A
            // holder recycled for a later item gets the layout's params back.
            if(position == 0){
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.
                        LayoutParams.MATCH_PARENT,screenHeight/3);
                imageView.setLayoutParams(layoutParams);
            } else {
                imageView.setLayoutParams(itemImageParams);
            }
            // CENTER_CROP fills the sized box by cropping the edges instead of stretching the
            // image.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            PicassoUtil.loadImageToView(activity, info.varUrl, imageView);
            textView.setText(info.varTitle);
        }

        @Override
        public void onClick(View v) {
            // chrType "2" (video) opens the video player; any other value opens the article
            // details. A null chrType throws here.
            if (info.chrType.equals("2")) {
                startActivityRight(VideoPlayActivity.class, info.varID);
            } else {
                startActivityRight(NewDetailsActivity.class, info.varID);
            }
        }

        /**
         * Both click branches share this helper. It carries only varID as an extra and leaves the
         * launch to IntentUtils.
         */
        public void startActivityRight(Class<?> cls,String varId){
            Intent intent = new Intent();
            intent.setClass(activity,cls);
            intent.putExtra("varID",varId);
            IntentUtils.getInstance().startActivity(activity,intent);
        }
    }
}
