/*
 * Loads an image file from a local path into an ImageView through Glide; PhotoPreviewActivity uses
 * it directly for its pages.
 */
package com.velteto.accompanying.utils.photo;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 用 Glide 加载本地图片，缩放方式跟随 ImageView 的 scaleType。
 */
public class GlideImageLoader implements CoreConfig.ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(new File(path)).into(imageView);
    }
}
