// Stand-in for JPush (cn.jpush.android.api): no push service here. The device never registers (the
// registration id stays empty), an alias is kept on the device and answered with code 0 on the
// main thread, and no push ever arrives.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {
    private static volatile boolean stopped;
    private static volatile String alias;

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
        alias = newAlias;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, newAlias, null);
            }
        });
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }
}
