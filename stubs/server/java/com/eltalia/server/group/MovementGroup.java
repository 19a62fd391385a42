/*
 * Backend replacement (test class path only): /movement/* — the friend circle (posts with pictures,
 * comments, likes, the feed of followed users, people nearby) and the merchant circle (merchants and
 * their posts come from the data file's "merchants"; follows, likes and comments are kept here).
 */
package com.eltalia.server.group;

import com.eltalia.server.Group;
import com.eltalia.server.Reply;
import com.eltalia.server.Request;
import com.eltalia.server.Row;
import com.eltalia.server.Values;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MovementGroup extends Group {

    @Override
    protected Reply handle(String path, Request req) {
        switch (path) {
            case "/movement/app/createMovement.shtml":
                return create(req);
            case "/movement/app/followAllMovement.shtml":
                return feed(req);
            case "/movement/app/listUserMovement.shtml":
                return one(req);
            case "/movement/app/listMovementComment.shtml":
                return comments(req);
            case "/movement/app/addMovementComment.shtml":
                return addComment(req);
            case "/movement/app/addMovementFavorite.shtml":
                return like(req, "movementLikes", "mId", req.s("mId"));
            case "/movement/app/addMovementCommentFavorite.shtml":
                return like(req, "movementCommentLikes", "commentId", req.s("commentId"));
            case "/movement/app/listMovementFavoriteUsers.shtml":
                return likers(req);
            case "/movement/app/listNearByUser.shtml":
                return nearby(req);
            case "/movement/app/followSj.shtml":
                return followMerchant(req, true);
            case "/movement/app/unFollowSj.shtml":
                return followMerchant(req, false);
            case "/movement/app/listUserFollowSj.shtml":
                return followedMerchants(req);
            case "/movement/app/mechantInfo.shtml":
                return merchantInfo(req);
            case "/movement/app/followSjCircel.shtml":
                return merchantPosts(req);
            case "/movement/app/getBcComment.shtml":
                return merchantComments(req);
            case "/movement/app/saveBcComment.shtml":
                return merchantComment(req);
            case "/movement/app/saveBcOperation.shtml":
                return merchantLike(req);
            case "/movement/app/dzUserList.shtml":
                return merchantLikers(req);
            default:
                return null;
        }
    }

    // ---- friend circle ----

    private Reply create(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        List<String> files = saveFiles("movement", req.list("imgList"), "jpg");
        if (req.s("content").isEmpty() && files.isEmpty()) {
            return Reply.fail("请输入内容或选择图片");
        }
        Row m = store.table("movements").insert(Row.of("userId", u.s("userid"), "content", req.s("content"),
                "fileIds", files, "sendTime", Values.now()));
        addPoints(u, "jy", 5, "发布动态");
        return Reply.ok(map("id", m.id()), "发布成功");
    }

    private boolean follows(String userid, String other) {
        return store.table("follows").first(r -> r.s("userid").equals(userid) && r.s("buserid").equals(other)) != null;
    }

    /** A post as the circle lists read it. */
    private Map<String, Object> post(Row m, String viewer) {
        Row author = store.user(m.s("userId"));
        String id = m.id();
        List<Object> cs = new ArrayList<>();
        for (Row c : store.table("movementComments").where("mId", id)) {
            Row cu = store.user(c.s("userId"));
            cs.add(map("nickName", cu == null ? "" : cu.s("nickName"), "content", c.s("content")));
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", id);
        r.put("userId", m.s("userId"));
        r.put("nickName", author == null ? "" : author.s("nickName"));
        r.put("userName", author == null ? "" : author.s("username"));
        r.put("hdpUrl", author == null ? "" : author.s("hdpurl"));
        r.put("userType", author == null ? "" : author.s("userType"));
        r.put("rzclsl", String.valueOf(Accounts.certifiedCars(store, m.s("userId"))));
        r.put("userLvl", author == null ? "" : Accounts.level(data, author.n("jyz")).s("dj"));
        r.put("userLvlinfo", author == null ? "" : Accounts.level(data, author.n("jyz")).s("name"));
        r.put("type", "xyq");
        r.put("momentType", "1");
        r.put("content", m.s("content"));
        r.put("sendTime", m.s("sendTime"));
        r.put("updateTime", m.s("sendTime"));
        r.put("fileIds", m.getOrDefault("fileIds", new ArrayList<>()));
        r.put("favoriteCount", String.valueOf(store.table("movementLikes").where("mId", id).size()));
        r.put("commentCount", String.valueOf(cs.size()));
        r.put("favoriteFlag", store.table("movementLikes").where("mId", id, "userId", viewer).isEmpty() ? "0" : "1");
        r.put("followFlag", follows(viewer, m.s("userId")) || m.s("userId").equals(viewer) ? "1" : "0");
        r.put("listMovementComment", cs);
        return r;
    }

    private Reply feed(Request req) {
        String viewer = req.user();
        if (store.user(viewer) == null) {
            return noUser();
        }
        if (req.has("jd") && req.has("wd")) {
            store.table("locations").removeIf(r -> r.s("userid").equals(viewer));
            store.table("locations").insert(Row.of("userid", viewer, "longitude", req.s("jd"), "latitude", req.s("wd"),
                    "time", Values.now()));
        }
        boolean followsSomeone = !store.table("follows").where("userid", viewer).isEmpty();
        List<Map<String, Object>> out = new ArrayList<>();
        List<Row> all = store.table("movements").all();
        for (int i = all.size() - 1; i >= 0; i--) {
            Row m = all.get(i);
            if (!followsSomeone || m.s("userId").equals(viewer) || follows(viewer, m.s("userId"))) {
                out.add(post(m, viewer));
            }
        }
        // posts of the merchants the viewer follows ("syq" rows), newest first among the rest
        for (Row f : store.table("sjFollows").where("userid", viewer)) {
            Row m = merchant(f.s("sjId"));
            for (Object o : m != null && m.get("bcTopicList") instanceof List ? (List<?>) m.get("bcTopicList") : new ArrayList<>()) {
                @SuppressWarnings("unchecked")
                Row t = new Row((Map<String, Object>) o);
                out.add(merchantFeedPost(m, t, viewer));
            }
        }
        out.sort((x, y) -> String.valueOf(y.get("sendTime")).compareTo(String.valueOf(x.get("sendTime"))));
        int page = req.page("pageno");
        Map<String, Object> datas = map("xqList", page(out, page, 10), "hytjflag", page == 1 && !followsSomeone);
        Map<String, Object> top = data.map("circleTop");
        return Reply.ok(map("topAdvertisingGoods", top.isEmpty() ? null : top, "lisAppMovementDatas", datas));
    }

    /** A followed merchant's post as a feed row ("syq"). */
    private Map<String, Object> merchantFeedPost(Row m, Row t, String viewer) {
        String ztid = t.s("ztid");
        List<Object> cs = new ArrayList<>();
        for (Row c : store.table("bcComments").where("ztid", ztid)) {
            Row cu = store.user(c.s("userId"));
            cs.add(map("nickName", cu == null ? "" : cu.s("nickName"), "content", c.s("text")));
        }
        List<String> files = new ArrayList<>(); // a merchant post's ztnr holds its pictures, comma-separated
        for (String f : t.s("ztnr").split(",")) {
            if (!f.trim().isEmpty()) {
                files.add(f.trim());
            }
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", ztid);
        r.put("userId", m.s("sjId"));
        r.put("nickName", m.s("sjMc"));
        r.put("hdpUrl", m.s("sjTxtp"));
        r.put("userType", "1");
        r.put("type", "syq");
        r.put("content", t.s("ztbt"));
        r.put("sendTime", t.s("cjsj"));
        r.put("fileIds", files);
        r.put("favoriteCount", String.valueOf(store.table("bcOps").where("bczid", ztid, "cznrlx", "1").size()));
        r.put("commentCount", String.valueOf(cs.size()));
        r.put("followFlag", "1");
        r.put("listMovementComment", cs);
        return r;
    }

    private Reply one(Request req) {
        Row m = store.table("movements").get(req.s("id"));
        if (m == null) {
            return Reply.fail("该动态已删除");
        }
        List<Object> l = new ArrayList<>();
        l.add(post(m, req.user()));
        return Reply.ok(map("lisAppMovementDatas", l));
    }

    private Reply comments(Request req) {
        String mId = req.s("mId");
        if (store.table("movements").get(mId) == null) {
            return Reply.fail("该动态已删除");
        }
        String viewer = req.user();
        List<Object> cs = new ArrayList<>();
        for (Row c : store.table("movementComments").where("mId", mId)) {
            Row cu = store.user(c.s("userId"));
            boolean liked = !store.table("movementCommentLikes").where("commentId", c.id(), "userId", viewer).isEmpty();
            cs.add(map("id", c.id(), "userId", c.s("userId"), "nickName", cu == null ? "" : cu.s("nickName"),
                    "hdpUrl", cu == null ? "" : cu.s("hdpurl"), "content", c.s("content"), "sendTime", c.s("sendTime"),
                    "replyCommentId", c.s("replyCommentId"), "favoriteFlag", liked ? "1" : "0",
                    "favoriteCount", String.valueOf(store.table("movementCommentLikes").where("commentId", c.id()).size()),
                    "zan", liked));
        }
        return Reply.ok(map("listAppMovementCommentDatas", page(cs, req.page("pageno"), 20),
                "listAppMovementFavoriteUsers", likerList(mId)));
    }

    private List<Object> likerList(String mId) {
        List<Object> out = new ArrayList<>();
        for (Row l : store.table("movementLikes").where("mId", mId)) {
            Row u = store.user(l.s("userId"));
            if (u != null) {
                out.add(map("userId", u.s("userid"), "nickName", u.s("nickName"), "hdpurl", u.s("hdpurl"),
                        "rzclsl", String.valueOf(Accounts.certifiedCars(store, u.s("userid"))),
                        "dj", Accounts.level(data, u.n("jyz")).s("dj")));
            }
        }
        return out;
    }

    private Reply addComment(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        Row m = store.table("movements").get(req.s("mId"));
        if (m == null) {
            return Reply.fail("该动态已删除");
        }
        if (req.s("content").isEmpty()) {
            return Reply.fail("评论内容不能为空");
        }
        Row c = store.table("movementComments").insert(Row.of("mId", m.id(), "userId", u.s("userid"),
                "content", req.s("content"), "replyCommentId", req.s("replyCommentId"), "sendTime", Values.now()));
        addPoints(u, "jy", 2, "评论动态");
        if (!m.s("userId").equals(u.s("userid"))
                && "1".equals(Accounts.notice(store, m.s("userId")).s("cyqhftx"))) {
            server.notice(m.s("userId"), "芯友圈回复", u.s("nickName") + "评论了你的动态：" + req.s("content"), 3,
                    "{\"msgType\":\"xyq_detail\",\"mId\":\"" + m.id() + "\"}");
        }
        return Reply.ok(map("id", c.id()), "评论成功");
    }

    /** Likes a post or comment once. */
    private Reply like(Request req, String table, String key, String id) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        boolean exists = "movementLikes".equals(table) ? store.table("movements").get(id) != null
                : store.table("movementComments").get(id) != null;
        if (!exists) {
            return Reply.fail("内容已删除");
        }
        Row had = store.table(table).first(r -> r.s(key).equals(id) && r.s("userId").equals(u.s("userid")));
        if (had != null) {
            return Reply.fail("-2", "您已赞过");
        }
        store.table(table).insert(Row.of(key, id, "userId", u.s("userid"), "cjsj", Values.now()));
        return Reply.ok(map("favoriteFlag", "1", "favoriteCount", String.valueOf(store.table(table).where(key, id).size())), "点赞成功");
    }

    private Reply likers(Request req) {
        return Reply.ok(map("listAppMovementFavoriteUsers", page(likerList(req.s("mId")), req.page("pageno"), 20)));
    }

    @SuppressWarnings("unchecked")
    private Reply nearby(Request req) {
        String viewer = req.user();
        double lng = Values.money(req.s("longitude")).doubleValue();
        double lat = Values.money(req.s("latitude")).doubleValue();
        if (req.has("longitude") && req.has("latitude")) {
            store.table("locations").removeIf(r -> r.s("userid").equals(viewer));
            store.table("locations").insert(Row.of("userid", viewer, "longitude", req.s("longitude"),
                    "latitude", req.s("latitude"), "time", Values.now()));
        }
        List<Object[]> found = new ArrayList<>();
        for (Row l : store.table("locations").all()) {
            if (l.s("userid").equals(viewer)) {
                continue;
            }
            double d = distance(lat, lng, Double.parseDouble(l.s("latitude")), Double.parseDouble(l.s("longitude")));
            if (d <= 50_000) {
                found.add(new Object[]{d, l.s("userid")});
            }
        }
        found.sort((a, b) -> Double.compare((Double) a[0], (Double) b[0]));
        List<Object> out = new ArrayList<>();
        for (Object[] f : found) {
            Row u = store.user((String) f[1]);
            if (u == null) {
                continue;
            }
            double d = (Double) f[0];
            Row car = store.table("cars").first(c -> c.s("userid").equals(u.s("userid")) && "1".equals(c.s("isDefault")));
            out.add(map("userId", u.s("userid"), "nickName", u.s("nickName"), "hdpurl", u.s("hdpurl"),
                    "userType", "1", "distance", String.valueOf(Math.round(d)),
                    "distanceStr", d < 1000 ? Math.round(d) + "m" : String.format("%.1fkm", d / 1000),
                    "cxId", car == null ? "" : car.s("cxid"), "cxFile", car == null ? "" : Vehicles.brandIcon(data, car.s("ppid")),
                    "jyfw", u.s("jyfw")));
        }
        // merchants nearby too (their place from the data file); this list marks a person "1", a merchant "2"
        List<Object[]> shops = new ArrayList<>();
        for (Row m : data.rows("merchants")) {
            Row info = new Row(m.get("merchantInfo") instanceof Map ? (Map<String, ?>) m.get("merchantInfo") : null);
            if (info.s("latitude").isEmpty() || info.s("longitude").isEmpty()) {
                continue;
            }
            double d = distance(lat, lng, Double.parseDouble(info.s("latitude")), Double.parseDouble(info.s("longitude")));
            if (d <= 50_000) {
                shops.add(new Object[]{d, m, info});
            }
        }
        shops.sort((a, b) -> Double.compare((Double) a[0], (Double) b[0]));
        for (Object[] f : shops) {
            Row m = (Row) f[1];
            double d = (Double) f[0];
            out.add(map("userId", m.s("sjId"), "nickName", m.s("sjMc"), "hdpurl", m.s("sjTxtp"), "userType", "2",
                    "distance", String.valueOf(Math.round(d)),
                    "distanceStr", d < 1000 ? Math.round(d) + "m" : String.format("%.1fkm", d / 1000),
                    "cxId", "", "cxFile", "", "jyfw", ((Row) f[2]).s("bizIntro")));
        }
        return Reply.ok(map("listNearByUser", out));
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    // ---- merchant circle (merchants from the data file) ----

    private Row merchant(String sjId) {
        for (Row m : data.rows("merchants")) {
            if (m.s("sjId").equals(sjId)) {
                return m;
            }
        }
        return null;
    }

    private boolean followsMerchant(String userid, String sjId) {
        return store.table("sjFollows").first(r -> r.s("userid").equals(userid) && r.s("sjId").equals(sjId)) != null;
    }

    private Reply followMerchant(Request req, boolean follow) {
        String userid = req.user();
        String sjId = req.s("sjId");
        if (merchant(sjId) == null) {
            return Reply.fail("商家不存在");
        }
        boolean had = followsMerchant(userid, sjId);
        if (follow && !had) {
            store.table("sjFollows").insert(Row.of("userid", userid, "sjId", sjId, "cjsj", Values.now()));
        }
        if (!follow) {
            store.table("sjFollows").removeIf(r -> r.s("userid").equals(userid) && r.s("sjId").equals(sjId));
        }
        return Reply.ok(map("followFlag", follow ? "1" : "0"), follow ? "关注成功" : "已取消关注");
    }

    private Reply followedMerchants(Request req) {
        List<Object> out = new ArrayList<>();
        for (Row f : store.table("sjFollows").where("userid", req.user())) {
            Row m = merchant(f.s("sjId"));
            if (m != null) {
                out.add(m.pick("sjId", "sjMc", "sjTxtp"));
            }
        }
        return Reply.ok(map("listUserFollowSj", out));
    }

    /** A merchant post with live counts for the viewer. */
    private Map<String, Object> merchantPost(Row m, Row t, String viewer) {
        Row r = t.copy();
        r.remove("comments");
        String ztid = t.s("ztid");
        r.put("userId", m.s("sjId"));
        r.put("sjMc", m.s("sjMc"));
        r.put("sjTxtp", m.s("sjTxtp"));
        r.put("sjDhhm", m.s("sjDhhm"));
        r.put("userType", m.s("userType").isEmpty() ? "2" : m.s("userType"));
        r.put("nickName", m.s("sjMc"));
        r.put("hdpurl", m.s("sjTxtp"));
        r.put("followFlag", followsMerchant(viewer, m.s("sjId")) ? "1" : "0");
        r.put("sjsj", t.s("cjsj"));
        r.put("gzsl", String.valueOf(store.table("sjFollows").where("sjId", m.s("sjId")).size()));
        r.put("dzsl", String.valueOf(store.table("bcOps").where("bczid", ztid, "cznrlx", "1").size()));
        r.put("plsl", String.valueOf(store.table("bcComments").where("ztid", ztid).size()));
        r.put("llsl", r.s("llsl").isEmpty() ? "0" : r.s("llsl"));
        r.put("fxsl", r.s("fxsl").isEmpty() ? "0" : r.s("fxsl"));
        r.put("sfsc", store.table("bcOps").where("bczid", ztid, "cznrlx", "2", "userId", viewer).isEmpty() ? "0" : "1");
        r.put("dqsfdz", store.table("bcOps").where("bczid", ztid, "cznrlx", "1", "userId", viewer).isEmpty() ? "0" : "1");
        return r;
    }

    private Reply merchantPosts(Request req) {
        String viewer = req.user();
        String sjId = req.s("sjId");
        String ztid = req.s("ztid");
        boolean followsAny = !store.table("sjFollows").where("userid", viewer).isEmpty();
        List<Object> out = new ArrayList<>();
        for (Row m : data.rows("merchants")) {
            if (!sjId.isEmpty() && !m.s("sjId").equals(sjId)) {
                continue;
            }
            if (sjId.isEmpty() && ztid.isEmpty() && followsAny && !followsMerchant(viewer, m.s("sjId"))) {
                continue;
            }
            for (Object o : m.getOrDefault("bcTopicList", new ArrayList<>()) instanceof List
                    ? (List<?>) m.get("bcTopicList") : new ArrayList<>()) {
                @SuppressWarnings("unchecked")
                Row t = new Row((Map<String, Object>) o);
                if (ztid.isEmpty() || t.s("ztid").equals(ztid)) {
                    out.add(merchantPost(m, t, viewer));
                }
            }
        }
        return Reply.ok(map("bcTopicList", page(out, req.page("pageno"), 10)));
    }

    private Reply merchantInfo(Request req) {
        Row m = merchant(req.s("sjId"));
        if (m == null) {
            return Reply.fail("商家不存在");
        }
        List<Object> posts = new ArrayList<>();
        for (Object o : m.get("bcTopicList") instanceof List ? (List<?>) m.get("bcTopicList") : new ArrayList<>()) {
            @SuppressWarnings("unchecked")
            Row t = new Row((Map<String, Object>) o);
            posts.add(merchantPost(m, t, req.user()));
        }
        return Reply.ok(map("merchantInfo", m.getOrDefault("merchantInfo", new LinkedHashMap<>()),
                "userFollowFlag", followsMerchant(req.user(), m.s("sjId")) ? "1" : "0",
                "listFwfw", m.getOrDefault("listFwfw", new ArrayList<>()),
                "bcActivityList", m.getOrDefault("bcActivityList", new LinkedHashMap<>()),
                "bcTopicList", posts));
    }

    private Map<String, Object> userBrief(Row u) {
        return map("userId", u.s("userid"), "nickName", u.s("nickName"), "hdpurl", u.s("hdpurl"),
                "rzclsl", String.valueOf(Accounts.certifiedCars(store, u.s("userid"))),
                "dj", Accounts.level(data, u.n("jyz")).s("dj"), "medalUsers", new ArrayList<>());
    }

    private Reply merchantComments(Request req) {
        String ztid = req.s("ztid");
        String viewer = req.user();
        List<Object> likers = new ArrayList<>();
        for (Row op : store.table("bcOps").where("bczid", ztid, "cznrlx", "1")) {
            Row u = store.user(op.s("userId"));
            if (u != null) {
                likers.add(userBrief(u));
            }
        }
        List<Object> cs = new ArrayList<>();
        List<Row> rows = store.table("bcComments").where("ztid", ztid);
        for (Row c : rows) {
            Row u = store.user(c.s("userId"));
            Row parent = c.s("bPlid").isEmpty() ? null : store.table("bcComments").first("plid", c.s("bPlid"));
            Row pu = parent == null ? null : store.user(parent.s("userId"));
            Map<String, Object> r = map("plid", c.s("plid"), "pllx", c.s("pllx"), "text", c.s("text"),
                    "plsj", c.s("plsj"), "gxsj", c.s("plsj"), "userId", c.s("userId"), "nrlx", "1", "nrtp", "",
                    "nickName", u == null ? "" : u.s("nickName"), "userName", u == null ? "" : u.s("username"),
                    "hdpurl", u == null ? "" : u.s("hdpurl"), "userType", u == null ? "" : u.s("userType"),
                    "dj", u == null ? "" : Accounts.level(data, u.n("jyz")).s("dj"),
                    "dzsl", String.valueOf(store.table("bcOps").where("bczid", c.s("plid"), "cznrlx", "1").size()),
                    "dqsfdz", store.table("bcOps").where("bczid", c.s("plid"), "cznrlx", "1", "userId", viewer).isEmpty() ? "0" : "1",
                    "hfPlid", c.s("bPlid"), "plUserId", pu == null ? "" : pu.s("userid"),
                    "plNickName", pu == null ? "" : pu.s("nickName"), "plUserType", pu == null ? "" : pu.s("userType"),
                    "sfsc", "0", "pxqz", "0", "medalUsers", new ArrayList<>());
            cs.add(r);
        }
        return Reply.ok(map("dzUserList", likers, "bcCommentList", page(cs, req.page("pageno"), 20),
                "totleCount", String.valueOf(rows.size())));
    }

    private Reply merchantComment(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        if (req.s("text").isEmpty()) {
            return Reply.fail("评论内容不能为空");
        }
        if ("2".equals(req.s("pllx")) && store.table("bcComments").first("plid", req.s("bPlid")) == null) {
            return Reply.fail("评论不存在");
        }
        Row c = store.table("bcComments").insert(Row.of("ztid", req.s("ztid"), "userId", u.s("userid"),
                "pllx", req.s("pllx").isEmpty() ? "1" : req.s("pllx"), "bPlid", req.s("bPlid"), "text", req.s("text"),
                "plsj", Values.now()));
        c.put("plid", "BC" + c.id());
        return Reply.ok(map("plid", c.s("plid")), "评论成功");
    }

    private Reply merchantLike(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        String id = req.s("bczid");
        String type = req.s("cznrlx").isEmpty() ? "1" : req.s("cznrlx");
        if (id.isEmpty()) {
            return Reply.fail("操作失败");
        }
        if (!store.table("bcOps").where("bczid", id, "cznrlx", type, "userId", u.s("userid")).isEmpty()) {
            return Reply.fail("-2", "您已赞过");
        }
        store.table("bcOps").insert(Row.of("bczid", id, "czlx", req.s("czlx"), "cznrlx", type, "userId", u.s("userid"),
                "userType", req.s("userType"), "cjsj", Values.now()));
        return Reply.ok(map("dzsl", String.valueOf(store.table("bcOps").where("bczid", id, "cznrlx", type).size())), "点赞成功");
    }

    private Reply merchantLikers(Request req) {
        List<Object> out = new ArrayList<>();
        for (Row op : store.table("bcOps").where("bczid", req.s("ztid"), "cznrlx", "1")) {
            Row u = store.user(op.s("userId"));
            if (u != null) {
                out.add(userBrief(u));
            }
        }
        return Reply.ok(map("dzUserList", page(out, req.page("pageno"), 20)));
    }
}
