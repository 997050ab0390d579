/*
 * Holds the settings for one photo selection, the most photos that may be picked and the photos
 * already picked, built through Builder and read by PhotoSelectActivity when it opens.
 */
package com.velteto.accompanying.utils.photo;

import com.velteto.accompanying.utils.photo.modle.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次选择的功能设置：最多几张、哪些已选。
 */
public class FunctionConfig {

    /**
     * Cap on how many photos may be picked at once. The Builder's default is 9, and the value is
     * taken as given with no range check.
     */
    private final int mutiSelectMaxSize;
    private final List<PhotoInfo> selected;

    private FunctionConfig(Builder builder) {
        mutiSelectMaxSize = builder.mutiSelectMaxSize;
        // Keeps the list the Builder held, not a copy, so later changes to the caller's list show
        // here.
        selected = builder.selected;
    }

    public int getMaxSize() {
        return mutiSelectMaxSize;
    }

    public List<PhotoInfo> getSelected() {
        return selected;
    }

    public static class Builder {
        private int mutiSelectMaxSize = 9;
        private List<PhotoInfo> selected = new ArrayList<>();

        public Builder setMutiSelectMaxSize(int maxSize) {
            mutiSelectMaxSize = maxSize;
            return this;
        }

        // 已选的图片，打开时显示为选中
        public Builder setSelected(List<PhotoInfo> selected) {
            this.selected = selected;
            return this;
        }

        // 选择页面没有编辑、裁剪、旋转和拍照，预览由表单打开：这些开关不起作用
        public Builder setEnableEdit(boolean enable) {
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            return this;
        }

        public Builder setEnableRotate(boolean enable) {
            return this;
        }

        public Builder setEnableCamera(boolean enable) {
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            return this;
        }

        /**
         * Each call makes a new FunctionConfig from the Builder's current values. The selected
         * list is shared by every config built from the same Builder.
         */
        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
