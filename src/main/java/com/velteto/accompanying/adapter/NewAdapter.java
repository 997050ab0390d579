/*
 * Shows ArticleInfo items as cards with an image and a title, where the first card's image is
 * sized as a header. The screen height is read once from shared preferences, and bind sets the
 * first image to a third of it. Tapping any card opens NewDetailsActivity with the item's varID
 * through IntentUtils.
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
import com.velteto.accompanying.entity.ArticleInfo;
import com.velteto.accompanying.ui.NewDetailsActivity;
import com.velteto.accompanying.utils.PicassoUtil;
import com.velteto.accompanying.utils.SharedPreferencesUtil;
import com.velteto.accompanying.view.sliding.IntentUtils;
import com.velteto.accompanying.wight.ArrayAdapter;

import java.util.List;

public class NewAdapter extends ArrayAdapter<ArticleInfo> {
    private Activity mContext;
    private int screenHeight;

    public NewAdapter(Activity context) {
        mContext = context;
        // Defaults to 0 when no height was stored, which gives the header image a height of 0.
        screenHeight = (int) SharedPreferencesUtil.get(context, "screenHeight", 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.micro_hot_grid_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(this.getItems(), position);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ArticleInfo info;
        private ImageView imageView;
        private TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The whole row is the click target.
            itemView.setOnClickListener(this);
            imageView = (ImageView) itemView.findViewById(R.id.micro_hot_item_image);
            textView = (TextView) itemView.findViewById(R.id.micro_hot_item_text);
        }

        public void bind(List<ArticleInfo> items, int position) {
            info = items.get(position);
            // Example: with a stored height of 1920, the header image is 1920/3 = 640 px tall.
            // Other positions keep whatever layout params the holder already has.
            if (position == 0) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.
                        LayoutParams.MATCH_PARENT, screenHeight / 3);
                imageView.setLayoutParams(layoutParams);
            }
            // CENTER_CROP fills the box by cropping the edges instead of stretching the image.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            PicassoUtil.loadImageToView(mContext, info.varUrl, imageView);
            textView.setText(info.varTitle);
        }

        @Override
        public void onClick(View v) {

            startActivityRight(NewDetailsActivity.class, info.varID);

        }

        /**
         * Carries only varID as an extra, and IntentUtils launches from the activity passed to the
         * constructor.
         */
        public void startActivityRight(Class<?> cls, String varId) {
            Intent intent = new Intent();
            intent.setClass(mContext, cls);
            intent.putExtra("varID", varId);
            IntentUtils.getInstance().startActivity(mContext, intent);
        }


    }
}
