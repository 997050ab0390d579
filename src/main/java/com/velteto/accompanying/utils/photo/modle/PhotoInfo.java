/*
 * Holds one photo's file path. It is Serializable so a list of it can travel as an Intent extra,
 * as PhotoPreviewActivity reads it.
 */
package com.velteto.accompanying.utils.photo.modle;

import java.io.Serializable;

/**
 * 一张图片：它在设备上的路径。
 */
public class PhotoInfo implements Serializable {

    private String photoPath;

    public PhotoInfo(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
