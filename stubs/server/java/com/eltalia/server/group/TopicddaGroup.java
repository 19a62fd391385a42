/*
 * Backend replacement (test class path only): /topicdda/* — the travel board (滴滴哒): the board list with
 * its four filters (order pxlx, kind ztbq, recommended sftj, type zlpx), the recommended strip, posting
 * (only userid: the posting check; ztlx "1" a quick post with photos imgs, ztlx "2" a travel guide with
 * place ggd, month tjyf, body ztnr and its pictures nrtp {path in the body: Base64}), and the board detail.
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

public class TopicddaGroup extends Group {
    static final String BK = "ddd";

    @Override
    protected Reply handle(String path, Request req) {
        switch (path) {
            case "/topicdda/app/index.shtml":
            case "/topicdda/app/DddTj.shtml":
                return index(req, path.endsWith("DddTj.shtml"));
            case "/topicdda/app/saveDda.shtml":
                return post(req);
            case "/topicdda/app/plateDetail.shtml":
                return Reply.ok(Community.plate(store, data, BK));
            default:
                return null;
        }
    }

    private Reply index(Request req, boolean onlyRecommended) {
        List<Row> posts = Community.posts(store, BK);
        String kind = req.s("ztbq");
        boolean recommended = onlyRecommended || "2".equals(req.s("sftj"));
        posts.removeIf(p -> !kind.isEmpty() && !"0".equals(kind) && !kind.equals(p.s("ztlx"))
                || recommended && Community.ops(store, BK, p.s("ztid"), Community.RECOMMEND) == 0);
        if ("2".equals(req.s("pxlx"))) {
            posts.sort(Comparator.comparingInt((Row p) -> -Community.ops(store, BK, p.s("ztid"), Community.RECOMMEND)));
        }
        int page = req.page();
        Map<String, Object> o = map("ddaList", ddaRows(page(posts, page, 10), req.user()), "pageno", String.valueOf(page));
        List<Row> tj = Community.posts(store, BK);
        tj.removeIf(p -> Community.ops(store, BK, p.s("ztid"), Community.RECOMMEND) == 0);
        o.put("tjDdaList", page == 1 ? ddaRows(page(tj, 1, 5), req.user()) : new ArrayList<>());
        o.put("bzxx", Community.heads(store, BK));
        List<Object> bq = new ArrayList<>();
        bq.add(Community.filter("排序", data.list("boards.ddd.sorts")));
        bq.add(Community.filter("类型", data.list("boards.ddd.tags")));
        bq.add(Community.filter("推荐", List.of(map("sxbqm", "全部", "sxbqz", "1"), map("sxbqm", "已推荐", "sxbqz", "2"))));
        bq.add(Community.filter("资料", List.of(map("sxbqm", "全部", "sxbqz", "0"))));
        o.put("bqList", bq);
        return Reply.ok(o);
    }

    /** Board rows plus sftj ("2" recommended) and dqsfcz (the viewer recommended or gave a gift: "1"). */
    private List<Object> ddaRows(List<Row> posts, String viewer) {
        List<Object> out = new ArrayList<>();
        for (Row p : posts) {
            Map<String, Object> r = Community.row(store, data, p, viewer);
            String ztid = p.s("ztid");
            r.put("sftj", Community.ops(store, BK, ztid, Community.RECOMMEND) > 0 ? "2" : "1");
            r.put("dqsfcz", Community.did(store, viewer, BK, ztid, Community.RECOMMEND)
                    || Community.did(store, viewer, BK, ztid, Community.GIFT) ? "1" : "0");
            out.add(r);
        }
        return out;
    }

    private Reply post(Request req) {
        Row u = me(req);
        String refused = Community.mayPost(u);
        if (refused != null) {
            return Reply.fail(refused);
        }
        String kind = req.s("ztlx");
        if (kind.isEmpty()) {
            return Reply.ok(map());
        }
        if (req.s("ztbt").isEmpty()) {
            return Reply.fail("1".equals(kind) ? "说点什么吧" : "请输入标题");
        }
        Row fields = Row.of("ztlx", kind, "ztbt", req.s("ztbt"), "tzbqm", "1".equals(kind) ? "随手拍" : "旅游攻略");
        if ("1".equals(kind)) {
            List<String> imgs = saveFiles("ddd", req.list("imgs"), "jpg");
            if (imgs.size() > 6) {
                return Reply.fail("最多上传6张图片");
            }
            fields.put("ztnr", req.s("ztbt"));
            fields.put("nrtp", String.join(",", imgs));
        } else if ("2".equals(kind)) {
            if (req.s("ggd").isEmpty() || req.s("tjyf").isEmpty()) {
                return Reply.fail("请选择攻略地和推荐出游时间");
            }
            if (req.s("ztnr").isEmpty()) {
                return Reply.fail("请输入内容");
            }
            String body = req.s("ztnr");
            List<String> imgs = new ArrayList<>();
            for (Map.Entry<String, Object> e : req.obj("nrtp").entrySet()) {
                String id = saveFile("ddd", e.getValue(), "jpg");
                if (id != null) {
                    imgs.add(id);
                    body = body.replace(e.getKey(), id); // the picture's place in the body names the stored file
                }
            }
            fields.put("ggd", req.s("ggd"));
            fields.put("tjyf", req.s("tjyf"));
            fields.put("ztnr", body);
            fields.put("nrtp", String.join(",", imgs));
        } else {
            return Reply.fail("帖子类型不正确");
        }
        Row p = Community.addPost(store, BK, u, fields);
        addPoints(u, "jy", 5, "发帖");
        return Reply.ok(map("ztid", p.s("ztid")), "发布成功");
    }
}
