/*
 * Backend replacement (test class path only): account helpers shared by the groups
 * (the user fields the app stores after a login, SMS codes, WeChat identities, invite codes).
 */
package com.eltalia.server.group;

import com.eltalia.server.Row;
import com.eltalia.server.ServerData;
import com.eltalia.server.Store;
import com.eltalia.server.Values;

import java.util.Map;

final class Accounts {
    /** How long an SMS code stays usable. */
    static final long CODE_MILLIS = 10 * 60 * 1000L;

    private Accounts() {
    }

    /** The user fields the login screens store (NewLoginFragment.SaveTheData / JumpInterface). */
    static Map<String, Object> userMap(Store store, Row u) {
        Row m = u.pick("userid", "username", "mobile", "nickName", "hdpurl", "driveAge", "sex", "userType",
                "wxbindid", "registFrom", "isWxUsername", "gxqm");
        m.put("rzclsl", String.valueOf(certifiedCars(store, u.s("userid"))));
        Row lic = store.table("licences").first("userid", u.s("userid"));
        m.put("rzjsz", lic == null ? "0" : "1");
        m.put("jszh", lic == null ? "" : lic.s("jszh"));
        m.put("qsxxtx", notice(store, u.s("userid")).s("qsxxtx"));
        m.put("pwd", u.s("passWord"));
        m.put("isNeedBindPhone", u.s("mobile").isEmpty() ? "1" : "0");
        m.put("sfxyh", u.s("mobile").isEmpty() && "1".equals(u.s("isWxUsername")) ? "1" : "0");
        return m;
    }

    static int certifiedCars(Store store, String userid) {
        return store.table("cars").where("userid", userid, "authflag", "1").size();
    }

    /** The push-notice settings of a user (made with everything on). */
    static Row notice(Store store, String userid) {
        Row n = store.table("notices").first("userid", userid);
        if (n == null) {
            n = store.table("notices").insert(Row.of("userid", userid, "xzwztx", "1", "jzjfbdtx", "1",
                    "clnstx", "1", "jznstx", "1", "jzhztx", "1", "bxdqtx", "1", "qsxxtx", "1", "cyqhftx", "1"));
        }
        return n;
    }

    /** Keeps a new SMS code for a mobile and returns it. */
    static String issueCode(Store store, String mobile, String type) {
        String code = store.digits(6);
        store.table("smsCodes").insert(Row.of("mobile", mobile, "randomNum", code, "type", type,
                "time", System.currentTimeMillis()));
        return code;
    }

    /** Whether an SMS code was sent to the mobile within the last CODE_MILLIS. */
    static boolean codeSent(Store store, String mobile) {
        long now = System.currentTimeMillis();
        return store.table("smsCodes").first(r -> r.s("mobile").equals(mobile)
                && now - r.n("time") <= CODE_MILLIS) != null;
    }

    static boolean isMobile(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    /** The WeChat identity (openid, nickname, headimg) an auth code stands for. */
    static Row wechat(ServerData data, String code) {
        Map<String, Object> known = data.entry("wechat", code);
        Row r = known == null ? new Row() : new Row(known);
        if (r.s("openid").isEmpty()) {
            r.put("openid", "wx-" + code);
        }
        return r;
    }

    /** The user whose invite code is code (upper case), or null. */
    static Row inviter(Store store, String code) {
        if (Values.isBlank(code)) {
            return null;
        }
        return store.users().first(r -> r.s("yqm").equalsIgnoreCase(code.trim()));
    }

    /**
     * The level of an experience value, from the data file's "levels"
     * ([{dj: "A_XSSL", name, min}, ...] ascending): dj, rank (index), min, next (min of the next level,
     * or min when it is the top level).
     */
    static Row level(ServerData data, long exp) {
        java.util.List<Row> levels = data.rows("levels");
        Row cur = Row.of("dj", "A_XSSL", "name", "", "min", 0L);
        int rank = 0;
        long next = 0;
        for (int i = 0; i < levels.size(); i++) {
            if (exp >= levels.get(i).n("min")) {
                cur = levels.get(i);
                rank = i;
                next = i + 1 < levels.size() ? levels.get(i + 1).n("min") : levels.get(i).n("min");
            }
        }
        if (levels.isEmpty()) {
            next = 0;
        }
        return Row.of("dj", cur.s("dj"), "name", cur.s("name"), "rank", rank, "min", cur.n("min"), "next", next);
    }

    /** The index of a level code in "levels" (-1 if unknown). */
    static int rankOf(ServerData data, String dj) {
        java.util.List<Row> levels = data.rows("levels");
        for (int i = 0; i < levels.size(); i++) {
            if (levels.get(i).s("dj").equals(dj)) {
                return i;
            }
        }
        return -1;
    }
}
