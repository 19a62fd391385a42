/*
 * Backend replacement (test class path only): /seven/* — publishing a voice post (a text post, type 1,
 * or a recorded voice sent as Base64, type 2) into a channel (tzgs 1, pdid) or a tribe (tzgs 2, blid).
 * A post in a tribe with a running prize activity wins coins from it once per user (yjlq 1, hdje).
 */
package com.eltalia.server.group;

import com.eltalia.server.Group;
import com.eltalia.server.Reply;
import com.eltalia.server.Request;
import com.eltalia.server.Row;
import com.eltalia.server.Values;

public class SevenGroup extends Group {

    @Override
    protected Reply handle(String path, Request req) {
        switch (path) {
            case "/seven/app/saveVoices.shtml":
                return save(req);
            default:
                return null;
        }
    }

    private Reply save(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        if (req.s("ztbt").isEmpty()) {
            return Reply.fail("标题不能为空");
        }
        if (req.s("ztnr").isEmpty()) {
            return Reply.fail("内容不能为空");
        }
        String type = req.s("type");
        String tzgs = req.s("tzgs");
        Row tribe = null;
        if ("2".equals(tzgs)) {
            tribe = store.table("tribes").get(req.s("blid"));
            if (tribe == null) {
                return Reply.fail("部落不存在");
            }
        } else if (req.s("pdid").isEmpty()) {
            return Reply.fail("请选择频道");
        }
        Row v = Row.of("userid", u.s("userid"), "ztbt", req.s("ztbt"), "type", type, "tzgs", tzgs,
                "blid", tribe == null ? "" : tribe.id(), "pdid", tribe == null ? req.s("pdid") : "",
                "lxmc", req.s("lxmc"), "tzly", req.s("tzly"), "dlxbs", req.s("dlxbs"), "xlxbs", req.s("xlxbs"),
                "bfsl", "0", "xhsl", "0", "hfsl", "0", "sftj", "0", "cjsj", Values.now());
        if ("2".equals(type)) {
            String file = saveFile("voice", req.s("ztnr"), "amr");
            if (file == null) {
                return Reply.fail("语音格式不正确");
            }
            v.put("yslj", file);
            v.put("ztnr", "");
            v.put("yssc", req.s("yssc"));
        } else if ("1".equals(type)) {
            v.put("ztnr", req.s("ztnr"));
            v.put("yslj", "");
            v.put("yssc", "");
        } else {
            return Reply.fail("帖子类型不正确");
        }
        store.table("voices").insert(v);
        return Reply.ok(reward(u, tribe), "发布成功");
    }

    /** A post during a running activity of the tribe wins coins, once per user and activity. */
    private Object reward(Row u, Row tribe) {
        Row prize = tribe == null ? null : Audio.openPrize(store, tribe.id());
        if (prize == null || !Audio.RUNNING.equals(Audio.state(store, prize)) || prize.n("syje") <= 0
                || store.table("tribePrizeClaims").first(r -> r.s("prizeid").equals(prize.id())
                && r.s("userid").equals(u.s("userid"))) != null) {
            return map("yjlq", "0", "hdje", "0");
        }
        long won = Audio.share(prize);
        prize.put("syje", String.valueOf(prize.n("syje") - won));
        store.table("tribePrizeClaims").insert(Row.of("prizeid", prize.id(), "userid", u.s("userid"),
                "hdje", String.valueOf(won), "cjsj", Values.now()));
        addPoints(u, "xb", won, "部落发帖奖励");
        return map("yjlq", "1", "hdje", String.valueOf(won));
    }
}
