/*
 * Backend replacement (test class path only): one enveloped request as the app posts it
 * (form fields uuid, ostype, token, msg = JSON of the request object, version).
 */
package com.eltalia.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class Request {
    public final String path;
    public final Map<String, String> form;
    /** msg parsed: a Map, a List, a String or null. */
    public final Object msg;
    /** The user the token belongs to (null: no valid token). */
    public final String tokenUser;

    public Request(String path, Map<String, String> form, String tokenUser) {
        this.path = path;
        this.form = form;
        this.msg = Json.readRequest(form.get("msg"));
        this.tokenUser = tokenUser;
    }

    public String token() {
        return form.get("token");
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> map() {
        return msg instanceof Map ? (Map<String, Object>) msg : Collections.emptyMap();
    }

    /** The first non-blank value among the keys, as text ("" when none). */
    public String s(String... keys) {
        for (String k : keys) {
            Object v = map().get(k);
            if (!Values.isBlank(v) && !(v instanceof Map) && !(v instanceof List)) {
                return String.valueOf(v).trim();
            }
        }
        return "";
    }

    public boolean has(String key) {
        return !Values.isBlank(map().get(key));
    }

    /** A list value; a single value or a JSON text of a list counts as a list too. */
    @SuppressWarnings("unchecked")
    public List<Object> list(String key) {
        Object v = map().get(key);
        if (v instanceof List) {
            return (List<Object>) v;
        }
        List<Object> out = new ArrayList<>();
        if (v instanceof String && ((String) v).trim().startsWith("[")) {
            Object p = Json.readRequest((String) v);
            if (p instanceof List) {
                return (List<Object>) p;
            }
        }
        if (!Values.isBlank(v)) {
            out.add(v);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> obj(String key) {
        Object v = map().get(key);
        if (v instanceof String && ((String) v).trim().startsWith("{")) {
            v = Json.readRequest((String) v);
        }
        return v instanceof Map ? (Map<String, Object>) v : Collections.emptyMap();
    }

    /** The acting user: userid/userId/uid of the msg, else the token's user. */
    public String user() {
        String u = s("userid", "userId", "uid");
        return u.isEmpty() ? (tokenUser == null ? "" : tokenUser) : u;
    }

    /** Page number (1-based) from the usual keys. */
    public int page(String... keys) {
        String p = s(keys.length == 0 ? new String[]{"pageno", "pageNo", "pageNum", "num"} : keys);
        long n = Values.toLong(p);
        return n < 1 ? 1 : (int) n;
    }
}
