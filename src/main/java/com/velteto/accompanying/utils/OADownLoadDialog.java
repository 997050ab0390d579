/*
 * Runs a blocking dialog for WelcomeActivity that downloads an APK, installs it through
 * PluginManager and then moves on to the main activity. showDialog shows the dialog and calls
 * startCheck. In update mode startCheck first deletes the package named by Constants.oaPackegName,
 * and then it starts the download. On success install runs and posts its result through the
 * Handler. parseApk then checks and deletes the file before closing the dialog. The
 * download-error, install-result and parse paths all end in goMainActivity.
 */
package com.velteto.accompanying.utils;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.morgoo.droidplugin.pm.PluginManager;
import com.velteto.accompanying.R;
import com.velteto.accompanying.ui.WelcomeActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import okhttp3.Call;

public class OADownLoadDialog extends Dialog {

    private TextView count;
    private boolean isUpdate;

    private String downLoadUrl;
    private WelcomeActivity context;

    private MaterialProgressBar progressBar;


    private Window window = null;

    /**
     * Bound to the looper of the thread that constructs the dialog, so runnables posted from
     * install run there.
     */
    private Handler handler = new Handler();

    public OADownLoadDialog(WelcomeActivity context, boolean isUpdate, String downLoadUrl) {
        super(context);
        this.context = context;
        this.isUpdate = isUpdate;
        this.downLoadUrl = downLoadUrl;
        setUpView();
    }

    private void setUpView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wait_download_dialog);
        count = (TextView) findViewById(R.id.count);
        progressBar = (MaterialProgressBar) findViewById(R.id.progressBar);
    }

    public void showDialog() {
        windowDeploy();
        setCanceledOnTouchOutside(false);
        // Outside touches and back presses are both blocked, so only the download, install or
        // parse paths dismiss the dialog.
        setCancelable(false);
        show();
        startCheck();
    }

    private void startCheck() {
        if (isUpdate) {
            count.setText("正在准备更新...");
            try {
                // In update mode the existing plugin package is removed before the new copy
                // downloads. A RemoteException is only printed, and the download still starts.
                PluginManager.getInstance().deletePackage(Constants.oaPackegName, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            count.setText("请稍候,正在检查文件,请保持网络连接...");
        }
        downLoadOABackground();
    }


    private void windowDeploy() {
        window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

    }

    private void downLoadOABackground() {
        // getFilesDir() is joined to "Apps" with no separator, so the target is a directory named
        // like ".../filesApps".
        String downLoadPath = context.getFilesDir() + "Apps";
        OkHttpUtils
                .get()
                .url(downLoadUrl)
                .build()
                .execute(new FileCallBack(downLoadPath, "OA.apk") {
                    @Override
                    public void inProgress(float progress) {

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // The toast text depends on the mode; either way the user moves on to the
                        // main activity.
                        dismiss();
                        String message = null;
                        if (isUpdate) {
                            message = "更新失败，请重试！";

                        } else {
                            message = "检查文件失败，请重试！";
                        }
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        context.goMainActivity();
                    }

                    @Override
                    public void onResponse(File response) {
                        install(response);
                    }
                });
    }

    private synchronized void install(final File file) {
        count.setText("正在更新中...");
        try {
            final int res = PluginManager.getInstance().installPackage(file.getAbsolutePath(), 0);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Only the code -100001 takes this branch; any other result goes to parseApk.
                    if (res == -100001) {
                        dismiss();

                        Toast.makeText(context, "安装失败", Toast.LENGTH_SHORT).show();
                        context.goMainActivity();
                    } else {
                        parseApk(file);
                    }
            }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    private void parseApk(File file) {
        // A missing file or a name without an .apk suffix is deleted with no toast. A parseable
        // archive gets a mode-specific toast and is then deleted. If getPackageArchiveInfo returns
        // null, the file is kept.
        if (!file.exists() || !file.getPath().toLowerCase().endsWith(".apk")) {
            file.delete();
        } else {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageArchiveInfo(file.getPath(), 0);
            if (info != null) {

                if (isUpdate) {
                    Toast.makeText(context, "更新成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "检查完成", Toast.LENGTH_SHORT).show();
                }
                file.delete();
            }
        }
        dismiss();
        context.goMainActivity();
    }


}
