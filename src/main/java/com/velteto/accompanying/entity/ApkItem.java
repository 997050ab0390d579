package com.velteto.accompanying.entity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * One member app in the grid: its icon and name, and for an app in the plug-in host its package.
 */
public class ApkItem {
    public Drawable icon;
    public String title;
    public PackageInfo packageInfo;
    public boolean installed;
    public boolean needUpdata;

    public ApkItem(Drawable icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    /**
     * Icon and label are read from the APK at apkPath.
     */
    public ApkItem(PackageManager pm, PackageInfo info, String apkPath) {
        info.applicationInfo.sourceDir = apkPath;
        info.applicationInfo.publicSourceDir = apkPath;
        icon = info.applicationInfo.loadIcon(pm);
        title = info.applicationInfo.loadLabel(pm).toString();
        packageInfo = info;
    }
}
