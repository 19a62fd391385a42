/*
 * Backend replacement (test class path only): the reply envelope {code, message, object, token}.
 */
package com.eltalia.server;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {
    public final String code;
    public final String message;
    public final Object object;
    public String token;

    public Reply(String code, String message, Object object) {
        this.code = code;
        this.message = message;
        this.object = object;
    }

    public static Reply ok(Object object) {
        return new Reply("1", "成功", object);
    }

    public static Reply ok(Object object, String message) {
        return new Reply("1", message, object);
    }

    public static Reply fail(String message) {
        return new Reply("0", message, null);
    }

    public static Reply fail(String code, String message) {
        return new Reply(code, message, null);
    }

    public Reply withToken(String t) {
        this.token = t;
        return this;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message == null ? "" : message);
        m.put("object", object);
        if (token != null) {
            m.put("token", token);
        }
        return m;
    }
}
