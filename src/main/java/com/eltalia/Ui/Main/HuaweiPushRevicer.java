/*
 * Keeps the latest push token received by broadcast in a static field for other code to read.
 */
package com.eltalia.Ui.Main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 接收华为推送下发的 token，保存在 token 里，首页请求时带给服务器
 */
public class HuaweiPushRevicer extends BroadcastReceiver {

    public static String token;

    @Override
    public void onReceive(Context context, Intent intent) {
        String newToken = intent.getStringExtra("token");
        // Empty or missing tokens are ignored, so the last good one stays.
        if (!TextUtils.isEmpty(newToken)) {
            token = newToken;
        }
    }
}
