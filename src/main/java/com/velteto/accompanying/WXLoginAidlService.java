/*
 * Starts a WeChat login from another component through a bound service. onCreate creates the
 * WeChat API handle and registers the app first. The binder's doLogin then sends an authorization
 * request with the snsapi_userinfo scope through that handle, so it relies on onCreate having run.
 */
package com.velteto.accompanying;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.velteto.accompanying.aidl.WXLoginAidlInterface;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * @Description: 通过AIDL发起微信登录
 */

public class WXLoginAidlService extends Service {

    private IWXAPI api;

    private final WXLoginAidlInterface.Stub iBinder = new WXLoginAidlInterface.Stub() {
        @Override
        public void doLogin() throws RemoteException {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "none";
            // The boolean that sendReq returns is ignored, so the binder caller gets no sign of
            // whether the request was handed off.
            api.sendReq(req);
        }

    };

    @Override
    public void onCreate() {
        super.onCreate();
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every binding client receives the same Stub instance.
        return iBinder;
    }
}
