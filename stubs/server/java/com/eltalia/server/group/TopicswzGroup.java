/*
 * Backend replacement (test class path only): /topicswz/* — the violation board (晒违章): the board list
 * (pxlx "1" newest, "2" most consoled, "3" most comments) with the consolation choices and the
 * moderators' picks, posting one of my violations (the posting check, then the post with its record
 * number, place and photos; a violation is shown once), and the board detail.
 * Posts live in table "topicPosts" (see Community).
 */
package com.eltalia.server.group;

import com.eltalia.server.Group;
import com.eltalia.server.Reply;
import com.eltalia.server.Request;
import com.eltalia.server.Row;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class TopicswzGroup extends Group {
    static final String BK = "swz";

    @Override
    protected Reply handle(String path, Request req) {
        switch (path) {
            case "/topicswz/app/index.shtml": {
                int page = req.page();
                Map<String, Object> o = map("swzList", Community.rows(store, data,
                        page(sorted(Community.posts(store, BK), req.s("pxlx")), page, 10), req.user()),
                        "pageno", String.valueOf(page));
                o.put("giftList", data.list("boards.swz.gifts"));
                o.put("bztjList", page == 1 ? Community.rows(store, data, page(recommended(), 1, 3), req.user()) : new ArrayList<>());
                o.put("bkxxMap", Community.heads(store, BK));
                o.put("bzxxList", Community.moderators(store, BK));
                List<Object> bq = new ArrayList<>();
                bq.add(Community.filter("排序方式", data.list("boards.swz.sorts")));
                o.put("bqList", bq);
                return Reply.ok(o);
            }
            case "/topicswz/app/moreBztj.shtml":
                return Reply.ok(map("swzList", Community.rows(store, data, page(recommended(), req.page(), 10), req.user()),
                        "pageno", String.valueOf(req.page())));
            case "/topicswz/app/posted.shtml":
                return post(req);
            case "/topicswz/app/plateDetail.shtml":
                return Reply.ok(Community.plate(store, data, BK));
            default:
                return null;
        }
    }

    /** Posts a moderator recommended (operation 7), most recommended first. */
    private List<Row> recommended() {
        List<Row> out = Community.posts(store, BK);
        out.removeIf(p -> Community.ops(store, BK, p.s("ztid"), Community.RECOMMEND) == 0);
        out.sort(Comparator.comparingInt((Row p) -> -Community.ops(store, BK, p.s("ztid"), Community.RECOMMEND)));
        return out;
    }

    private List<Row> sorted(List<Row> posts, String pxlx) {
        if ("2".equals(pxlx)) {
            posts.sort(Comparator.comparingInt((Row p) -> -Community.ops(store, BK, p.s("ztid"), Community.CONSOLE)));
        } else if ("3".equals(pxlx)) {
            posts.sort(Comparator.comparingInt((Row p) -> -Community.comments(store, BK, p.s("ztid"))));
        }
        return posts;
    }

    /** With only userid: may this user post (code 1)? With a post: record number, place and title are required. */
    private Reply post(Request req) {
        Row u = me(req);
        String refused = Community.mayPost(u);
        if (refused != null) {
            return Reply.fail(refused);
        }
        if (!req.has("dzjcxh") && !req.has("ztbt")) {
            return Reply.ok(map());
        }
        String xh = req.s("dzjcxh");
        if (xh.isEmpty()) {
            return Reply.fail("请选择要晒的违章");
        }
        if (req.s("ztbt").isEmpty()) {
            return Reply.fail("说点什么吧");
        }
        String userid = u.s("userid");
        if (store.table("topicPosts").first(p -> p.s("bk").equals(BK) && p.s("userid").equals(userid)
                && p.s("dzjcxh").equals(xh)) != null) {
            return Reply.fail("这条违章已经晒过了");
        }
        List<String> imgs = saveFiles("swz", req.list("imgList"), "jpg");
        Row p = Community.addPost(store, BK, u, Row.of("ztbt", req.s("ztbt"), "ztnr", req.s("ztbt"),
                "dzjcxh", xh, "wzdd", req.s("wzdd"), "nrtp", String.join(",", imgs)));
        addPoints(u, "jy", 5, "晒违章");
        return Reply.ok(map("ztid", p.s("ztid")), "发布成功");
    }
}
