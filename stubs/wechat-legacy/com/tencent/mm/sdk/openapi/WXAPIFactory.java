// Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk): makes the API handle. There is no WeChat
// client here, so registering and sending both answer false and nothing is shared.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Log.i("WXAPI", "no WeChat client: request " + (req == null ? null : req.transaction) + " not sent");
                return false;
            }
        };
    }
}
