// Stand-in for the old WeChat SDK's WXAPIFactory: no WeChat app, so sendReq pays nothing and
// answers false; tests can read the last request with getLastReq().
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    private static volatile BaseReq lastReq;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean registerApp(String id) {
                return true;
            }

            public boolean sendReq(BaseReq req) {
                lastReq = req;
                return false;
            }
        };
    }

    public static BaseReq getLastReq() {
        return lastReq;
    }
}
