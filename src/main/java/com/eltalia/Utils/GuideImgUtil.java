/*
 * Checks a per-user flag stored through ShareUtil.
 */
package com.eltalia.Utils;

import android.content.Context;

public class GuideImgUtil {
    /**
     * 当前用户是否已保存该引导页标记
     */
    public static boolean isFirstIn(Context context,String bkName) {
        // The key is the stored userid value followed by bkName, so each user gets separate flags.
        // The method returns true when a non-empty value is stored under that key.
        String isFirst = ShareUtil.getString(context,ShareUtil.getString( context, "userid")+bkName);
        if (isFirst == null || isFirst.length() == 0) {
            return false;
        } else {
            return true;
        }
    }

}
