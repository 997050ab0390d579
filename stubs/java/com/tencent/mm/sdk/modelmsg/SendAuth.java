// Stand-in for the WeChat SDK (not served by any registry): the sign-in (OAuth) request sent through
// IWXAPI.sendReq. Only what the app's callers use.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {

        /** Requested permission, e.g. "snsapi_userinfo". */
        public String scope;

        /** Opaque value WeChat hands back with the result. */
        public String state;
    }
}
