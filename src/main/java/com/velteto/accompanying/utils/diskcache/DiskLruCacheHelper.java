/*
 * Wraps one DiskLruCache that holds a single string value per entry, capped at MAX_SIZE. init must
 * run before getInstance, which returns null until then. Keys are hashed before each lookup. put,
 * getAsString and remove catch IOExceptions and report them as no change, null or false.
 */
package com.velteto.accompanying.utils.diskcache;

import android.content.Context;

import com.jakewharton.disklrucache.DiskLruCache;
import com.velteto.accompanying.webservice.Method;

import java.io.File;
import java.io.IOException;

/**
 * One app-wide string cache on disk, kept in the app's cache folder.
 */
public class DiskLruCacheHelper {
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes; past this, DiskLruCache evicts the least recently used
     * entries.
     */
    private static final long MAX_SIZE = 10 * 1024 * 1024;
    private static DiskLruCacheHelper instance;

    private final File directory;
    private final int appVersion;
    private DiskLruCache cache;

    public static void init(Context context) throws IOException {
        // Falls back to 1 when the package lookup fails. DiskLruCache empties a cache opened with
        // a different app version, so each new versionCode starts with an empty cache.
        int appVersion = 1;
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        instance = new DiskLruCacheHelper(new File(context.getCacheDir(), "data"), appVersion);
    }

    public static DiskLruCacheHelper getInstance() {
        return instance;
    }

    private DiskLruCacheHelper(File directory, int appVersion) throws IOException {
        this.directory = directory;
        this.appVersion = appVersion;
        cache = DiskLruCache.open(directory, appVersion, 1, MAX_SIZE);
    }

    /**
     * Keys may hold any text: they are stored under the hex form of their MD5, which DiskLruCache accepts.
     */
    private static String hash(String key) {
        return Method.md5(key);
    }

    public void put(String key, String value) {
        if (value == null) {
            return;
        }
        try {
            // edit returns null while another edit of the same entry is open, and the value is
            // then dropped.
            DiskLruCache.Editor editor = cache.edit(hash(key));
            if (editor != null) {
                editor.set(0, value);
                // get sees the new value only after commit.
                editor.commit();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getAsString(String key) {
        try {
            DiskLruCache.Snapshot snapshot = cache.get(hash(key));
            if (snapshot == null) {
                return null;
            }
            try {
                return snapshot.getString(0);
            } finally {
                // The snapshot holds open streams, so it is closed even when getString throws.
                snapshot.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean remove(String key) {
        try {
            return cache.remove(hash(key));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void flush() throws IOException {
        cache.flush();
    }

    /**
     * Empties the cache; it stays usable afterwards.
     */
    public void delete() throws IOException {
        // delete closes the cache and removes its directory, so the cache must be reopened before
        // any further use.
        cache.delete();
        cache = DiskLruCache.open(directory, appVersion, 1, MAX_SIZE);
    }
}
