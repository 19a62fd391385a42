/*
 * Backend replacement (test class path only): /topicuser/* — the community user centre: following a user
 * (a toggle; table "follows": userid follows buserid), a user's profile page (index), posts and replies
 * (myPost types "wdft" the user's posts / "wdhf" the user's replies; getWgzdOrHfwd "wgzd" posts of the
 * users I follow; userList "hfwd" replies to me), favourites (yhSc, delete yhDel: the favourite
 * operations of table "topicOps"), medals (myDRXZ, myDRXZDetail: the data file's "medals", held ones in
 * table "userMedals"), and claiming a level gift to an address (addRankGigtRecord).
 */
package com.eltalia.server.group;

import com.eltalia.server.Group;
import com.eltalia.server.Reply;
import com.eltalia.server.Request;
import com.eltalia.server.Row;
import com.eltalia.server.Values;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TopicuserGroup extends Group {

    @Override
    protected Reply handle(String path, Request req) {
        switch (path) {
            case "/topicuser/app/follow.shtml": {
                String userid = req.s("userid", "userId");
                String other = req.s("buserid", "sjId");
                if (store.user(userid) == null || store.user(other) == null) {
                    return noUser();
                }
                if (userid.equals(other)) {
                    return Reply.fail("不能关注自己");
                }
                Row had = store.table("follows").first(r -> r.s("userid").equals(userid) && r.s("buserid").equals(other));
                if (had != null) {
                    store.table("follows").remove(had);
                    return Reply.ok(map("gzzt", "wgz", "dqsfgz", "1"), "已取消关注");
                }
                store.table("follows").insert(Row.of("userid", userid, "buserid", other, "cjsj", Values.now()));
                return Reply.ok(map("gzzt", "ygz", "dqsfgz", "2"), "关注成功");
            }
            case "/topicuser/app/index.shtml":
                return profile(req);
            case "/topicuser/app/myPost.shtml":
            case "/topicuser/app/getWgzdOrHfwd.shtml":
            case "/topicuser/app/userList.shtml":
                return lists(req);
            case "/topicuser/app/yhSc.shtml":
                return favourites(req);
            case "/topicuser/app/yhDel.shtml": {
                int n = 0;
                for (String id : req.s("czid").split(",")) {
                    Row op = store.table("topicOps").get(id.trim());
                    if (op != null && op.s("cznrlx").equals(Community.FAVORITE) && op.s("userid").equals(req.tokenUser)) {
                        store.table("topicOps").remove(op);
                        n++;
                    }
                }
                return n == 0 ? Reply.fail("请选择要删除的收藏") : Reply.ok(map("sl", n), "删除成功");
            }
            case "/topicuser/app/myDRXZ.shtml": {
                List<Object> out = new ArrayList<>();
                for (Row m : data.rows("medals")) {
                    boolean held = !store.table("userMedals").where("userid", req.user(), "xzid", m.s("xzid")).isEmpty();
                    Row r = m.copy();
                    r.put("xztp", held ? m.s("xztp") : m.s("xztphs"));
                    r.put("sfhd", held ? "1" : "0");
                    out.add(r);
                }
                return Reply.ok(map("xzlist", out));
            }
            case "/topicuser/app/myDRXZDetail.shtml": {
                Row m = data.rows("medals").stream().filter(r -> r.s("xzid").equals(req.s("xzid"))).findFirst().orElse(null);
                if (m == null) {
                    return Reply.fail("勋章不存在");
                }
                Row held = store.table("userMedals").first(r -> r.s("userid").equals(req.user()) && r.s("xzid").equals(m.s("xzid")));
                return Reply.ok(map("xztp", held != null ? m.s("xztp") : m.s("xztphs"), "xzmc", m.s("xzmc"),
                        "xzdl", held != null ? held.s("cjsj") + " 获得" : "尚未获得", "xzjj", m.s("xzjj")));
            }
            case "/topicuser/app/addRankGigtRecord.shtml":
                return claimToAddress(req);
            default:
                return null;
        }
    }

    private Reply profile(Request req) {
        String viewer = req.s("dluserid");
        Row u = store.user(req.s("djuserid"));
        if (u == null) {
            return noUser();
        }
        String id = u.s("userid");
        Map<String, Object> user = map("userId", id, "nickName", u.s("nickName"), "sex", u.s("sex"),
                "driveAge", u.s("driveAge"), "hdpurl", u.s("hdpurl"), "jyz", (int) u.n("jyz"),
                "dj", Accounts.level(data, u.n("jyz")).s("dj"), "rzclsl", Accounts.certifiedCars(store, id),
                "gxqm", u.s("gxqm"));
        Map<String, Object> o = map("user", user);
        Row car = store.table("cars").first("userid", id);
        o.put("clpp", car == null ? "" : car.s("clpp"));
        o.put("ppxh", car == null ? "" : car.s("ppxh"));
        o.put("fssl", String.valueOf(store.table("follows").where("buserid", id).size()));
        o.put("gzsl", String.valueOf(store.table("follows").where("userid", id).size()));
        o.put("scsl", String.valueOf(store.table("topicOps").where("userid", id, "cznrlx", Community.FAVORITE).size()));
        o.put("dqsfgz", store.table("follows").where("userid", viewer, "buserid", id).isEmpty() ? "1" : "2");
        List<Object> held = new ArrayList<>();
        List<Object> others = new ArrayList<>();
        for (Row m : data.rows("medals")) {
            if (store.table("userMedals").where("userid", id, "xzid", m.s("xzid")).isEmpty()) {
                others.add(map("xzid", m.s("xzid"), "xztphs", m.s("xztphs")));
            } else {
                held.add(map("xzid", m.s("xzid"), "xztpdj", m.s("xztp")));
            }
        }
        o.put("medalUserList", held);
        o.put("medalList", others);
        return Reply.ok(o);
    }

    /** A board post as a row of the user lists: {ssbk, sfsc "1", <ssbk>: the board row}. */
    private Map<String, Object> postRow(Row p, String viewer) {
        Map<String, Object> r = Community.row(store, data, p, viewer);
        @SuppressWarnings("unchecked")
        Map<String, Object> pc = (Map<String, Object>) r.get("postCount");
        pc.put("tzbq", p.s("tzbq"));
        pc.put("userType", store.user(p.s("userid")) == null ? "" : store.user(p.s("userid")).s("userType"));
        r.put("sfrz", "0");
        return map("ssbk", p.s("bk"), "sfsc", "1", p.s("bk"), r);
    }

    /** A comment as a row of the reply lists, with its post's title and share fields. */
    private Map<String, Object> replyRow(Row c) {
        Row p = Community.post(store, c.s("ztid"));
        Row author = store.user(c.s("userid"));
        Map<String, Object> r = map("plid", c.s("plid"), "plsj", c.s("plsj"), "text", c.s("text"),
                "ztid", c.s("ztid"), "ssbk", c.s("bk"), "sfsc", p == null && !"xxzj".equals(c.s("bk")) ? "2" : "1",
                "dzsl", Community.ops(store, c.s("bk"), c.s("plid"), Community.LIKE),
                "plsl", store.table("topicComments").where("bplid", c.s("plid")).size(),
                "user", map("userId", c.s("userid"), "nickName", author == null ? "" : author.s("nickName"),
                        "hdpurl", author == null ? "" : author.s("hdpurl"),
                        "rzclsl", author == null ? 0 : Accounts.certifiedCars(store, author.s("userid"))));
        if (p != null) {
            r.put("ztbt", p.s("ztbt"));
            r.putAll(pick(Community.postCount(store, p), "fxlj", "fxtp", "fxbt", "fxfbt"));
        } else {
            Row x = data.rows("xxzj.topicList").stream().filter(t -> t.s("ztid").equals(c.s("ztid"))).findFirst().orElse(null);
            r.put("ztbt", x == null ? "" : x.s("ztbt"));
        }
        return r;
    }

    private static Map<String, Object> pick(Map<String, Object> m, String... keys) {
        Map<String, Object> out = map();
        for (String k : keys) {
            out.put(k, m.get(k));
        }
        return out;
    }

    /** Replies (not gifts or consolations) written by a user, newest first. */
    private List<Row> repliesBy(String userid) {
        List<Row> out = store.table("topicComments").filter(c -> c.s("userid").equals(userid)
                && !Community.GIFT.equals(c.s("pllx")) && !Community.CONSOLE.equals(c.s("pllx")));
        Collections.reverse(out);
        return out;
    }

    private Reply lists(Request req) {
        String types = req.s("types");
        String me = req.s("userid");
        String whose = req.s("djuserid").isEmpty() ? me : req.s("djuserid");
        int page = req.page();
        List<Row> posts = store.table("topicPosts").where("userid", whose);
        Collections.reverse(posts);
        Map<String, Object> o = map("pageno", String.valueOf(page));
        o.put("wdftsl", String.valueOf(posts.size()));
        o.put("wdhfsl", String.valueOf(repliesBy(whose).size()));
        switch (types) {
            case "wdft": {
                List<Object> rows = new ArrayList<>();
                for (Row p : page(posts, page, 10)) {
                    rows.add(postRow(p, me));
                }
                o.put("myPostList", rows);
                break;
            }
            case "wdhf": {
                List<Object> rows = new ArrayList<>();
                for (Row c : page(repliesBy(whose), page, 10)) {
                    rows.add(replyRow(c));
                }
                o.put("plList", rows);
                break;
            }
            case "wgzd": {
                List<Row> followed = store.table("topicPosts").filter(p ->
                        !store.table("follows").where("userid", me, "buserid", p.s("userid")).isEmpty());
                Collections.reverse(followed);
                List<Object> rows = new ArrayList<>();
                for (Row p : page(followed, page, 10)) {
                    rows.add(postRow(p, me));
                }
                o.put("wgzdList", rows);
                o.put("wgzdListSize", String.valueOf(followed.size()));
                o.put("hfwdListSize", String.valueOf(repliesTo(me).size()));
                break;
            }
            case "hfwd": {
                List<Object> rows = new ArrayList<>();
                for (Row c : page(repliesTo(me), page, 10)) {
                    rows.add(replyRow(c));
                }
                o.put("hfwdList", rows);
                break;
            }
            default:
                return Reply.fail("类型不正确");
        }
        return Reply.ok(o);
    }

    /** Replies others wrote on my posts or to my comments, newest first. */
    private List<Row> repliesTo(String userid) {
        List<Row> out = store.table("topicComments").filter(c -> {
            if (c.s("userid").equals(userid)) {
                return false;
            }
            Row parent = c.s("bplid").isEmpty() ? null : Community.comment(store, c.s("bplid"));
            Row post = Community.post(store, c.s("ztid"));
            return parent != null ? parent.s("userid").equals(userid) : post != null && post.s("userid").equals(userid);
        });
        Collections.reverse(out);
        return out;
    }

    private Reply favourites(Request req) {
        String whose = req.s("djuserid").isEmpty() ? req.user() : req.s("djuserid");
        List<Row> favs = store.table("topicOps").where("userid", whose, "cznrlx", Community.FAVORITE);
        Collections.reverse(favs);
        List<Object> out = new ArrayList<>();
        for (Row f : page(favs, req.page(), 10)) {
            Row p = Community.post(store, f.s("bczid"));
            Row x = p != null ? null : data.rows("xxzj.topicList").stream()
                    .filter(t -> t.s("ztid").equals(f.s("bczid"))).findFirst().orElse(null);
            Map<String, Object> r = map("czid", f.id(), "ztid", f.s("bczid"), "ssbk", f.s("bk"), "cjsj", f.s("cjsj"),
                    "sfsc", p != null || x != null ? "1" : "2");
            if (p != null) {
                Row author = store.user(p.s("userid"));
                r.put("ztbt", p.s("ztbt"));
                r.put("yhm", author == null ? "" : author.s("nickName"));
                r.put("yhtx", author == null ? "" : author.s("hdpurl"));
                Map<String, Object> pc = Community.postCount(store, p);
                r.put("xct", pc.get("xct"));
                r.putAll(pick(pc, "fxlj", "fxtp", "fxbt", "fxfbt"));
            } else if (x != null) {
                @SuppressWarnings("unchecked")
                Map<String, Object> pc = x.get("postCount") instanceof Map ? (Map<String, Object>) x.get("postCount") : map();
                r.put("ztbt", x.s("ztbt"));
                r.put("yhm", "");
                r.put("yhtx", "");
                r.put("xct", pc.getOrDefault("xct", ""));
                r.putAll(pick(pc, "fxlj", "fxtp", "fxbt", "fxfbt"));
            }
            out.add(r);
        }
        return Reply.ok(map("scList", out));
    }

    /** Claims a level gift to be sent to a name, phone and address (table "giftClaims", as /userInfo/app/rankGiftOnline.shtml). */
    private Reply claimToAddress(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        Row gift = data.rows("rankGifts").stream().filter(g -> g.s("id").equals(req.s("lpid"))).findFirst().orElse(null);
        if (gift == null) {
            return Reply.fail("礼品不存在");
        }
        if (Accounts.level(data, u.n("jyz")).n("rank") < Accounts.rankOf(data, gift.s("lpdj"))) {
            return Reply.fail("等级不够，暂不能领取");
        }
        if (req.s("shrxm").isEmpty() || !Accounts.isMobile(req.s("shrsjh")) || req.s("shrdz").isEmpty()) {
            return Reply.fail("请填写完整的收货信息");
        }
        if (store.table("giftClaims").first(r -> r.s("userid").equals(u.s("userid")) && r.s("lpid").equals(gift.s("id"))) != null) {
            return Reply.fail("您已领取过该礼品");
        }
        if (gift.n("lpkc") - store.table("giftClaims").where("lpid", gift.s("id")).size() <= 0) {
            return Reply.fail("礼品已领完");
        }
        store.table("giftClaims").insert(Row.of("userid", u.s("userid"), "lpid", gift.s("id"), "name", req.s("shrxm"),
                "phone", req.s("shrsjh"), "address", req.s("shrdz"), "cjsj", Values.now()));
        return Reply.ok(null, "领取成功");
    }
}
