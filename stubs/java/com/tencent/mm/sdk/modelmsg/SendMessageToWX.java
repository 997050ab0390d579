// Stand-in for the WeChat SDK (not served by any registry): the share request sent through
// IWXAPI.sendReq. Only what the app's callers use.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {

        /** Share into a one-to-one chat. */
        public static final int WXSceneSession = 0;

        /** Share onto the user's timeline (Moments). */
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;

        /** WXSceneSession or WXSceneTimeline. */
        public int scene;
    }
}
