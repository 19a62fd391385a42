/*
 * Backend replacement (test class path only): /topic/* — applying to moderate a board and the post labels
 * of a board.
 *   applyModerator with only userid asks whether the user may apply: types "1" (already a moderator or an
 *   application is waiting; remark says which), "-2" (level below the one the data file's "sqbz" privilege
 *   names), "0" (may apply). With the form (board, name, phone, emergency contact, both ID photos) it keeps
 *   the application (table "moderatorApplies", status "0" waiting) and answers types "1" with the remark.
 */
package com.eltalia.server.group;

import com.eltalia.server.Group;
import com.eltalia.server.Reply;
import com.eltalia.server.Request;
import com.eltalia.server.Row;
import com.eltalia.server.Values;

import java.util.ArrayList;
import java.util.List;

public class TopicGroup extends Group {
    static final List<String> BOARDS = List.of("bbm", "ddd", "swz", "cyh");

    @Override
    protected Reply handle(String path, Request req) {
        switch (path) {
            case "/topic/app/applyModerator.shtml":
                return apply(req);
            case "/topic/app/tzbq.shtml": {
                List<Object> tags = new ArrayList<>();
                for (Row t : data.rows("boards." + req.s("ssmk") + ".tags")) {
                    tags.add(t);
                }
                return Reply.ok(map("bqList", tags));
            }
            default:
                return null;
        }
    }

    private Reply apply(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        String userid = u.s("userid");
        Row mod = store.table("moderators").first(r -> r.s("userid").equals(userid) && r.s("status").equals("1"));
        if (mod != null) {
            return Reply.ok(map("types", "1", "remark", "您已是" + Community.board(data, mod.s("bk")).getOrDefault("bkmc", "")
                    + "版主"));
        }
        if (store.table("moderatorApplies").first(r -> r.s("userid").equals(userid) && r.s("status").equals("0")) != null) {
            return Reply.ok(map("types", "1", "remark", "您的版主申请正在审核中，请耐心等待"));
        }
        Row need = data.rows("privileges").stream().filter(p -> p.s("tqdm").equals("sqbz")).findFirst().orElse(null);
        if (need != null) {
            int have = (int) Accounts.level(data, u.n("jyz")).n("rank");
            int want = Accounts.rankOf(data, need.s("rank"));
            if (have < want) {
                String name = data.rows("levels").get(want).s("name");
                return new Reply("1", name + "及以上等级才能申请版主", map("types", "-2", "remark", ""));
            }
        }
        if (!req.has("zsxm") && !req.has("sqbk")) {
            return Reply.ok(map("types", "0", "remark", ""));
        }
        String bk = req.s("sqbk");
        if (!BOARDS.contains(bk)) {
            return Reply.fail("请选择版主类型");
        }
        if (req.s("zsxm").isEmpty()) {
            return Reply.fail("请填写身份证上的姓名");
        }
        if (!Accounts.isMobile(req.s("sqrdh")) || !Accounts.isMobile(req.s("jjlxdh"))) {
            return Reply.fail("请输入正确的手机号码");
        }
        if (req.s("jjlxr").isEmpty()) {
            return Reply.fail("请填写紧急联系人的姓名");
        }
        String front = saveFile("moderator", req.s("sfz"), "jpg");
        String back = saveFile("moderator", req.s("sfzf"), "jpg");
        if (front == null || back == null) {
            return Reply.fail("请上传身份证照片");
        }
        store.table("moderatorApplies").insert(Row.of("userid", userid, "bk", bk, "zsxm", req.s("zsxm"),
                "sqrqq", req.s("sqrqq"), "sqrdh", req.s("sqrdh"), "jjlxr", req.s("jjlxr"), "jjlxdh", req.s("jjlxdh"),
                "sqly", req.s("sqly"), "sfz", front, "sfzf", back, "status", "0", "cjsj", Values.now()));
        return Reply.ok(map("types", "1", "remark", "申请已提交，我们会在3个工作日内审核，请保持电话畅通"), "提交成功");
    }
}
