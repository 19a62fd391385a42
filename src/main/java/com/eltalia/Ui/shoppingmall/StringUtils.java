/*
 * Provides a static helper that strips space characters from a string, logging it before and
 * after.
 */
package com.eltalia.ui.shoppingmall;

import com.eltalia.util.LogUtils;

public class StringUtils {

    public static String removeBlank(String a_String) {
        
        LogUtils.i("in StringUtils, before remove blank, the string is " + a_String);
        
        StringBuilder builder = new StringBuilder();
        // Only the plain space character is dropped while tabs and newlines stay, so " a b "
        // becomes "ab"; a null input throws at length().
        for (int i=0; i < a_String.length(); i++) {
            char c = a_String.charAt(i);
            String str = c + "";
            if (!" ".equals(str)) {
                builder.append(str);
            }
        }
        
        String result = builder.toString();
        LogUtils.i("in StringUtils, after remove blank, the string is " + result);
        return result;
    }
}
