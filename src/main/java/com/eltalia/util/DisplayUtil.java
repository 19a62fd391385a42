/*
 * Converts a dp value to pixels by delegating to MyDisplayUtil.dip2px.
 */
package com.eltalia.util;

import android.content.Context;

import com.eltalia.Utils.MyDisplayUtil;

/**
 * dp 转 px（同 MyDisplayUtil.dip2px）
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        return MyDisplayUtil.dip2px(context, dpValue);
    }
}
