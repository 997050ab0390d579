/*
 * Lists every image the media store reports, newest first, in a grid whose cells are a third of
 * the screen width tall, and lets the user toggle photos up to the cap from GalleryFinal's current
 * FunctionConfig. The selection is a list of paths in pick order, seeded from the config's
 * already-selected photos, and the confirm button's label shows the count against the cap.
 * Confirming turns the paths into PhotoInfo objects for GalleryFinal's stored callback, or reports
 * a failure when none is picked, then finishes. It relies on GalleryFinal's static fields having
 * been set by init and openGalleryMuti before it starts.
 */
package com.velteto.accompanying.utils.photo;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.velteto.accompanying.R;
import com.velteto.accompanying.utils.CommonUtil;
import com.velteto.accompanying.utils.photo.modle.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 从媒体库列出设备上的图片，点一下选中或取消，最多选 FunctionConfig 的张数；
 * 点确定把所选交给 GalleryFinal 的回调，一张没选则交给失败回调。
 */
public class PhotoSelectActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * Paths of all images in load order; grid positions index straight into this list.
     */
    private final List<String> mAllPhotos = new ArrayList<>();
    /**
     * Picked paths in the order they were picked, which is also the order of the result list.
     */
    private final List<String> mSelected = new ArrayList<>();
    private int mMaxSize;
    private int mItemSize;
    private Button mConfirm;
    private PhotoAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_select);
        mMaxSize = GalleryFinal.mFunctionConfig.getMaxSize();
        // 已选的图片打开时显示为选中
        for (PhotoInfo info : GalleryFinal.mFunctionConfig.getSelected()) {
            mSelected.add(info.getPhotoPath());
        }
        // Each cell's height, applied in getView; e.g. a 1080-pixel-wide screen gives
        // 360-pixel-tall cells.
        mItemSize = getResources().getDisplayMetrics().widthPixels / 3;
        // Photos are loaded before the adapter is attached, so the grid's first layout already has
        // the full count.
        loadPhotos();
        GridView gridView = (GridView) findViewById(R.id.photo_grid);
        mAdapter = new PhotoAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(this);
        if (GalleryFinal.mCoreConfig.getPauseOnScrollListener() != null) {
            gridView.setOnScrollListener(GalleryFinal.mCoreConfig.getPauseOnScrollListener());
        }
        mConfirm = (Button) findViewById(R.id.photo_confirm);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        // Sets the label once, so a preselected count shows before any tap.
        updateConfirm();
    }

    // 最新的图片在前
    private void loadPhotos() {
        // Only the file path column is requested, so each row's path is read as column 0.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty, and the grid shows nothing.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mAllPhotos.add(cursor.getString(0));
            }
            cursor.close();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = mAllPhotos.get(position);
        // Tapping a path that is already picked removes it, which unpicks it. Otherwise the path
        // is added only while under the cap; e.g. with a cap of 9 and 9 picked, a tenth tap shows
        // a toast and changes nothing.
        if (!mSelected.remove(path)) {
            if (mSelected.size() >= mMaxSize) {
                CommonUtil.showShortToast(this, "最多只能选择" + mMaxSize + "张");
                return;
            }
            mSelected.add(path);
        }
        // Redraws the check boxes, then the count label, after any change.
        mAdapter.notifyDataSetChanged();
        updateConfirm();
    }

    private void updateConfirm() {
        mConfirm.setText("确定(" + mSelected.size() + "/" + mMaxSize + ")");
    }

    private void confirm() {
        // With nothing picked, the failure callback gets the request code and a message. Both
        // branches then finish the screen.
        if (mSelected.isEmpty()) {
            GalleryFinal.mCallback.onHanlderFailure(GalleryFinal.mRequestCode, "没有选择图片");
        } else {
            List<PhotoInfo> result = new ArrayList<>();
            for (String path : mSelected) {
                result.add(new PhotoInfo(path));
            }
            GalleryFinal.mCallback.onHanlderSuccess(GalleryFinal.mRequestCode, result);
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so it applies to this closing transition, for every finish of
        // this screen and not only confirm.
        if (GalleryFinal.mCoreConfig.isNoAnimcation()) {
            overridePendingTransition(0, 0);
        }
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mAllPhotos.size();
        }

        @Override
        public Object getItem(int position) {
            return mAllPhotos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells keep their inflated view and size. Only the image and check state are
            // set again, so a reused cell never shows its old photo's check.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.photo_select_item, parent, false);
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemSize));
            }
            String path = mAllPhotos.get(position);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.photo_item_image);
            // The loader comes from the core config, so loading goes through whatever loader init
            // was given.
            GalleryFinal.mCoreConfig.getImageLoader().displayImage(PhotoSelectActivity.this, path, imageView);
            ((CheckBox) convertView.findViewById(R.id.photo_item_check)).setChecked(mSelected.contains(path));
            return convertView;
        }
    }
}
