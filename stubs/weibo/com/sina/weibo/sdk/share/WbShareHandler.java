// Stand-in for the Weibo SDK (com.sina.weibo.sdk.share): there is no Weibo client here. Registering
// answers false, a share goes nowhere, and a result intent that follows a share reports it failed.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private final Activity activity;
    private boolean sharePending;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return false;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        Log.i("WbShareHandler", "no Weibo client: share from " + activity.getClass().getSimpleName() + " not sent");
        sharePending = true;
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (sharePending && callback != null) {
            sharePending = false;
            callback.onWbShareFail();
        }
    }
}
