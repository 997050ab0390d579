package com.velteto.accompanying.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.morgoo.droidplugin.PluginHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.velteto.accompanying.entity.Collection;
import com.velteto.accompanying.entity.NewAdd;
import com.velteto.accompanying.entity.Record;
import com.velteto.accompanying.ui.WelcomeActivity;
import com.velteto.accompanying.utils.CollcetionHelper;
import com.velteto.accompanying.utils.NavMenuHelper;
import com.velteto.accompanying.utils.RecordHelper;
import com.velteto.accompanying.utils.diskcache.DiskLruCacheHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plugin setup runs first in both lifecycle callbacks so the plugin framework is ready before any
 * helper uses the context.
 */
public class MyApp extends Application implements Thread.UncaughtExceptionHandler {

    /**
     * The old video screen's lists, copied from the helpers on first use; CollectionRecordSync
     * writes each change through to the helpers. Static, as callers reach them through new MyApp().
     */
    private static List<Collection> collectionList;
    private static List<Record> recordList;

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
        // The old video screen's lists get copied afresh from the helpers loaded above.
        collectionList = null;
        recordList = null;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * The stored NewAdd (newest add times), null before the first fetch.
     */
    public NewAdd getUpdateInfo(Context context) {
        return NavMenuHelper.getInstance().getNewAddTime();
    }

    public List<Collection> getCollectionList(Context context) {
        if (collectionList == null) {
            collectionList = new ArrayList<>(CollcetionHelper.getInstance().getCollections());
        }
        return collectionList;
    }

    /**
     * Newest first (the helper keeps the oldest first), so the last entry is the oldest.
     */
    public List<Record> getRecordList(Context context) {
        if (recordList == null) {
            recordList = new ArrayList<>(RecordHelper.getInstance().getRecords());
            Collections.reverse(recordList);
        }
        return recordList;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The plugin helper receives the base context before super attaches it.
        PluginHelper.getInstance().applicationAttachBaseContext(base);
        super.attachBaseContext(base);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("Error", ex.getMessage(), ex);
        Intent i = new Intent(this, WelcomeActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        System.exit(0);
    }

}
