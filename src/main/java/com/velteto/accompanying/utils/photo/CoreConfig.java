/*
 * Holds the gallery settings, built once through Builder. The private constructor copies the
 * builder's fields into final ones, and the getters return them unchanged. The Builder constructor
 * requires Context and ImageLoader. The function config and the scroll listener stay null, and
 * noAnimcation stays false, unless they are set. Each setter returns the builder so calls chain
 * before build.
 */
package com.velteto.accompanying.utils.photo;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ImageView;

/**
 * 全局配置：打开选择页面的 Context、图片加载器、滑动时的加载控制和默认功能设置。
 */
public class CoreConfig {

    private final Context context;
    private final ImageLoader imageLoader;
    private final FunctionConfig functionConfig;
    /**
     * Null when no listener was given to the builder.
     */
    private final AbsListView.OnScrollListener pauseOnScrollListener;
    private final boolean noAnimcation;

    private CoreConfig(Builder builder) {
        context = builder.context;
        imageLoader = builder.imageLoader;
        functionConfig = builder.functionConfig;
        pauseOnScrollListener = builder.pauseOnScrollListener;
        noAnimcation = builder.noAnimcation;
    }

    public Context getContext() {
        return context;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public FunctionConfig getFunctionConfig() {
        return functionConfig;
    }

    public AbsListView.OnScrollListener getPauseOnScrollListener() {
        return pauseOnScrollListener;
    }

    public boolean isNoAnimcation() {
        return noAnimcation;
    }

    /**
     * 把本地图片显示到 ImageView 上。
     */
    public interface ImageLoader {
        /**
         * ChoosePhotoListAdapter calls this for every cell it binds, passing the photo's path.
         */
        void displayImage(Context context, String path, ImageView imageView);
    }

    public static class Builder {
        private Context context;
        private ImageLoader imageLoader;
        private FunctionConfig functionConfig;
        private AbsListView.OnScrollListener pauseOnScrollListener;
        private boolean noAnimcation;

        /**
         * The two pieces every config needs; the other settings have their own setters.
         */
        public Builder(Context context, ImageLoader imageLoader) {
            this.context = context;
            this.imageLoader = imageLoader;
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            this.functionConfig = functionConfig;
            return this;
        }

        public Builder setPauseOnScrollListener(AbsListView.OnScrollListener listener) {
            pauseOnScrollListener = listener;
            return this;
        }

        public Builder setNoAnimcation(boolean noAnimcation) {
            this.noAnimcation = noAnimcation;
            return this;
        }

        /**
         * Each build makes a new CoreConfig, and later changes to the builder don't reach configs
         * already built.
         */
        public CoreConfig build() {
            return new CoreConfig(this);
        }
    }
}
