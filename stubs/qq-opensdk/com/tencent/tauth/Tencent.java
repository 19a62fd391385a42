// Stand-in for the QQ open SDK (com.tencent.tauth): there is no QQ client here, so every share
// answers onError (on the main thread) and nothing leaves the device.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.open.utils.ThreadManager;

public class Tencent {
    /** errorCode reported when the QQ client is missing. */
    private static final int NO_CLIENT = -6;

    public static synchronized Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        if (listener == null) {
            return;
        }
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(NO_CLIENT, "QQ client not installed"));
            }
        });
    }

    /** No QQ screen was started, so no QQ result can arrive here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** No QQ screen was started, so no result is ours: answers false and calls nothing. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
