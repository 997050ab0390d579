/*
 * Shows a dialog that downloads an APK from a given URL with OkHttpUtils, tracks progress in a bar
 * and then hands the file to the system installer. The constructor binds the views and resolves
 * the download folder. showDialog then fixes the order: it styles the window, shows the dialog and
 * only then starts the download. The file is saved as install.apk under Velteto/Apps, on external
 * storage when it is usable. PackageInstallReceiver deletes that same file after a package is
 * added.
 */
package com.velteto.accompanying.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velteto.accompanying.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import okhttp3.Call;

public class DownLoadDialog extends Dialog {

    private String url;

    private TextView title;
    private TextView countTv;
    private Activity context;
    private String downLoadPath;

    private MaterialProgressBar progressBar;


    private Window window = null;


    public DownLoadDialog(Activity context, String url) {
        super(context);
        this.context = context;
        this.url = url;
        // uniqueName starts with a slash and getDiskCacheDir adds a separator too, giving
        // "<root>//Velteto/Apps". PackageInstallReceiver builds the identical doubled-slash path.
        downLoadPath = getDiskCacheDir(context, "/Velteto/Apps");
        setUpView();
    }

    private void setUpView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.download_dialog);
        title = (TextView) findViewById(R.id.input_title);
        countTv = (TextView) findViewById(R.id.count);
        progressBar = (MaterialProgressBar) findViewById(R.id.progressBar);
        // inProgress multiplies the reported fraction by 100 to fit this range, so a progress of
        // 0.37 sets the bar to 37.
        progressBar.setMax(100);
    }

    public void showDialog() {
        windowDeploy();
        setCanceledOnTouchOutside(false);
        show();
        downLoadApk();
    }

    private void downLoadApk() {

        // Any earlier install.apk is deleted first, so the download never starts with an existing
        // file at that path.
        File file = new File(downLoadPath+"/install.apk");
        if(file.exists()){
            file.delete();
        }
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new FileCallBack(downLoadPath, "/install.apk") {
                    @Override
                    public void inProgress(float progress) {
                        progressBar.setProgress((int) (progress * 100));
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // On failure only the call is cancelled; the dialog stays open.
                        call.cancel();
                    }

                    @Override
                    public void onResponse(File response) {
                        // The dialog is dismissed first, and then the saved file is passed to the
                        // installer.
                        dismiss();
                        openFile(response);


                    }
                });
    }


    public void windowDeploy() {
        window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public void setCountTv(String text) {
        this.countTv.setText(text);
    }

    public String getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        // The external storage root is used when it is mounted or not removable; otherwise the
        // app's internal cache directory is used. A separator is always inserted before
        // uniqueName.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = Environment.getExternalStorageDirectory().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath + File.separator + uniqueName;
    }



    private void openFile(File file){
        Log.i("OpenFile", file.getName());
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        String type = "application/vnd.android.package-archive";
        // The package-archive MIME type sends this VIEW intent to the installer for the file.
        // FLAG_ACTIVITY_NEW_TASK is set because the intent starts from a download callback.
        intent.setDataAndType(Uri.fromFile(file), type);
        context.startActivity(intent);
    }

}
