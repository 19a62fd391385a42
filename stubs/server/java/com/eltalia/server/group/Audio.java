/*
 * Backend replacement (test class path only): what the audio-community groups share (/seven, /tribe,
 * /yslogin) — voice posts (table "voices": text posts type 1, voice posts type 2 with the audio file in
 * yslj; tzgs 1 in a channel pdid, 2 in a tribe blid), tribes ("tribes", "tribeSubs") and the coin
 * prize activities of a tribe ("tribePrizes", with the claims in "tribePrizeClaims").
 */
package com.eltalia.server.group;

import com.eltalia.server.Row;
import com.eltalia.server.Store;
import com.eltalia.server.Values;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Audio {
    /** Prize activity states as the app reads sfjs: running, ended and refunded, upcoming. */
    static final String RUNNING = "0";
    static final String REFUNDED = "2";
    static final String UPCOMING = "4";

    private Audio() {
    }

    static boolean follows(Store store, String userid, String other) {
        return store.table("follows").first(r -> r.s("userid").equals(userid) && r.s("buserid").equals(other)) != null;
    }

    /** A voice post as the lists show it, with its author's name and avatar. */
    static Map<String, Object> voice(Store store, Row v) {
        Row author = store.user(v.s("userid"));
        Map<String, Object> m = new LinkedHashMap<>(v.pick("userid", "ztbt", "ztnr", "yslj", "type", "yssc", "tzgs",
                "blid", "pdid", "lxmc", "tzly", "bfsl", "xhsl", "hfsl", "sftj", "cjsj"));
        m.put("tzid", v.id());
        m.put("nickname", author == null ? "" : author.s("nickName"));
        m.put("hdpurl", author == null ? "" : author.s("hdpurl"));
        return m;
    }

    static List<Row> tribeVoices(Store store, String blid) {
        return store.table("voices").where("tzgs", "2", "blid", blid);
    }

    /**
     * A tribe as its page and the subscription list show it: its name, owner, plays of its posts,
     * subscribers, and sfhy 1 when a post came in the last week.
     */
    static Map<String, Object> tribe(Store store, Row t) {
        String week = Values.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis() - 7L * 24 * 3600 * 1000);
        long plays = 0;
        boolean active = false;
        for (Row v : tribeVoices(store, t.id())) {
            plays += v.n("bfsl");
            active |= v.s("cjsj").compareTo(week) >= 0;
        }
        Row owner = store.user(t.s("userid"));
        Map<String, Object> m = new LinkedHashMap<>(t.pick("userid", "bltp", "blbq"));
        m.put("id", t.id());
        m.put("name", t.s("blmc"));
        m.put("nickname", owner == null ? "" : owner.s("nickName"));
        m.put("sfhy", active ? "1" : "0");
        m.put("bfsl", String.valueOf(plays));
        m.put("dysl", String.valueOf(store.table("tribeSubs").where("blid", t.id()).size()));
        return m;
    }

    /**
     * The tribe's contributors, best first: everyone who posted there, ranked by the plays of their
     * posts, then by likes. dqsfgz tells whether the viewer follows them (1 no, 2 yes).
     */
    static List<Map<String, Object>> contributors(Store store, String blid, String viewer) {
        Map<String, long[]> sums = new LinkedHashMap<>();
        for (Row v : tribeVoices(store, blid)) {
            long[] s = sums.computeIfAbsent(v.s("userid"), k -> new long[2]);
            s[0] += v.n("bfsl");
            s[1] += v.n("xhsl");
        }
        List<Map.Entry<String, long[]>> ranked = new ArrayList<>(sums.entrySet());
        ranked.sort(Comparator.comparingLong((Map.Entry<String, long[]> e) -> -e.getValue()[0])
                .thenComparingLong(e -> -e.getValue()[1]));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, long[]> e : ranked) {
            Row u = store.user(e.getKey());
            if (u == null) {
                continue;
            }
            out.add(Row.of("userid", e.getKey(), "nickname", u.s("nickName"), "hdpurl", u.s("hdpurl"),
                    "bfsl", String.valueOf(e.getValue()[0]), "xhsl", String.valueOf(e.getValue()[1]),
                    "dqsfgz", follows(store, viewer, e.getKey()) ? "2" : "1"));
        }
        return out;
    }

    /**
     * The state of a prize activity now; an ended one gives its remaining coins back to the tribe
     * owner once.
     */
    static String state(Store store, Row prize) {
        String now = Values.now();
        if (now.compareTo(prize.s("kssj")) < 0) {
            return UPCOMING;
        }
        if (now.compareTo(prize.s("jssj")) <= 0) {
            return RUNNING;
        }
        if (!"1".equals(prize.s("refunded"))) {
            prize.put("refunded", "1");
            Row owner = store.user(prize.s("userid"));
            long rest = prize.n("syje");
            if (owner != null && rest > 0) {
                owner.put("xb", String.valueOf(owner.n("xb") + rest));
                store.table("credits").insert(Row.of("userid", owner.s("userid"), "types", "xb",
                        "creditsdesc", "部落活动退还", "creditsvalue", String.valueOf(rest), "cjsj", now,
                        "creditsdate", Values.today()));
            }
        }
        return REFUNDED;
    }

    /** The tribe's activity that has not ended yet (running or upcoming), or null. */
    static Row openPrize(Store store, String blid) {
        for (Row p : store.table("tribePrizes").where("blid", blid)) {
            if (!REFUNDED.equals(state(store, p))) {
                return p;
            }
        }
        return null;
    }

    /** The coins one post wins from an activity: a tenth of what was put in (at least 1), while coins remain. */
    static long share(Row prize) {
        return Math.min(prize.n("syje"), Math.max(1, prize.n("xbje") / 10));
    }
}
