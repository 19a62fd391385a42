// Stand-in for the AdHub ads SDK (com.hubcloud.adhubsdk.internal.utilities): reads a setting from
// the SDK's preferences, of the default value's type.
package com.hubcloud.adhubsdk.internal.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads a key from the "adhub_settings" preferences as the default's type: Integer, Boolean, Float
 * or Long, else a string.
 */
public class SharedPreferencesUtils {
    private static final String FILE = "adhub_settings";

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }
}
