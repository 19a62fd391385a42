/*
 * Backend replacement (test class path only): what all community boards share — operations on a post
 * or comment (like, favourite, share, report, recommend, gift; table "topicOps") and comments (table
 * "topicComments"), keyed by board (bk: xxzj, bbm, ddd, swz, cyh, huati ...) and the post/comment id;
 * and the posts users write on the boards (table "topicPosts": ztid, bk, userid, ztbt, ztnr, nrtp =
 * comma list of stored image ids, tzbq/tzbqm labels, xsjf bounty, tzzk state, cjsj, plus the board's own
 * fields), with the row shape the board lists read (regUsers, postCount, topicPL).
 */
package com.eltalia.server.group;

import com.eltalia.server.Row;
import com.eltalia.server.ServerData;
import com.eltalia.server.Store;
import com.eltalia.server.Values;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Community {
    static final String LIKE = "1";
    static final String FAVORITE = "2";
    static final String SHARE = "3";
    static final String REPORT = "5";
    static final String CONSOLE = "6";
    static final String RECOMMEND = "7";
    static final String GIFT = "8";
    /** The reasons a post or comment may be reported for (the report dialogs' choices). */
    static final List<String> REPORT_REASONS = List.of("灌水", "不雅内容", "广告", "人身攻击", "政治敏感");

    private Community() {
    }

    static int ops(Store store, String bk, String id, String type) {
        return store.table("topicOps").where("bk", bk, "bczid", id, "cznrlx", type).size();
    }

    static boolean did(Store store, String userid, String bk, String id, String type) {
        return !store.table("topicOps").where("userid", userid, "bk", bk, "bczid", id, "cznrlx", type).isEmpty();
    }

    static int comments(Store store, String bk, String ztid) {
        return store.table("topicComments").where("bk", bk, "ztid", ztid).size();
    }

    /** Live counts of a post over its data-file counts: dzsl likes, plsl comments, llsl views, fxsl shares. */
    static void counts(Store store, String bk, String ztid, Map<String, Object> postCount) {
        postCount.put("dzsl", String.valueOf(com.eltalia.server.Values.toLong(postCount.get("dzsl")) + ops(store, bk, ztid, LIKE)));
        postCount.put("plsl", String.valueOf(com.eltalia.server.Values.toLong(postCount.get("plsl")) + comments(store, bk, ztid)));
        postCount.put("fxsl", String.valueOf(com.eltalia.server.Values.toLong(postCount.get("fxsl")) + ops(store, bk, ztid, SHARE)));
        postCount.put("llsl", String.valueOf(com.eltalia.server.Values.toLong(postCount.get("llsl"))
                + store.table("topicViews").where("bk", bk, "ztid", ztid).size()));
    }

    static Row comment(Store store, String plid) {
        return store.table("topicComments").first("plid", plid);
    }

    // ---- posts ----

    /** Adds a post of board bk by author; its id is the board's letter and a number (B1, S2, D3 ...). */
    static Row addPost(Store store, String bk, Row author, Row fields) {
        Row p = fields.copy();
        p.put("bk", bk);
        p.put("userid", author.s("userid"));
        p.put("cjsj", Values.now());
        p.putIfAbsent("tzzk", "1");
        Row stored = store.table("topicPosts").insert(p);
        stored.put("ztid", bk.substring(0, 1).toUpperCase() + stored.id());
        return stored;
    }

    static Row post(Store store, String ztid) {
        return store.table("topicPosts").first("ztid", ztid);
    }

    /** Posts of a board, newest first. */
    static List<Row> posts(Store store, String bk) {
        List<Row> out = store.table("topicPosts").where("bk", bk);
        Collections.reverse(out);
        return out;
    }

    /** The author block of a list row. */
    static Map<String, Object> regUsers(Store store, ServerData data, Row u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u == null ? "" : u.s("userid"));
        m.put("nickName", u == null ? "" : u.s("nickName"));
        m.put("hdpurl", u == null ? "" : u.s("hdpurl"));
        m.put("userType", u == null ? "" : u.s("userType"));
        m.put("dj", u == null ? "" : Accounts.level(data, u.n("jyz")).s("dj"));
        m.put("rzclsl", u == null ? 0 : Accounts.certifiedCars(store, u.s("userid")));
        m.put("medalUsers", u == null ? new ArrayList<>() : medals(store, data, u.s("userid")));
        return m;
    }

    /** The medals a user holds (table "userMedals" joined with the data file's "medals"). */
    static List<Object> medals(Store store, ServerData data, String userid) {
        List<Object> out = new ArrayList<>();
        for (Row um : store.table("userMedals").where("userid", userid)) {
            for (Row m : data.rows("medals")) {
                if (m.s("xzid").equals(um.s("xzid"))) {
                    out.add(m.copy());
                }
            }
        }
        return out;
    }

    /** The share/page fields and live counts of a post. */
    static Map<String, Object> postCount(Store store, Row p) {
        String bk = p.s("bk");
        String ztid = p.s("ztid");
        String link = link(bk, ztid);
        String[] imgs = p.s("nrtp").isEmpty() ? new String[0] : p.s("nrtp").split(",");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("llsl", store.table("topicViews").where("bk", bk, "ztid", ztid).size());
        m.put("dzsl", ops(store, bk, ztid, LIKE));
        m.put("plsl", comments(store, bk, ztid));
        m.put("fxsl", ops(store, bk, ztid, SHARE));
        m.put("nrtp", p.s("nrtp"));
        m.put("xct", imgs.length > 0 ? imgs[0] : "");
        m.put("tzbqm", p.s("tzbqm"));
        m.put("fwlj", link);
        m.put("fxlj", link);
        m.put("fxtp", imgs.length > 0 ? imgs[0] : "");
        m.put("fxbt", p.s("ztbt"));
        m.put("fxfbt", p.s("ztnr").isEmpty() ? p.s("ztbt") : p.s("ztnr"));
        return m;
    }

    /** The page of a post on the server (relative to the context), as its share link. */
    static String link(String bk, String ztid) {
        switch (bk) {
            case "bbm":
                return "topicbbm/bbmDetail.shtml?ztid=" + ztid;
            case "ddd":
                return "topicdda/ddaDetail.shtml?ztid=" + ztid;
            case "swz":
                return "topicswz/getSwzDetail.shtml?ztid=" + ztid;
            case "cyh":
                return "generate/cyh/" + ztid + "/" + ztid + ".html";
            default:
                return "generate/" + ztid + "/" + ztid + ".html";
        }
    }

    /** A post as the board lists read it (the viewer's own marks: dqsfdz liked, dqsfsc favourite, dqsfaw consoled). */
    static Map<String, Object> row(Store store, ServerData data, Row p, String viewer) {
        Map<String, Object> r = new LinkedHashMap<>(p);
        String bk = p.s("bk");
        String ztid = p.s("ztid");
        Row author = store.user(p.s("userid"));
        r.put("ssmk", bk);
        r.put("ssbk", bk);
        r.put("userId", p.s("userid"));
        r.put("regUsers", regUsers(store, data, author));
        r.put("postCount", postCount(store, p));
        r.put("xsje", (int) p.n("xsjf"));
        r.put("dqsfdz", did(store, viewer, bk, ztid, LIKE) ? "2" : "1");
        r.put("dqsfsc", did(store, viewer, bk, ztid, FAVORITE) ? "2" : "1");
        r.put("dqsfaw", did(store, viewer, bk, ztid, CONSOLE) ? "1" : "0");
        long aw = 0;
        for (Row op : store.table("topicOps").where("bk", bk, "bczid", ztid, "cznrlx", CONSOLE)) {
            aw += op.n("zpjf");
        }
        r.put("awjf", String.valueOf(aw));
        r.put("tjrs", String.valueOf(ops(store, bk, ztid, RECOMMEND)));
        Row best = p.s("zjdaid").isEmpty() ? null : comment(store, p.s("zjdaid"));
        if (best != null) {
            Map<String, Object> pl = new LinkedHashMap<>(best);
            pl.put("regUsers", regUsers(store, data, store.user(best.s("userid"))));
            r.put("topicPL", pl);
        }
        return r;
    }

    static List<Object> rows(Store store, ServerData data, List<Row> posts, String viewer) {
        List<Object> out = new ArrayList<>();
        for (Row p : posts) {
            out.add(row(store, data, p, viewer));
        }
        return out;
    }

    /**
     * The posting check of the boards: the account exists and has a bound mobile number
     * (the server asks every poster for a reachable number). Null when the user may post.
     */
    static String mayPost(Row u) {
        if (u == null) {
            return "用户不存在";
        }
        if (u.s("mobile").isEmpty()) {
            return "请先绑定手机号后再发帖";
        }
        return null;
    }

    // ---- boards ----

    /** A board's settings from the data file ("boards.<bk>": bkmc, yjh, bkjs, bglj, tags, gifts ...). */
    static Map<String, Object> board(ServerData data, String bk) {
        return data.map("boards." + bk);
    }

    /** The approved moderators of a board as the heads show them (userid, userId, hdpurl, nickName). */
    static List<Object> moderators(Store store, String bk) {
        List<Object> out = new ArrayList<>();
        for (Row m : store.table("moderators").where("bk", bk, "status", "1")) {
            Row u = store.user(m.s("userid"));
            if (u != null) {
                out.add(map("userid", u.s("userid"), "userId", u.s("userid"), "hdpurl", u.s("hdpurl"),
                        "nickName", u.s("nickName")));
            }
        }
        return out;
    }

    /** Online figures of a board head: zxrs users with a session, bbzxrs those who posted on the board. */
    static Map<String, Object> heads(Store store, String bk) {
        java.util.Set<String> posters = new java.util.HashSet<>();
        for (Row p : store.table("topicPosts").where("bk", bk)) {
            posters.add(p.s("userid"));
        }
        return map("zxrs", String.valueOf(store.users().size()), "bbzxrs", String.valueOf(posters.size()),
                "bzxxList", moderators(store, bk));
    }

    /** The board detail page (plateDetail.shtml): bkxq [name, slogan, intro, rules link, count], figures, moderators. */
    static Map<String, Object> plate(Store store, ServerData data, String bk) {
        Map<String, Object> b = board(data, bk);
        List<Row> posts = store.table("topicPosts").where("bk", bk);
        int solved = 0;
        for (Row p : posts) {
            if ("2".equals(p.s("tzzk"))) {
                solved++;
            }
        }
        Map<String, Object> xq = map("bkmc", b.getOrDefault("bkmc", ""), "yjh", b.getOrDefault("yjh", ""),
                "bkjs", b.getOrDefault("bkjs", ""), "bglj", b.getOrDefault("bglj", ""),
                "zlzjf", "bbm".equals(bk) ? solved : posts.size());
        List<Object> figures = new ArrayList<>();
        figures.add(map("name", "帖子", "value", String.valueOf(posts.size())));
        figures.add(map("name", "今日", "value", String.valueOf(posts.stream()
                .filter(p -> p.s("cjsj").startsWith(Values.today())).count())));
        figures.add(map("name", "版主", "value", String.valueOf(moderators(store, bk).size())));
        figures.add(map("name", "在线", "value", String.valueOf(store.users().size())));
        List<Object> bkxq = new ArrayList<>();
        bkxq.add(xq);
        return map("bkxq", bkxq, "bkxxList", figures, "bzxxList", moderators(store, bk), "userid", "");
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    /** A filter group of a board's filter panel: {ztbqm: title, ztbq: [{sxbqm, sxbqz}]}. */
    static Map<String, Object> filter(String title, Object options) {
        return map("ztbqm", title, "ztbq", options == null ? new ArrayList<>() : options);
    }
}
