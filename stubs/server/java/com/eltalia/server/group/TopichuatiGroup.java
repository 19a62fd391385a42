/*
 * Backend replacement (test class path only): /topichuati/* — topics (话题, the data file's "huati":
 * topics with type ztlx "1" text/pictures or "2" voice, and the filter labels) and PK debates (the data
 * file's "pk"). A topic can be liked once per user (table "topicOps", bk "huati"); replies to a topic or
 * to a reply are kept in table "topicComments" (bk "huati": nrlx "1" text with pictures nrtp, "2" a voice
 * stored as a file with its length bfsj; hfSslc the floor replied to); PK comments and replies in table
 * "pkComments". The participant count of a PK is the number of people who commented.
 */
package com.eltalia.server.group;

import com.eltalia.server.Group;
import com.eltalia.server.Reply;
import com.eltalia.server.Request;
import com.eltalia.server.Row;
import com.eltalia.server.Values;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TopichuatiGroup extends Group {
    static final String BK = "huati";

    @Override
    protected boolean open(String path) {
        return path.equals("/topichuati/app/pkList.shtml");
    }

    @Override
    protected Reply handle(String path, Request req) {
        switch (path) {
            case "/topichuati/app/index.shtml":
                return index(req);
            case "/topichuati/app/saveHuatiCz.shtml":
                return like(req);
            case "/topichuati/app/saveHuatiPl.shtml":
                return reply(req);
            case "/topichuati/app/huatiPlList.shtml":
                return joined(req);
            case "/topichuati/app/pkList.shtml": {
                List<Object> out = new ArrayList<>();
                for (Row pk : page(data.rows("pk"), req.page("num", "pageno"), 10)) {
                    Set<String> people = new HashSet<>();
                    for (Row c : store.table("pkComments").where("pkid", pk.s("id"))) {
                        people.add(c.s("userid"));
                    }
                    out.add(pk.with("cyrs", String.valueOf(people.size())));
                }
                return Reply.ok(map("pkList", out));
            }
            case "/topichuati/app/savePKPl.shtml":
                return pkComment(req);
            default:
                return null;
        }
    }

    private Row topic(String ztid) {
        return data.rows("huati.topics").stream().filter(t -> t.s("ztid").equals(ztid)).findFirst().orElse(null);
    }

    /** A topic with its live counts. */
    private Map<String, Object> topicRow(Row t) {
        Map<String, Object> r = new java.util.LinkedHashMap<>(t);
        r.put("dzsl", Community.ops(store, BK, t.s("ztid"), Community.LIKE));
        r.put("plsl", Community.comments(store, BK, t.s("ztid")));
        r.put("llsl", (int) t.n("llsl"));
        r.put("sfsc", "1");
        return r;
    }

    private Reply index(Request req) {
        String label = req.s("htbq");
        String type = req.s("htlx");
        List<Object> out = new ArrayList<>();
        for (Row t : page(data.rows("huati.topics"), req.page(), 10)) {
            if ((label.isEmpty() || "0".equals(label) || label.equals(t.s("htbq")))
                    && (type.isEmpty() || "0".equals(type) || type.equals(t.s("ztlx")))) {
                out.add(topicRow(t));
            }
        }
        return Reply.ok(map("topicList", out, "topicLabel", data.list("huati.labels")));
    }

    private Reply like(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        String ztid = req.s("bczid");
        if (topic(ztid) == null) {
            return Reply.fail("话题不存在");
        }
        if (Community.did(store, u.s("userid"), BK, ztid, Community.LIKE)) {
            return Reply.fail("您已经点过赞了");
        }
        store.table("topicOps").insert(Row.of("userid", u.s("userid"), "bk", BK, "bczid", ztid,
                "cznrlx", Community.LIKE, "cjsj", Values.now()));
        return Reply.ok(map("dzsl", Community.ops(store, BK, ztid, Community.LIKE)), "点赞成功");
    }

    private Reply reply(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        String ztid = req.s("ztid");
        String parent = req.s("bPlid");
        if (!parent.isEmpty()) {
            Row p = Community.comment(store, parent);
            if (p == null || !BK.equals(p.s("bk"))) {
                return Reply.fail("评论不存在");
            }
            ztid = p.s("ztid");
        }
        if (topic(ztid) == null) {
            return Reply.fail("话题不存在");
        }
        String nrlx = req.s("nrlx");
        Row pl = Row.of("bk", BK, "ztid", ztid, "userid", u.s("userid"), "nrlx", nrlx, "pllx", req.s("pllx"),
                "bplid", parent, "hfSslc", req.s("hfSslc"), "plsj", Values.now(), "nrtp", "", "bfsj", "");
        if ("2".equals(nrlx)) {
            String voice = saveFile("huati", req.s("text"), "amr");
            if (voice == null) {
                return Reply.fail("语音上传失败");
            }
            if (Values.toLong(req.s("bfsj")) < 1) {
                return Reply.fail("说话时间太短");
            }
            pl.put("text", voice);
            pl.put("bfsj", req.s("bfsj"));
        } else {
            if (req.s("text").isEmpty()) {
                return Reply.fail("请输入内容");
            }
            pl.put("text", req.s("text"));
            pl.put("nrtp", String.join(",", saveFiles("huati", req.list("nrtp"), "jpg")));
        }
        Row stored = store.table("topicComments").insert(pl);
        stored.put("plid", "PL" + stored.id());
        stored.put("lc", String.valueOf(Community.comments(store, BK, ztid)));
        addPoints(u, "jy", 2, "参与话题");
        return Reply.ok(map("plid", stored.s("plid")), "发布成功");
    }

    /** The topic replies a user wrote, newest first, with the topic (huati) and the writer (regUsers). */
    private Reply joined(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        List<Row> mine = store.table("topicComments").where("bk", BK, "userid", u.s("userid"));
        Collections.reverse(mine);
        List<Object> out = new ArrayList<>();
        for (Row c : page(mine, req.page(), 10)) {
            Row t = topic(c.s("ztid"));
            Map<String, Object> r = new java.util.LinkedHashMap<>(c);
            r.put("regUsers", Community.regUsers(store, data, u));
            r.put("huati", t == null ? map("sfsc", "2", "ztbt", "", "llsl", 0, "dzsl", 0, "plsl", 0) : topicRow(t));
            out.add(r);
        }
        return Reply.ok(map("topicList", out));
    }

    private Reply pkComment(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        Row pk = data.rows("pk").stream().filter(p -> p.s("id").equals(req.s("pkid"))).findFirst().orElse(null);
        if (pk == null) {
            return Reply.fail("PK不存在");
        }
        if ("0".equals(pk.s("jszt"))) {
            return Reply.fail("该PK已结束");
        }
        if (req.s("text").isEmpty()) {
            return Reply.fail("请输入内容");
        }
        if (!req.s("bplid").isEmpty() && store.table("pkComments").first("plid", req.s("bplid")) == null) {
            return Reply.fail("评论不存在");
        }
        Row c = store.table("pkComments").insert(Row.of("pkid", pk.s("id"), "userid", u.s("userid"), "text", req.s("text"),
                "imgs", String.join(",", saveFiles("pk", req.list("imgList"), "jpg")), "bplid", req.s("bplid"),
                "bpllc", req.s("bpllc"), "buserid", req.s("buserid"), "plsj", Values.now()));
        c.put("plid", "PK" + c.id());
        return Reply.ok(map("plid", c.s("plid")), "评论成功");
    }
}
