package com.velteto.accompanying.webservice;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one client of the web service at Config.URL. Each web method is called through a new
 * Method from method(name).
 */
public class Context {

    private static Context instance;

    final OkHttpClient client;

    private Context() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized Context instance() {
        if (instance == null) {
            instance = new Context();
        }
        return instance;
    }

    /**
     * A new, empty call of the web method with this name.
     */
    public Method method(String name) {
        return new Method(this, name);
    }
}
