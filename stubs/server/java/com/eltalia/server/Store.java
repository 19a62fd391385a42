/*
 * Backend replacement (test class path only): the server's in-memory store. Tables are made on first
 * use (users, cars, posts, comments, likes, follows, orders, payments, coupons, points, messages ...),
 * so that each endpoint group keeps its own records; tokens map to user ids.
 * Callers lock the store (synchronized on it) around a request.
 */
package com.eltalia.server;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Store {
    private final Map<String, Table> tables = new LinkedHashMap<>();
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Map<String, Long> counters = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public synchronized Table table(String name) {
        return tables.computeIfAbsent(name, Table::new);
    }

    /** Next number of a named counter, starting at start. */
    public synchronized long next(String counter, long start) {
        long v = counters.getOrDefault(counter, start);
        counters.put(counter, v + 1);
        return v;
    }

    public synchronized String newToken(String userid) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        String t = sb.toString();
        tokens.put(t, userid);
        return t;
    }

    /** The user id a token belongs to, or null. */
    public synchronized String userOfToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    public synchronized void dropToken(String token) {
        tokens.remove(token);
    }

    public synchronized void dropTokensOf(String userid) {
        tokens.values().removeIf(userid::equals);
    }

    /** n random digits. */
    public synchronized String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    public synchronized String putFile(String id, byte[] bytes) {
        files.put(id, bytes);
        return id;
    }

    public synchronized byte[] file(String id) {
        return files.get(id);
    }

    // ---- users (shared by every group) ----

    public Table users() {
        return table("users");
    }

    public Row user(String userid) {
        return Values.isBlank(userid) ? null : users().first("userid", userid);
    }

    /** The user whose account name or mobile is name. */
    public Row userByAccount(String name) {
        if (Values.isBlank(name)) {
            return null;
        }
        Row r = users().first("username", name);
        return r != null ? r : users().first("mobile", name);
    }

    /**
     * Adds an account; passWord is what the app sends (its MD5 text). Returns the new row
     * (field userid). Tests may call this to set up an account.
     */
    public synchronized Row addUser(String username, String mobile, String passWord, String nickName) {
        String userid = String.valueOf(next("userid", 10001));
        Row u = Row.of("userid", userid, "username", username == null ? "" : username,
                "mobile", mobile == null ? "" : mobile, "passWord", passWord == null ? "" : passWord,
                "nickName", nickName == null ? "" : nickName, "hdpurl", "", "driveAge", "", "sex", "",
                "userType", "0", "registFrom", "1", "isWxUsername", "0", "wxbindid", "", "gxqm", "",
                "invitecode", "", "xb", "0", "creditsValue", "0", "jyz", "0", "cjsj", Values.now());
        u.put("yqm", "Y" + userid);
        users().insert(u);
        return u;
    }
}
