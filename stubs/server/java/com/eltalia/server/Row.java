/*
 * Backend replacement (test class path only): one record of the in-memory store
 * (a user, car, post, order ...), keyed by the field names the app reads.
 */
package com.eltalia.server;

import java.util.LinkedHashMap;
import java.util.Map;

public class Row extends LinkedHashMap<String, Object> {

    public Row() {
    }

    public Row(Map<String, ?> m) {
        if (m != null) {
            putAll(m);
        }
    }

    /** Builds a row from key, value pairs. */
    public static Row of(Object... kv) {
        Row r = new Row();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            r.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return r;
    }

    public Row with(String key, Object value) {
        put(key, value);
        return this;
    }

    /** The value as text ("" when absent). */
    public String s(String key) {
        Object v = get(key);
        return v == null ? "" : String.valueOf(v);
    }

    /** The value as a whole number (0 when absent or not a number). */
    public long n(String key) {
        return Values.toLong(get(key));
    }

    public String id() {
        return s("id");
    }

    /** A copy holding only the given keys (absent ones as ""). */
    public Row pick(String... keys) {
        Row r = new Row();
        for (String k : keys) {
            Object v = get(k);
            r.put(k, v == null ? "" : v);
        }
        return r;
    }

    /** A shallow copy of the whole row. */
    public Row copy() {
        return new Row(this);
    }
}
