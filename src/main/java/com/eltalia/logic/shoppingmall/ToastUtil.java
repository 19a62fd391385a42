/*
 * Shows the given text as a short-duration toast in the given context, with no state kept between
 * calls.
 */
package com.eltalia.logic.shoppingmall;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示
 */
public class ToastUtil {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
