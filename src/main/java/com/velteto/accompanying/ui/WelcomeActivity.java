package com.velteto.accompanying.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.RemoteException;

import com.morgoo.droidplugin.pm.PluginManager;
import com.velteto.accompanying.R;
import com.velteto.accompanying.app.NetWorkApi;
import com.velteto.accompanying.callback.CallBack;
import com.velteto.accompanying.callback.Task;
import com.velteto.accompanying.entity.Result;
import com.velteto.accompanying.entity.Version;
import com.velteto.accompanying.utils.Constants;
import com.velteto.accompanying.utils.NavMenuHelper;
import com.velteto.accompanying.utils.OADownLoadDialog;
import com.velteto.accompanying.utils.SharedPreferencesUtil;
import com.velteto.accompanying.utils.Utils;

/**
 * Launch screen. Stores the screen size, fetches the version and the newest add times (and on
 * first use the channel lists), then checks the OA plug-in before the main screen opens.
 */
public class WelcomeActivity extends Activity {

    private final String strRandom = String.valueOf(Math.random());
    private Version version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Stored as Integers: the adapters read them back with an Integer default.
        SharedPreferencesUtil.put(this, Constants.SCREENWIDTH, Utils.getWidthInPx(this));
        SharedPreferencesUtil.put(this, Constants.SCREENHEIGHT, Utils.getHeightInPx(this));
        getVersion();
    }

    private void getVersion() {
        NetWorkApi.getVersion(strRandom, new CallBack() {
            @Override
            public void finish(Task task, Result result) {
                if (result.bSuccess) {
                    version = result.Verson.get(0);
                }
                getNewAdd();
            }
        });
    }

    private void getNewAdd() {
        // NetWorkApi stores the answer itself; the side menu and the lists read it.
        NetWorkApi.getNewAdd(strRandom, new CallBack() {
            @Override
            public void finish(Task task, Result result) {
                if (NavMenuHelper.getInstance().getIsFirstUse()) {
                    checkOA();
                } else {
                    getNavList();
                }
            }
        });
    }

    /**
     * First use only: the news and video channels. A failed fetch is tried again next launch.
     */
    private void getNavList() {
        NetWorkApi.getSecondNavList(strRandom, new CallBack() {
            @Override
            public void finish(Task task, Result result) {
                if (result.bSuccess) {
                    NavMenuHelper.getInstance().addVideoNavs(result.VideoNav);
                    NavMenuHelper.getInstance().addTxtNavs(result.TxtNav);
                    NavMenuHelper.getInstance().putIsFirstUse(true);
                }
                checkOA();
            }
        });
    }

    /**
     * The OA app lives in the plug-in host: missing -> install, older than varOAVerson (a version
     * code) -> update, both from varOAUrl; the dialog opens the main screen when it ends. Without
     * the version info there is nothing to check against.
     */
    private void checkOA() {
        if (version == null) {
            goMainActivity();
            return;
        }
        try {
            PackageInfo info = PluginManager.getInstance().getPackageInfo(Constants.oaPackegName, 0);
            if (info == null) {
                new OADownLoadDialog(this, false, version.varOAUrl).showDialog();
            } else if (info.versionCode < Integer.parseInt(version.varOAVerson)) {
                new OADownLoadDialog(this, true, version.varOAUrl).showDialog();
            } else {
                goMainActivity();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            goMainActivity();
        }
    }

    public void goMainActivity() {
        startActivity(new Intent(this, NavListMainActivity.class));
        finish();
    }
}
