/*
 * Small system helpers: a process-wide double-click guard, the device model from Build.MODEL and
 * the package name of the given context.
 */
package com.eltalia.Utils;

import android.content.Context;
import android.os.Build;

/**
 * 系统相关的小工具
 */
public class SystemUtil {

    private static long lastClickTime;

    /**
     * 与上一次点击相隔不到 500 毫秒时返回 true
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // lastClickTime moves only on accepted clicks, so taps at 0, 300 and 600 ms give false,
        // true, false: the third is measured from the first. The method is synchronized on the
        // class so concurrent callers see one timestamp.
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 手机型号
     */
    public static String getPHMODEL() {
        return Build.MODEL;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
