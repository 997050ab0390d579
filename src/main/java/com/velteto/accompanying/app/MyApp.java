package com.velteto.accompanying.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.morgoo.droidplugin.PluginHelper;
import com.velteto.accompanying.ui.WelcomeActivity;
import com.velteto.accompanying.utils.CollcetionHelper;
import com.velteto.accompanying.utils.NavMenuHelper;
import com.velteto.accompanying.utils.RecordHelper;
import com.velteto.accompanying.utils.diskcache.DiskLruCacheHelper;

import java.io.IOException;

/**
 * Plugin setup runs first in both lifecycle callbacks so the plugin framework is ready before any
 * helper uses the context.
 */
public class MyApp extends Application implements Thread.UncaughtExceptionHandler {

    @Override
    public void onCreate() {
        super.onCreate();
        PluginHelper.getInstance().applicationOnCreate(getBaseContext());
        // All four helpers share one try block, so an IOException from an earlier init leaves the
        // later helpers uninitialised.
        try {
            DiskLruCacheHelper.init(this);
            RecordHelper.init(this);
            CollcetionHelper.init(this);
            NavMenuHelper.init(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The plugin helper receives the base context before super attaches it.
        PluginHelper.getInstance().applicationAttachBaseContext(base);
        super.attachBaseContext(base);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("Error", ex.getMessage());
        System.exit(0);
        Intent i = new Intent(this, WelcomeActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

}
