/*
 * Thin wrappers over one shared Gson instance that convert objects, maps and JSON arrays to and
 * from strings.
 */
package com.eltalia.Utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Gson 转换工具
 */
public class GsonUtil {

    private static Gson gson = new Gson();

    /**
     * 对象转成 json 字符串
     */
    public static String GsonString(Object object) {
        return gson.toJson(object);
    }

    /**
     * json 字符串转成对象
     */
    public static <T> T GsonToBean(String gsonString, Class<T> cls) {
        return gson.fromJson(gsonString, cls);
    }

    /**
     * json 数组转成对象列表
     */
    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        List<T> list = new ArrayList<T>();
        // The whole text is parsed as a tree and must have a JSON array at its root, or
        // getAsJsonArray throws. Each element is then bound to cls on its own, so every item
        // becomes a real cls object rather than a generic map.
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (JsonElement element : array) {
            list.add(gson.fromJson(element, cls));
        }
        return list;
    }

    /**
     * Map 转成 json 字符串
     */
    public static String mapToJson(Map<?, ?> map) {
        return gson.toJson(map);
    }
}
