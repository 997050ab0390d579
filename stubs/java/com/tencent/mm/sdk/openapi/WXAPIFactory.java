// Stand-in for the WeChat SDK (not served by any registry): makes IWXAPI objects that keep what
// registerApp and sendReq were given instead of talking to WeChat. getLastCreated() and reset() are
// test hooks, not in the real SDK.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public final class WXAPIFactory {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private static volatile IWXAPI lastCreated;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        IWXAPI api = new RecordingWXAPI(context, appId);
        lastCreated = api;
        return api;
    }

    /** Test hook: the API most recently made by createWXAPI, or null. */
    public static IWXAPI getLastCreated() {
        return lastCreated;
    }

    /** Test hook: forgets the last created API. */
    public static void reset() {
        lastCreated = null;
    }

    private static final class RecordingWXAPI implements IWXAPI {

        private final Context context;
        private final String appId;
        private final List<BaseReq> sent = new ArrayList<>();
        private String registeredAppId;

        RecordingWXAPI(Context context, String appId) {
            Context app = context == null ? null : context.getApplicationContext();
            this.context = app != null ? app : context;
            this.appId = appId;
        }

        @Override
        public synchronized boolean registerApp(String appId) {
            registeredAppId = appId;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            boolean registered;
            synchronized (this) {
                sent.add(req);
                registered = registeredAppId != null;
            }
            return registered && isWXAppInstalled();
        }

        @Override
        public boolean isWXAppInstalled() {
            if (context == null) {
                return false;
            }
            try {
                return context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0) != null;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public String getAppId() {
            return appId;
        }

        @Override
        public synchronized String getRegisteredAppId() {
            return registeredAppId;
        }

        @Override
        public synchronized BaseReq getLastRequest() {
            return sent.isEmpty() ? null : sent.get(sent.size() - 1);
        }

        @Override
        public synchronized List<BaseReq> getSentRequests() {
            return new ArrayList<>(sent);
        }
    }
}
