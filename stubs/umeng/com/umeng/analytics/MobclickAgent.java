// Stand-in for Umeng analytics (com.umeng.analytics): the served jar's classes fail the JVM's bytecode
// verifier (no stack map frames), so nothing is sent anywhere; the page, screen and event calls are only
// written to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.v(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.v(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void onPageStart(String pageName) {
        Log.v(TAG, "page start " + pageName);
    }

    public static void onPageEnd(String pageName) {
        Log.v(TAG, "page end " + pageName);
    }

    public static void onEvent(Context context, String eventId) {
        Log.v(TAG, "event " + eventId);
    }
}
