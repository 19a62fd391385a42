/*
 * Stores small integers in one private SharedPreferences file named "emotion_keyboard" and reads
 * them back with a default when the key is absent.
 */
package com.eltalia.Ui.imchart.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 聊天输入区的小配置（如选中的表情页、键盘高度），存在私有 SharedPreferences 中。
 */
public class SharedPreferencedUtils {
    private static final String FILE_NAME = "emotion_keyboard";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setInteger(Context context, String key, int value) {
        // apply commits to memory right away and writes to disk in the background, so a read
        // straight after sees the new value.
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static int getInteger(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }
}
