/*
 * Backend replacement (test class path only): /topicbbm/* — the Q&A board (有问必答): the board list with
 * its filters (state tzzk, question type xzwtlx, order xzpx), hot posts, the question tags and bounty
 * choices, asking a question (the posting check, then the question with a points bounty that is taken
 * from the asker's balance), and the board detail. Posts live in table "topicPosts" (see Community).
 */
package com.eltalia.server.group;

import com.eltalia.server.Group;
import com.eltalia.server.Reply;
import com.eltalia.server.Request;
import com.eltalia.server.Row;
import com.eltalia.server.Values;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class TopicbbmGroup extends Group {
    static final String BK = "bbm";

    @Override
    protected Reply handle(String path, Request req) {
        switch (path) {
            case "/topicbbm/app/index.shtml":
                return index(req);
            case "/topicbbm/app/moreHot.shtml":
                return Reply.ok(map("bqList", filters(), "bbmList",
                        Community.rows(store, data, page(sorted(hot(), req.s("xzpx")), req.page(), 10), req.user()),
                        "pageno", String.valueOf(req.page())));
            case "/topicbbm/app/listBbmBqAndJf.shtml": {
                Row u = me(req);
                if (u == null) {
                    return noUser();
                }
                List<Object> tags = new ArrayList<>();
                for (Row t : data.rows("boards.bbm.tags")) {
                    tags.add(t.with("ssmk", BK).with("sfyx", "1"));
                }
                return Reply.ok(map("bbmBqList", tags, "bbmJfList", data.list("boards.bbm.bounties"),
                        "dqyhjf", String.valueOf(u.n("creditsValue"))));
            }
            case "/topicbbm/app/posted.shtml":
                return post(req);
            case "/topicbbm/app/plateDetail.shtml":
                return Reply.ok(Community.plate(store, data, BK));
            default:
                return null;
        }
    }

    private Reply index(Request req) {
        List<Row> posts = Community.posts(store, BK);
        String state = req.s("tzzk");
        String type = req.s("xzwtlx");
        posts.removeIf(p -> !state.isEmpty() && !state.equals(p.s("tzzk")) || !type.isEmpty() && !type.equals(p.s("tzbq")));
        int page = req.page();
        Map<String, Object> o = map("bbmList", Community.rows(store, data, page(sorted(posts, req.s("xzpx")), page, 10), req.user()),
                "pageno", String.valueOf(page));
        o.put("bkxxMap", Community.heads(store, BK));
        o.put("bkrtList", page == 1 ? Community.rows(store, data, page(hot(), 1, 5), req.user()) : new ArrayList<>());
        o.put("ggwList", page == 1 ? data.list("boards.bbm.ggwList") : new ArrayList<>());
        o.put("bqList", filters());
        return Reply.ok(o);
    }

    /** The three filter groups of the board: state, question type, order. */
    private List<Object> filters() {
        List<Object> types = new ArrayList<>();
        types.add(map("sxbqm", "全部", "sxbqz", "0"));
        for (Row t : data.rows("boards.bbm.tags")) {
            types.add(map("sxbqm", t.s("tzbqm"), "sxbqz", t.s("tzbqdm")));
        }
        List<Object> out = new ArrayList<>();
        out.add(Community.filter("帖子状况", data.list("boards.bbm.states")));
        out.add(Community.filter("问题类型", types));
        out.add(Community.filter("选择排序", data.list("boards.bbm.sorts")));
        return out;
    }

    /** Posts by replies + likes, most first. */
    private List<Row> hot() {
        List<Row> posts = Community.posts(store, BK);
        posts.sort(Comparator.comparingInt((Row p) -> -(Community.comments(store, BK, p.s("ztid"))
                + Community.ops(store, BK, p.s("ztid"), Community.LIKE))));
        return posts;
    }

    /** xzpx: "2" highest bounty, "3" most replies, else newest first (the list order). */
    private List<Row> sorted(List<Row> posts, String xzpx) {
        if ("2".equals(xzpx)) {
            posts.sort(Comparator.comparingLong((Row p) -> -p.n("xsjf")));
        } else if ("3".equals(xzpx)) {
            posts.sort(Comparator.comparingInt((Row p) -> -Community.comments(store, BK, p.s("ztid"))));
        }
        return posts;
    }

    /**
     * With only userid: may this user ask (code 1)? With a question: tag, text and a bounty of the
     * board's choices within the user's points are required; the bounty is taken from the balance.
     */
    private Reply post(Request req) {
        Row u = me(req);
        String refused = Community.mayPost(u);
        if (refused != null) {
            return Reply.fail(refused);
        }
        if (!req.has("ztbt") && !req.has("xsjf")) {
            return Reply.ok(map("dqyhjf", String.valueOf(u.n("creditsValue"))));
        }
        String tag = req.s("tzbq");
        Row t = data.rows("boards.bbm.tags").stream().filter(r -> r.s("tzbqdm").equals(tag)).findFirst().orElse(null);
        if (t == null) {
            return Reply.fail("请选择问题类型");
        }
        if (req.s("ztbt").isEmpty()) {
            return Reply.fail("请输入正文内容");
        }
        String bounty = req.s("xsjf");
        if (!data.list("boards.bbm.bounties").contains(bounty)) {
            return Reply.fail("请先选择悬赏积分");
        }
        long xsjf = Values.toLong(bounty);
        if (xsjf > u.n("creditsValue")) {
            return Reply.fail("积分不足，当前积分" + u.n("creditsValue"));
        }
        List<String> imgs = saveFiles("bbm", req.list("imgList"), "jpg");
        if (imgs.size() > 6) {
            return Reply.fail("最多上传6张图片");
        }
        Row p = Community.addPost(store, BK, u, Row.of("ztbt", req.s("ztbt"), "ztnr", req.s("ztbt"),
                "tzbq", tag, "tzbqm", t.s("tzbqm"), "xsjf", String.valueOf(xsjf), "nrtp", String.join(",", imgs)));
        addPoints(u, "jf", -xsjf, "悬赏提问");
        addPoints(u, "jy", 5, "发帖");
        return Reply.ok(map("ztid", p.s("ztid")), "发布成功");
    }
}
