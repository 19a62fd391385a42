/*
 * Backend replacement (test class path only): base of an endpoint group. The server routes
 * /cztC/<segment>/... to the class com.eltalia.server.group.<Segment>Group (first letter upper-cased,
 * e.g. /login/... -> LoginGroup, /wzclJds/... -> WzclJdsGroup), made once per server; adding a group is
 * adding that class.
 */
package com.eltalia.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class Group {
    protected BackendServer server;
    protected Store store;
    protected ServerData data;

    void init(BackendServer server) {
        this.server = server;
        this.store = server.store();
        this.data = server.data();
    }

    /**
     * Answers a request to path (the full path after the context, e.g. "/login/app_login.shtml").
     * Returns null when the group has no such endpoint.
     */
    protected abstract Reply handle(String path, Request req) throws Exception;

    /** Paths that answer without a valid token (default: none). */
    protected boolean open(String path) {
        return false;
    }

    // ---- helpers for the groups ----

    protected static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    protected static <T> List<T> list() {
        return new ArrayList<>();
    }

    /** One page (1-based) of a list. */
    protected static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** The user row of the acting user, or null. */
    protected Row me(Request req) {
        return store.user(req.user());
    }

    protected static Reply noUser() {
        return Reply.fail("0", "用户不存在");
    }

    /**
     * Adds to a user's balance with a log line: types "jf" points (creditsValue), "jy" experience (jyz),
     * "xb" coins (xb). The log (table "credits") feeds the points, level and coin screens.
     */
    protected void addPoints(Row user, String types, long value, String desc) {
        if (user == null || value == 0) {
            return;
        }
        String field = "jy".equals(types) ? "jyz" : "xb".equals(types) ? "xb" : "creditsValue";
        user.put(field, String.valueOf(user.n(field) + value));
        store.table("credits").insert(Row.of("userid", user.s("userid"), "types", types,
                "creditsdesc", desc, "creditsvalue", String.valueOf(value), "cjsj", Values.now(),
                "creditsdate", Values.today()));
    }

    /**
     * Keeps an uploaded Base64 file (the app sends images, voices and photos as Base64 text) and
     * returns its id, served back at <base>/<id>; null when the text is not Base64.
     */
    protected String saveFile(String dir, Object base64, String ext) {
        if (Values.isBlank(base64)) {
            return null;
        }
        String text = String.valueOf(base64);
        int comma = text.indexOf("base64,");
        if (comma >= 0) {
            text = text.substring(comma + 7);
        }
        byte[] bytes;
        try {
            bytes = java.util.Base64.getMimeDecoder().decode(text.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
        String id = dir + "/" + store.next("file", 1) + "." + ext;
        store.putFile(id, bytes);
        return id;
    }

    /** Keeps each Base64 image of a list; returns their ids (texts that are not Base64 are skipped). */
    protected List<String> saveFiles(String dir, List<Object> base64s, String ext) {
        List<String> out = new ArrayList<>();
        for (Object o : base64s) {
            String id = saveFile(dir, o, ext);
            if (id != null) {
                out.add(id);
            }
        }
        return out;
    }
}
