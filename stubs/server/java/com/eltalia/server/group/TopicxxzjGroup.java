/*
 * Backend replacement (test class path only): /topicxxzj/* — the xxzj articles (from the data file, with
 * live counts), and the like / favourite / share / report / recommend / gift operations and comments
 * that every community board posts here (see Community).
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

public class TopicxxzjGroup extends Group {

    @Override
    protected boolean open(String path) {
        return path.equals("/topicxxzj/app/index.shtml");
    }

    @Override
    protected Reply handle(String path, Request req) {
        switch (path) {
            case "/topicxxzj/app/index.shtml":
                return index(req);
            case "/topicxxzj/app/saveTopicCz.shtml":
                return operate(req);
            case "/topicxxzj/app/saveTopicPl.shtml":
                return comment(req);
            default:
                return null;
        }
    }

    private Reply index(Request req) {
        int page = req.page("pageno");
        List<Object> topics = new ArrayList<>();
        for (Row t : data.rows("xxzj.topicList")) {
            Row r = t.copy();
            @SuppressWarnings("unchecked")
            Map<String, Object> pc = t.get("postCount") instanceof Map
                    ? new LinkedHashMap<>((Map<String, Object>) t.get("postCount")) : new LinkedHashMap<>();
            Community.counts(store, "xxzj", t.s("ztid"), pc);
            r.put("postCount", pc);
            r.putIfAbsent("ssmk", "xxzj");
            topics.add(r);
        }
        Map<String, Object> o = map("topicList", page(topics, page, 10), "pageno", String.valueOf(page));
        o.put("tjTopicList", page == 1 ? data.list("xxzj.tjTopicList") : new ArrayList<>());
        o.put("ggwList", page == 1 ? data.list("xxzj.ggwList") : new ArrayList<>());
        return Reply.ok(o);
    }

    private Reply operate(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        String bk = req.s("bk");
        String id = req.s("bczid");
        String type = req.s("cznrlx");
        if (id.isEmpty() || type.isEmpty()) {
            return Reply.fail("操作失败");
        }
        String userid = u.s("userid");
        Row op = Row.of("userid", userid, "bk", bk, "bczid", id, "cznrlx", type, "cjsj", Values.now());
        switch (type) {
            case Community.LIKE:
                if (Community.did(store, userid, bk, id, type)) {
                    return new Reply("-2", "您已经点过赞了", map("cznrlx", type));
                }
                store.table("topicOps").insert(op);
                addPoints(u, "jy", 1, "点赞");
                return Reply.ok(map("cznrlx", type, "hdpurl", u.s("hdpurl"), "plid", id), "点赞成功");
            case Community.FAVORITE: {
                Row had = store.table("topicOps").first(r -> r.s("userid").equals(userid) && r.s("bk").equals(bk)
                        && r.s("bczid").equals(id) && r.s("cznrlx").equals(Community.FAVORITE));
                if (had != null) {
                    store.table("topicOps").remove(had);
                    return Reply.ok(map("cznrlx", type, "sczt", "2"), "已取消收藏");
                }
                store.table("topicOps").insert(op);
                return Reply.ok(map("cznrlx", type, "sczt", "1"), "收藏成功");
            }
            case Community.SHARE:
                store.table("topicOps").insert(op);
                addPoints(u, "jy", 2, "分享帖子");
                return Reply.ok(map("cznrlx", type, "plid", ""), "分享成功");
            case Community.REPORT:
                if (req.s("jbly").isEmpty()) {
                    return Reply.fail("请选择举报类型");
                }
                if (!Community.REPORT_REASONS.contains(req.s("jbly"))) {
                    return Reply.fail("举报类型不正确");
                }
                if (Community.did(store, userid, bk, id, type)) {
                    return new Reply("-2", "您已经举报过了", map("cznrlx", type));
                }
                op.put("jbly", req.s("jbly"));
                store.table("topicOps").insert(op);
                return Reply.ok(map("cznrlx", type, "plid", ""), "举报成功");
            case Community.RECOMMEND:
                if (Community.did(store, userid, bk, id, type)) {
                    return new Reply("-2", "您已推荐过", map("cznrlx", type));
                }
                store.table("topicOps").insert(op);
                return Reply.ok(map("cznrlx", type, "hdpurl", u.s("hdpurl")), "推荐成功");
            case Community.GIFT:
            case Community.CONSOLE: {
                long cost = Values.toLong(req.s("zpjf"));
                if (cost < 0 || cost > u.n("creditsValue")) {
                    return Reply.fail("积分不足");
                }
                if (Community.did(store, userid, bk, id, type)) {
                    return new Reply("-2", Community.GIFT.equals(type) ? "您已赠送过礼物" : "您已安慰过了", map("cznrlx", type));
                }
                op.put("zpid", req.s("zpid"));
                op.put("zpjf", String.valueOf(cost));
                store.table("topicOps").insert(op);
                String what = Community.GIFT.equals(type) ? "赠送礼物" : "安慰车友";
                addPoints(u, "jf", -cost, what);
                Row post = Community.post(store, id);
                if (post != null && !post.s("userid").equals(userid)) {
                    addPoints(store.user(post.s("userid")), "jf", cost, Community.GIFT.equals(type) ? "收到礼物" : "收到安慰");
                }
                Row pl = store.table("topicComments").insert(Row.of("bk", bk, "ztid", id, "userid", userid,
                        "text", Community.GIFT.equals(type) ? "赠送了礼物" : "安慰了一下", "pllx", type, "zpid", req.s("zpid"),
                        "plsj", Values.now()));
                pl.put("plid", "PL" + pl.id());
                return Reply.ok(map("cznrlx", type, "plid", pl.s("plid")), Community.GIFT.equals(type) ? "赠送成功" : "安慰成功");
            }
            default:
                store.table("topicOps").insert(op);
                return Reply.ok(map("cznrlx", type, "plid", ""), "操作成功");
        }
    }

    private Reply comment(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        String text = req.s("text");
        if (text.isEmpty()) {
            return Reply.fail("评论内容不能为空");
        }
        String ztid = req.s("ztid");
        if (ztid.isEmpty()) {
            return Reply.fail("帖子不存在");
        }
        if (text.length() > 1000) {
            return Reply.fail("文字上限为1000字");
        }
        String pllx = req.s("pllx").isEmpty() ? "0" : req.s("pllx");
        String topic = ztid;
        if (Community.comment(store, ztid) != null) {
            pllx = "2"; // 回复评论: the app sends the comment's id as ztid
        }
        if ("2".equals(pllx)) {
            Row parent = Community.comment(store, ztid);
            if (parent == null) {
                return Reply.fail("评论不存在");
            }
            topic = parent.s("ztid");
        }
        Row pl = store.table("topicComments").insert(Row.of("bk", req.s("bk"), "ztid", topic, "userid", u.s("userid"),
                "username", u.s("username"), "nickName", u.s("nickName"), "hdpurl", u.s("hdpurl"), "text", text,
                "pllx", pllx, "bplid", "2".equals(pllx) ? ztid : "", "plsj", Values.now()));
        pl.put("plid", "PL" + pl.id());
        addPoints(u, "jy", 2, "发表评论");
        return Reply.ok(map("plid", pl.s("plid")), "评论成功");
    }
}
