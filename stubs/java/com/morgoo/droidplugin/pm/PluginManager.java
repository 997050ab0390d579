// Stand-in for the DroidPlugin plug-in framework (not served by any registry): the manager of the
// APKs installed into the plug-in host. It runs nothing; it keeps the installed packages in memory
// (one process run), reading each APK's package with PackageManager.getPackageArchiveInfo.
// putInstalledPackage and reset are test hooks, not in the real framework.
package com.morgoo.droidplugin.pm;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.RemoteException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PluginManager {

    /** installPackage result on success. */
    public static final int INSTALL_SUCCEEDED = 1;

    /** installPackage result on any failure (the value the callers compare with). */
    public static final int INSTALL_FAILED = -100001;

    /** deletePackage result when the package was installed and is now removed. */
    public static final int DELETE_SUCCEEDED = 1;

    /** deletePackage result when the package was not installed. */
    public static final int DELETE_FAILED = -1;

    private static final PluginManager INSTANCE = new PluginManager();

    /** Installed packages by package name, in install order. */
    private static final Map<String, PackageInfo> INSTALLED = new LinkedHashMap<>();

    private final List<ServiceConnection> connections = new ArrayList<>();
    private volatile Context hostContext;
    private volatile boolean connected;

    private PluginManager() {
    }

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the host context (its PackageManager reads the APKs; its files dir keeps copies). */
    public void init(Context context) {
        if (context != null) {
            hostContext = context;
        }
    }

    /** Marks the manager connected and tells every registered ServiceConnection. */
    public void connect() {
        List<ServiceConnection> toTell;
        synchronized (this) {
            if (connected) {
                return;
            }
            connected = true;
            toTell = new ArrayList<>(connections);
        }
        for (ServiceConnection connection : toTell) {
            notifyConnected(connection);
        }
    }

    public boolean isConnected() {
        return connected;
    }

    /** Registers a listener; if already connected it is told at once. */
    public void addServiceConnection(ServiceConnection connection) {
        boolean tellNow;
        synchronized (this) {
            connections.add(connection);
            tellNow = connected;
        }
        if (tellNow) {
            notifyConnected(connection);
        }
    }

    public synchronized void removeServiceConnection(ServiceConnection connection) {
        connections.remove(connection);
    }

    /**
     * Installs the APK at apkPath: reads its package with getPackageArchiveInfo, keeps a copy under
     * the host's files dir and records it (replacing an installed package of the same name).
     * Returns INSTALL_SUCCEEDED, or INSTALL_FAILED (-100001) when the APK can't be read.
     */
    public int installPackage(String apkPath, int flags) throws RemoteException {
        Context context = hostContext;
        if (context == null || apkPath == null || !new File(apkPath).isFile()) {
            return INSTALL_FAILED;
        }
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        } catch (RuntimeException e) {
            info = null;
        }
        if (info == null || info.packageName == null) {
            return INSTALL_FAILED;
        }
        File copy = new File(new File(new File(context.getFilesDir(), "plugins"), info.packageName), "base.apk");
        try {
            copyFile(new File(apkPath), copy);
        } catch (IOException e) {
            return INSTALL_FAILED;
        }
        if (info.applicationInfo == null) {
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
        }
        info.applicationInfo.sourceDir = copy.getAbsolutePath();
        info.applicationInfo.publicSourceDir = copy.getAbsolutePath();
        synchronized (INSTALLED) {
            INSTALLED.put(info.packageName, info);
        }
        return INSTALL_SUCCEEDED;
    }

    /** Removes the package and its APK copy. Returns DELETE_SUCCEEDED, or DELETE_FAILED if absent. */
    public int deletePackage(String packageName, int flags) throws RemoteException {
        PackageInfo removed;
        synchronized (INSTALLED) {
            removed = INSTALLED.remove(packageName);
        }
        if (removed == null) {
            return DELETE_FAILED;
        }
        if (removed.applicationInfo != null && removed.applicationInfo.sourceDir != null) {
            new File(removed.applicationInfo.sourceDir).delete();
        }
        return DELETE_SUCCEEDED;
    }

    /** The installed packages, in install order (a new list). */
    public List<PackageInfo> getInstalledPackages(int flags) throws RemoteException {
        synchronized (INSTALLED) {
            return new ArrayList<>(INSTALLED.values());
        }
    }

    /** The installed package of that name, or null when it is not installed. */
    public PackageInfo getPackageInfo(String packageName, int flags) throws RemoteException {
        synchronized (INSTALLED) {
            return INSTALLED.get(packageName);
        }
    }

    /** Test hook: records a package as installed without an APK (e.g. to give an older version). */
    public static void putInstalledPackage(PackageInfo info) {
        synchronized (INSTALLED) {
            INSTALLED.put(info.packageName, info);
        }
    }

    /** Test hook: forgets installed packages, listeners, the host context and the connection. */
    public static void reset() {
        synchronized (INSTALLED) {
            INSTALLED.clear();
        }
        synchronized (INSTANCE) {
            INSTANCE.connections.clear();
            INSTANCE.connected = false;
            INSTANCE.hostContext = null;
        }
    }

    private void notifyConnected(ServiceConnection connection) {
        Context context = hostContext;
        String host = context != null ? context.getPackageName() : "com.morgoo.droidplugin";
        connection.onServiceConnected(new ComponentName(host, "com.morgoo.droidplugin.PluginManagerService"), new Binder());
    }

    private static void copyFile(File from, File to) throws IOException {
        if (from.getCanonicalPath().equals(to.getCanonicalPath())) {
            return;
        }
        File dir = to.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
