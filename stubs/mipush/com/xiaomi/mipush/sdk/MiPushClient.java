// Stand-in for Xiaomi MiPush (com.xiaomi.mipush.sdk): no push service here. Registration and the
// alias are only kept on the device; no push ever arrives.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

public class MiPushClient {
    private static volatile boolean registered;
    private static volatile String alias;

    public static void registerPush(Context context, String appID, String appKey) {
        registered = true;
        Log.v("MiPushClient", "register " + appID);
    }

    public static void unregisterPush(Context context) {
        registered = false;
        alias = null;
    }

    public static void setAlias(Context context, String newAlias, String category) {
        alias = newAlias;
    }
}
