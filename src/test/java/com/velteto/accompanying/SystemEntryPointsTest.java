/*
 * Drives the two entry points through the routes the system uses. The service is reached through
 * onBind and Stub.asInterface, and doLogin must send an auth request through the last created
 * WXAPI. The broadcast goes to the receivers registered for PACKAGE_ADDED, which must delete the
 * downloaded APK and show a toast.
 */
package com.velteto.accompanying;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velteto.accompanying.aidl.WXLoginAidlInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The WeChat login service a plug-in binds, and the install clean-up receiver.
 */
public class SystemEntryPointsTest extends AppTestBase {

    @Test
    public void doLoginThroughTheBinderSendsAnAuthRequest() throws Exception {
        // create and then onBind gives the binder a client would receive.
        IBinder binder = Robolectric.buildService(WXLoginAidlService.class).create().get().onBind(new Intent());
        WXLoginAidlInterface.Stub.asInterface(binder).doLogin();
        // The last request sent through the most recently created API object must be a
        // SendAuth.Req.
        SendAuth.Req req = (SendAuth.Req) WXAPIFactory.getLastCreated().getLastRequest();
        assertEquals("snsapi_userinfo", req.scope);
    }

    @Test
    public void anInstalledPackageDeletesTheDownloadedApk() throws Exception {
        // External storage is marked mounted so that paths under it can be used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File apk = new File(Environment.getExternalStorageDirectory(), "Velteto/Apps/install.apk");
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile());
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.bypay.tianxuantong.activity"));
        // The system hands PACKAGE_ADDED to the receivers the manifest declares for it.
        List<BroadcastReceiver> receivers = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(added);
        // Exactly one receiver handles the intent.
        assertEquals(1, receivers.size());
        receivers.get(0).onReceive(RuntimeEnvironment.getApplication(), added);
        assertFalse(apk.exists());
        assertEquals("安装包已删除", ShadowToast.getTextOfLatestToast());
    }
}
