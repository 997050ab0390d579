/*
 * Feeds a grid of the picked photos, one cropped image per cell. It holds the caller's list, not a
 * copy, so the caller changes that list and then calls notifyDataSetChanged. Images are loaded by
 * the loader in GalleryFinal's core config.
 */
package com.velteto.accompanying.utils.photo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velteto.accompanying.utils.Utils;
import com.velteto.accompanying.utils.photo.modle.PhotoInfo;

import java.util.List;

/**
 * 已选图片的网格，每格一张 80dp 高的缩略图。列表由调用方持有，改动后调用 notifyDataSetChanged。
 */
public class ChoosePhotoListAdapter extends BaseAdapter {

    private Activity mActivity;
    private List<PhotoInfo> mList;
    private int mHeight;

    public ChoosePhotoListAdapter(Activity activity, List<PhotoInfo> list) {
        mActivity = activity;
        mList = list;
        // The 80 dp height is converted to pixels once, for example to 240 px at density 3.
        mHeight = Utils.dip2px(activity, 80);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is either null or a cell made below, so the cast to ImageView holds.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mActivity);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // GalleryFinal.mCoreConfig must be set before the grid is shown, and recycled cells are
        // loaded again on each call.
        GalleryFinal.mCoreConfig.getImageLoader()
                .displayImage(mActivity, mList.get(position).getPhotoPath(), imageView);
        return imageView;
    }
}
