// Stand-in for okhttputils (com.zhy.http.okhttp, not served by any registry): the callback that
// saves a download to destFileDir/destFileName. The file is written on the background thread;
// inProgress, onResponse and onError are called on the main thread.
package com.zhy.http.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallBack {

    private final String destFileDir;
    private final String destFileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /**
     * Share of the body saved so far, 0..1; called once per whole percent, and only when the body's
     * length is known.
     */
    public abstract void inProgress(float progress);

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(File response);

    /**
     * Writes the body to destFileDir/destFileName (directories made, an old file replaced),
     * posting progress as it goes. Runs on the calling (background) thread.
     */
    public File saveFile(Response response) throws IOException {
        File dir = new File(destFileDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File file = new File(dir, destFileName);
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("Empty response");
        }
        final long total = body.contentLength();
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            long sum = 0;
            int lastPercent = -1;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                sum += n;
                int percent = total > 0 ? (int) (sum * 100 / total) : -1;
                if (percent != lastPercent) {
                    // One report per whole percent keeps the main thread's queue short.
                    lastPercent = percent;
                    final float progress = sum * 1.0f / total;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            inProgress(progress);
                        }
                    });
                }
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
        return file;
    }

    /** Hands the saved file to onResponse on the main thread. */
    public void postResponse(final File file) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onResponse(file);
            }
        });
    }

    /** Hands the error to onError on the main thread. */
    public void postError(final Call call, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onError(call, e);
            }
        });
    }
}
