/*
 * Static wrappers over android.util.Log that print only while the public DEBUG flag is true.
 */
package com.eltalia.Utils;

import android.util.Log;

/**
 * 日志工具，DEBUG 关闭时不输出
 */
public class Alog {

    public static boolean DEBUG = true;

    public static void e(String tag, String msg) {
        if (DEBUG) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
