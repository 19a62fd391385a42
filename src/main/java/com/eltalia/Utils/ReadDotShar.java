/*
 * Stores and reloads a string-keyed map as JSON in the red_dot preferences file, one entry per
 * key. putHashMapData replaces the whole map stored under that key, and getHashMapData rebuilds it
 * as a HashMap of generic values.
 */
package com.eltalia.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 红点数据的本地存取：每个用户一份，以 json 存在 SharedPreferences 里。
 * 读出来的是 HashMap，其中嵌套的对象是 Gson 的 LinkedTreeMap，数组是 ArrayList。
 */
public class ReadDotShar {

    private static final String NAME = "red_dot";

    public static void putHashMapData(Context context, String key, HashMap<String, Object> map) {
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // commit writes synchronously and blocks until the file is saved.
        sp.edit().putString(key, new Gson().toJson(map)).commit();
    }

    /**
     * 没有存过时返回 null
     */
    public static HashMap<String, Object> getHashMapData(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        String json = sp.getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the generic map type at runtime. Numbers come
        // back as Double, so a stored 3 reads as 3.0.
        return new Gson().fromJson(json, new TypeToken<HashMap<String, Object>>() {
        }.getType());
    }
}
