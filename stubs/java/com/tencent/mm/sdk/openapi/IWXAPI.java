// Stand-in for the WeChat SDK (not served by any registry): the API object made by
// WXAPIFactory.createWXAPI. Nothing goes to WeChat; the object keeps what it was given, and the
// getters below (not in the real SDK) let a test read it.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.List;

public interface IWXAPI {

    /** Records the app id; returns true. */
    boolean registerApp(String appId);

    /**
     * Records the request (it is never sent anywhere). Returns true when registerApp was called and
     * WeChat is installed, false otherwise.
     */
    boolean sendReq(BaseReq req);

    /** Whether package "com.tencent.mm" is installed, per the Context's PackageManager. */
    boolean isWXAppInstalled();

    /** Test hook: the app id given to createWXAPI. */
    String getAppId();

    /** Test hook: the app id last given to registerApp, or null. */
    String getRegisteredAppId();

    /** Test hook: the request last given to sendReq, or null. */
    BaseReq getLastRequest();

    /** Test hook: every request given to sendReq, oldest first (a copy). */
    List<BaseReq> getSentRequests();
}
