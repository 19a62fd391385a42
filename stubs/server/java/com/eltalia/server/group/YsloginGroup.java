/*
 * Backend replacement (test class path only): /yslogin/* — counting a play of a voice post
 * (vocalThumbs type 3, sent when a post starts playing; table "voicePlays" keeps who played what).
 */
package com.eltalia.server.group;

import com.eltalia.server.Group;
import com.eltalia.server.Reply;
import com.eltalia.server.Request;
import com.eltalia.server.Row;
import com.eltalia.server.Values;

public class YsloginGroup extends Group {

    @Override
    protected Reply handle(String path, Request req) {
        switch (path) {
            case "/yslogin/app/vocalThumbs.shtml":
                return play(req);
            default:
                return null;
        }
    }

    private Reply play(Request req) {
        if (!"3".equals(req.s("type"))) {
            return Reply.fail("不支持的操作");
        }
        Row v = store.table("voices").get(req.s("tzid"));
        if (v == null) {
            return Reply.fail("帖子不存在");
        }
        v.put("bfsl", String.valueOf(v.n("bfsl") + 1));
        store.table("voicePlays").insert(Row.of("userid", req.user(), "tzid", v.id(), "cjsj", Values.now()));
        return Reply.ok(map("bfsl", v.s("bfsl")));
    }
}
