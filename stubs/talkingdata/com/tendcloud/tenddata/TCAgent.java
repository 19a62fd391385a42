// Stand-in for TalkingData analytics (com.tendcloud.tenddata): nothing is sent anywhere; the page
// and screen calls are only written to the log.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class TCAgent {
    private static final String TAG = "TCAgent";

    public static void onResume(Activity activity) {
        Log.v(TAG, "resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.v(TAG, "pause " + activity.getClass().getSimpleName());
    }

    public static void onPageStart(Context context, String pageName) {
        Log.v(TAG, "page start " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        Log.v(TAG, "page end " + pageName);
    }
}
