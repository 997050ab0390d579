/*
 * Listens for package-added broadcasts and deletes the install.apk that DownLoadDialog saves under
 * Velteto/Apps, then shows a long toast. getDiskCacheDir repeats DownLoadDialog's storage choice,
 * so both classes resolve to the same file.
 */
package com.velteto.accompanying.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

public class PackageInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            File  installFile = new File(getDiskCacheDir(context,"/Velteto/Apps/install.apk"));

            String packageName = intent.getDataString();
            // The delete and toast run when the file exists or the data string equals this app's
            // package name or a fixed second name. The toast can therefore show even when no file
            // was present.
            if(installFile.exists() || packageName.equals(context.getPackageName()) || packageName.equals("com.pinzhi.activity")){
                 installFile.delete();
                Toast.makeText(context,"安装包已删除",Toast.LENGTH_LONG).show();
            }
        }
    }

    public String getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = Environment.getExternalStorageDirectory().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath + File.separator + uniqueName;
    }
}
