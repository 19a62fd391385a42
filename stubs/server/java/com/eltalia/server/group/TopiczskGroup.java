/*
 * Backend replacement (test class path only): /topiczsk/* — the knowledge base: the xxzj articles and the
 * posts of its boards worth keeping (recommended by a moderator, or questions that have their answer), newest
 * first, filtered by board (xzbq: xxzj, bbm, swz, ddd). A row names its board (ssbk) and holds the post
 * under the board's key ("topic" for articles).
 */
package com.eltalia.server.group;

import com.eltalia.server.Group;
import com.eltalia.server.Reply;
import com.eltalia.server.Request;
import com.eltalia.server.Row;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TopiczskGroup extends Group {
    static final String[][] BOARDS = {{"xxzj", "芯芯之家"}, {"bbm", "有问必答"}, {"swz", "晒违章"}, {"ddd", "滴滴哒"}};

    @Override
    protected Reply handle(String path, Request req) {
        if (!path.equals("/topiczsk/app/index.shtml")) {
            return null;
        }
        String board = req.s("xzbq");
        List<Object> rows = new ArrayList<>();
        if (board.isEmpty() || board.equals("xxzj")) {
            for (Row t : data.rows("xxzj.topicList")) {
                rows.add(article(t));
            }
        }
        for (Row p : store.table("topicPosts").all()) {
            boolean kept = Community.ops(store, p.s("bk"), p.s("ztid"), Community.RECOMMEND) > 0 || "2".equals(p.s("tzzk"));
            boolean knowledgeBoard = !labels(p.s("bk"), "").isEmpty(); // the list has rows for BOARDS only
            if (kept && knowledgeBoard && (board.isEmpty() || board.equals(p.s("bk")))) {
                Map<String, Object> r = Community.row(store, data, p, req.user());
                rows.add(0, map("ssbk", p.s("bk"), p.s("bk"), r, "regUsers", r.get("regUsers"), "postLabel", labels(p.s("bk"), p.s("tzbqm"))));
            }
        }
        List<Object> options = new ArrayList<>();
        for (String[] b : BOARDS) {
            options.add(map("sxbqm", b[1], "sxbqz", b[0]));
        }
        List<Object> bq = new ArrayList<>();
        bq.add(Community.filter("版块", options));
        int page = req.page();
        return Reply.ok(map("zskList", page(rows, page, 10), "pageno", String.valueOf(page), "bqList", bq,
                "ggwList", page == 1 ? data.list("boards.zsk.ggwList") : new ArrayList<>(), "ztbq", board));
    }

    /** An xxzj article as a knowledge row, with its live counts as numbers. */
    private Map<String, Object> article(Row t) {
        Map<String, Object> topic = new LinkedHashMap<>(t);
        @SuppressWarnings("unchecked")
        Map<String, Object> pc = t.get("postCount") instanceof Map
                ? new LinkedHashMap<>((Map<String, Object>) t.get("postCount")) : new LinkedHashMap<>();
        Community.counts(store, "xxzj", t.s("ztid"), pc);
        for (String k : new String[]{"llsl", "dzsl", "plsl", "fxsl"}) {
            pc.put(k, (int) com.eltalia.server.Values.toLong(pc.get(k)));
        }
        topic.put("postCount", pc);
        Map<String, Object> editor = map("userId", "", "nickName", "芯芯之家", "hdpurl", "", "rzclsl", 0, "dj", "",
                "medalUsers", new ArrayList<>());
        return map("ssbk", "xxzj", "topic", topic, "regUsers", editor, "postLabel", labels("xxzj", ""));
    }

    private static List<Object> labels(String bk, String tag) {
        List<Object> out = new ArrayList<>();
        for (String[] b : BOARDS) {
            if (b[0].equals(bk)) {
                out.add(map("tzbqm", b[1]));
            }
        }
        if (!tag.isEmpty()) {
            out.add(map("tzbqm", tag));
        }
        return out;
    }
}
