// Stand-in for the DroidPlugin plug-in framework (not served by any registry): the set-up calls an
// Application makes. applicationOnCreate connects PluginManager; nothing else is started.
package com.morgoo.droidplugin;

import android.content.Context;

import com.morgoo.droidplugin.pm.PluginManager;

public class PluginHelper {

    private static final PluginHelper INSTANCE = new PluginHelper();

    private PluginHelper() {
    }

    public static PluginHelper getInstance() {
        return INSTANCE;
    }

    /** Called from Application.attachBaseContext; gives the host context to PluginManager. */
    public void applicationAttachBaseContext(Context baseContext) {
        PluginManager.getInstance().init(baseContext);
    }

    /** Called from Application.onCreate; after it PluginManager is connected. */
    public void applicationOnCreate(Context baseContext) {
        PluginManager.getInstance().init(baseContext);
        PluginManager.getInstance().connect();
    }
}
