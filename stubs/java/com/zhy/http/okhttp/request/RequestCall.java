// Stand-in for okhttputils (com.zhy.http.okhttp, not served by any registry): runs a built GET
// request on OkHttp's background threads and hands the outcome to a FileCallBack.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private final String url;

    public RequestCall(String url) {
        this.url = url;
    }

    /**
     * Enqueues the request. The body is written by the callback on the background thread; progress,
     * the result and any error (including a missing or bad URL, or a non-2xx reply) reach the
     * callback on the main thread.
     */
    public void execute(final FileCallBack callback) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        // A stand-in address keeps the Call handed to onError usable when the URL itself is bad.
        Request request = new Request.Builder()
                .url(parsed != null ? parsed : HttpUrl.parse("http://invalid.invalid/"))
                .build();
        Call call = OkHttpUtils.getOkHttpClient().newCall(request);
        if (parsed == null) {
            call.cancel();
            callback.postError(call, new IllegalArgumentException("Bad URL: " + url));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.postError(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " for " + url);
                    }
                    callback.postResponse(callback.saveFile(response));
                } catch (Exception e) {
                    callback.postError(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }
}
