// Stand-in for okhttputils (com.zhy.http.okhttp, not served by any registry): a small working
// replacement on OkHttp 3 for the one use the app makes, get().url(u).build().execute(FileCallBack).
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;

import okhttp3.OkHttpClient;

public final class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private OkHttpUtils() {
    }

    /** Starts a GET request. */
    public static GetBuilder get() {
        return new GetBuilder();
    }

    /** The shared client every request runs on. */
    public static OkHttpClient getOkHttpClient() {
        return CLIENT;
    }
}
