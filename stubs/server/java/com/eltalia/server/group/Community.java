/*
 * Backend replacement (test class path only): what all community boards share — operations on a post
 * or comment (like, favourite, share, report, recommend, gift; table "topicOps") and comments (table
 * "topicComments"), keyed by board (bk: xxzj, bbm, ddd, swz, cyh, huati ...) and the post/comment id.
 */
package com.eltalia.server.group;

import com.eltalia.server.Row;
import com.eltalia.server.Store;

import java.util.Map;

final class Community {
    static final String LIKE = "1";
    static final String FAVORITE = "2";
    static final String SHARE = "3";
    static final String REPORT = "5";
    static final String RECOMMEND = "7";
    static final String GIFT = "8";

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
}
