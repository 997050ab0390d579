// Stand-in for the WeChat SDK (not served by any registry): the common base of the requests handed
// to IWXAPI.sendReq. Only what the app's callers use.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    /** Caller-chosen id that ties a request to its later response. */
    public String transaction;
}
