/*
 * Backend replacement (test class path only): JSON helpers of the replacement server.
 * Requests arrive as Gson trees and are turned into plain maps/lists whose scalars are Strings
 * (the app sends every value as a string); data-file values keep their JSON types
 * (integral numbers become Integer/Long) so that the file can give the integer keys the app casts.
 */
package com.eltalia.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Json {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Json() {
    }

    public static String write(Object o) {
        return GSON.toJson(o);
    }

    /** Parses the msg field of a request: scalars become Strings. */
    public static Object readRequest(String text) {
        if (text == null) {
            return null;
        }
        try {
            return convert(JsonParser.parseString(text), true);
        } catch (RuntimeException e) {
            return text;
        }
    }

    /** Parses a data file / reply text: numbers keep their type. */
    public static Object readData(String text) {
        return convert(JsonParser.parseString(text), false);
    }

    static Object convert(JsonElement e, boolean scalarsAsStrings) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                m.put(en.getKey(), convert(en.getValue(), scalarsAsStrings));
            }
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) {
                l.add(convert(x, scalarsAsStrings));
            }
            return l;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (scalarsAsStrings || p.isString()) {
            return p.getAsString();
        }
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        BigDecimal d = p.getAsBigDecimal();
        if (d.scale() <= 0 || d.stripTrailingZeros().scale() <= 0) {
            long l = d.longValue();
            if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) {
                return (int) l;
            }
            return l;
        }
        return d.doubleValue();
    }

    /** A deep copy of a data value (so that replies never share the data file's maps). */
    @SuppressWarnings("unchecked")
    public static <T> T copy(T o) {
        if (o instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, Object> en : ((Map<String, Object>) o).entrySet()) {
                m.put(en.getKey(), copy(en.getValue()));
            }
            return (T) m;
        }
        if (o instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object x : (List<Object>) o) {
                l.add(copy(x));
            }
            return (T) l;
        }
        return o;
    }
}
