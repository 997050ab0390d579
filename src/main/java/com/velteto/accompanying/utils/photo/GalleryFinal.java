/*
 * Keeps the selection's settings, request code and callback in static fields, then starts
 * PhotoSelectActivity, which reads these fields directly and reports through the stored callback.
 * init must run first, since openGalleryMuti takes its context from the saved CoreConfig. Each
 * open replaces the previous request's code, config and callback.
 */
package com.velteto.accompanying.utils.photo;

import android.content.Intent;

import com.velteto.accompanying.utils.photo.modle.PhotoInfo;

import java.util.List;

/**
 * 图片选择入口。init 保存全局配置，openGalleryMuti 打开选择页面，结果交给回调。
 */
public class GalleryFinal {

    static CoreConfig mCoreConfig;
    static FunctionConfig mFunctionConfig;
    static int mRequestCode;
    static OnHanlderResultCallback mCallback;

    public static void init(CoreConfig coreConfig) {
        mCoreConfig = coreConfig;
        mFunctionConfig = coreConfig.getFunctionConfig();
    }

    /**
     * 多选，最多选 config 的 mutiSelectMaxSize 张。
     */
    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        mRequestCode = requestCode;
        // Replaces the FunctionConfig set by init for this selection and any later one.
        mFunctionConfig = config;
        mCallback = callback;
        Intent intent = new Intent(mCoreConfig.getContext(), PhotoSelectActivity.class);
        if (mCoreConfig.isNoAnimcation()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        mCoreConfig.getContext().startActivity(intent);
    }

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
