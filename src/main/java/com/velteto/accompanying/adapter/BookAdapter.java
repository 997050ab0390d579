/*
 * Shows EBookInfo items as book covers and opens a pager for the tapped book. The screen width is
 * read once from shared preferences when the adapter is built. bind uses that width to size each
 * cover and loads the first page image by adding "_00.jpg" to the book's base URL. It also sets
 * the image's click to launch BookImagePagerActivity, passing the URL, count and extension as
 * extras.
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

import com.velteto.accompanying.R;
import com.velteto.accompanying.entity.EBookInfo;
import com.velteto.accompanying.ui.BookImagePagerActivity;
import com.velteto.accompanying.utils.PicassoUtil;
import com.velteto.accompanying.utils.SharedPreferencesUtil;
import com.velteto.accompanying.wight.ArrayAdapter;

import java.util.List;

public class BookAdapter extends ArrayAdapter<EBookInfo> {
    private int screenWidth;


    Activity activity;

    public BookAdapter(Activity context) {
        activity = context;
        // Falls back to 0 when no width was stored, which makes every cover 0 px tall.
        screenWidth = (int) SharedPreferencesUtil.get(context,"screenWidth",0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_tool_kit, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(this.getItems(), position);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private EBookInfo info;
        private ImageView imageView;
        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            imageView = (ImageView) itemView.findViewById(R.id.bookimage);
        }

        public void bind(List<EBookInfo> items, int position) {

            info = items.get(position);
            // The height is a third of the screen width scaled to 16:9, with integer division done
            // left to right. Example: 1080/3 = 360, 360*16 = 5760, 5760/9 = 640 px.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.
                    LayoutParams.MATCH_PARENT,screenWidth/3*16/9);
            imageView.setLayoutParams(layoutParams);
            PicassoUtil.loadImageToView(activity,info.varUrl+"_00.jpg",imageView);
            // Taps are handled on the image rather than the row, because the row-level onClick
            // below does nothing.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(info.varUrl,info.intCount,info.varExt);
                }
            });

        }

        @Override
        public void onClick(View v) {

        }

        /**
         * The count and extension are passed as strings. push_left_in animates the new screen in,
         * and the current screen gets no exit animation.
         */
        public void startActivity(String url,String count,String tex){
            Intent intent= new Intent(activity, BookImagePagerActivity.class);
            intent.putExtra("image_url", url);
            intent.putExtra("image_count", count);
            intent.putExtra("image_tex", tex);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.push_left_in, 0);
        }
    }
}
