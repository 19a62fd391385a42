/*
 * Backend replacement (test class path only): /solrSearch/* — searching the community: titles and texts
 * of the xxzj articles, the board posts and the circle posts that contain the keywords (type: "" all,
 * "xxzj", "bbm", "swz", "xq" the circle), newest first; suggestions are the matching titles.
 */
package com.eltalia.server.group;

import com.eltalia.server.Group;
import com.eltalia.server.Reply;
import com.eltalia.server.Request;
import com.eltalia.server.Row;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SolrSearchGroup extends Group {

    @Override
    protected boolean open(String path) {
        return true;
    }

    @Override
    protected Reply handle(String path, Request req) {
        switch (path) {
            case "/solrSearch/app/suggestList.shtml": {
                List<Object> titles = new ArrayList<>();
                for (Map<String, Object> r : found(req.s("keywords"), "")) {
                    if (titles.size() < 10 && !titles.contains(r.get("title"))) {
                        titles.add(r.get("title"));
                    }
                }
                return Reply.ok(map("suggestList", titles));
            }
            case "/solrSearch/app/searchContentList.shtml": {
                String words = req.s("keywords");
                if (words.isEmpty()) {
                    return Reply.fail("请输入搜索关键字");
                }
                List<Map<String, Object>> all = found(words, req.s("type"));
                if (all.isEmpty()) {
                    return Reply.fail("没有找到相关内容");
                }
                return Reply.ok(map("contentsList", page(all, req.page("pageNum"), 10)));
            }
            default:
                return null;
        }
    }

    private static boolean has(String text, String words) {
        return !words.isEmpty() && text.contains(words);
    }

    private List<Map<String, Object>> found(String words, String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (type.isEmpty() || type.equals("xq")) {
            for (Row m : store.table("movements").all()) {
                if (has(m.s("content"), words)) {
                    Row u = store.user(m.s("userId"));
                    out.add(0, result("xyq", m.id(), m.s("content"), m.s("content"), m.s("sendTime"), u, null));
                }
            }
        }
        for (Row p : store.table("topicPosts").all()) {
            if ((type.isEmpty() || type.equals(p.s("bk"))) && (has(p.s("ztbt"), words) || has(p.s("ztnr"), words))) {
                out.add(0, result(p.s("bk"), p.s("ztid"), p.s("ztbt"), p.s("ztnr"), p.s("cjsj"), store.user(p.s("userid")),
                        Community.postCount(store, p)));
            }
        }
        if (type.isEmpty() || type.equals("xxzj")) {
            for (Row t : data.rows("xxzj.topicList")) {
                if (has(t.s("ztbt"), words) || has(t.s("ztfbt"), words)) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> pc = t.get("postCount") instanceof Map ? (Map<String, Object>) t.get("postCount") : map();
                    out.add(result("xxzj", t.s("ztid"), t.s("ztbt"), t.s("ztfbt"), t.s("cjsj"), null, pc));
                }
            }
        }
        return out;
    }

    private Map<String, Object> result(String type, String id, String title, String content, String time, Row author,
                                       Map<String, Object> pc) {
        Map<String, Object> r = map("type", type, "id", id, "title", title, "content", content, "cjsj", time,
                "userId", author == null ? "" : author.s("userid"), "userNickName", author == null ? "芯芯之家" : author.s("nickName"),
                "userTx", author == null ? "" : author.s("hdpurl"), "bbmZjdarMc", "");
        for (String k : new String[]{"fwlj", "fxlj", "fxtp", "fxbt", "fxfbt"}) {
            r.put(k, pc == null || pc.get(k) == null ? "" : pc.get(k));
        }
        return r;
    }
}
