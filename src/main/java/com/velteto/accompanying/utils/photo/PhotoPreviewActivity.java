/*
 * Shows a list of photos full screen, one page per photo, swiped left and right on a black
 * ViewPager built in code rather than from a layout. Each page's ImageView is made when the pager
 * asks for it, loaded through GlideImageLoader, and removed again when the pager drops it.
 */
package com.velteto.accompanying.utils.photo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velteto.accompanying.utils.photo.modle.PhotoInfo;

import java.util.List;

/**
 * 左右滑动查看图片。extra "photo_list" 是图片列表，"currentPosition" 是先显示的一张。
 */
public class PhotoPreviewActivity extends Activity {

    private List<PhotoInfo> mPhotoList;
    private final GlideImageLoader mImageLoader = new GlideImageLoader();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must hold a Serializable list of PhotoInfo. The cast is unchecked, so a wrong
        // element type would only fail when a page reads it.
        mPhotoList = (List<PhotoInfo>) getIntent().getSerializableExtra("photo_list");
        ViewPager viewPager = new ViewPager(this);
        viewPager.setBackgroundColor(Color.BLACK);
        setContentView(viewPager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPhotoList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own ImageView, since instantiateItem returns it.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(PhotoPreviewActivity.this);
                mImageLoader.displayImage(PhotoPreviewActivity.this, mPhotoList.get(position).getPhotoPath(), imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Without the extra, position 0 is used and the first photo is shown.
        viewPager.setCurrentItem(getIntent().getIntExtra("currentPosition", 0));
    }
}
