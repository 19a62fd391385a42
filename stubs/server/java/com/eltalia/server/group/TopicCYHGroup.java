/*
 * Backend replacement (test class path only): /topicCYH/* — signing up for a car-club event (a post of
 * board "cyh"): the mobile's latest SMS code (from /login/app_getRadnomNum.shtml) must be given, one
 * sign-up per user and event, a note of at most 300 characters. The pass is a QR code of scanUrl
 * ("topicCYH/app/scan.shtml?cyid=<sign-up id>"), which the organiser's scanner posts back.
 */
package com.eltalia.server.group;

import com.eltalia.server.Group;
import com.eltalia.server.Reply;
import com.eltalia.server.Request;
import com.eltalia.server.Row;
import com.eltalia.server.Values;

import java.util.List;

public class TopicCYHGroup extends Group {

    @Override
    protected Reply handle(String path, Request req) {
        if (!path.equals("/topicCYH/app/join.shtml")) {
            return null;
        }
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        Row event = Community.post(store, req.s("ztid"));
        if (event == null || !"cyh".equals(event.s("bk"))) {
            return Reply.fail("活动不存在");
        }
        String mobile = req.s("usermobile");
        if (!Accounts.isMobile(mobile)) {
            return Reply.fail("请输入正确的手机号码");
        }
        List<Row> codes = store.table("smsCodes").where("mobile", mobile);
        Row last = codes.isEmpty() ? null : codes.get(codes.size() - 1);
        if (last == null || !last.s("randomNum").equals(req.s("authcode"))
                || System.currentTimeMillis() - last.n("time") > Accounts.CODE_MILLIS) {
            return Reply.fail("验证码不正确请重新输入");
        }
        if (req.s("ly").length() > 300) {
            return Reply.fail("留言不能超过300字");
        }
        String userid = u.s("userid");
        if (store.table("eventJoins").first(r -> r.s("userid").equals(userid) && r.s("ztid").equals(event.s("ztid"))) != null) {
            return Reply.fail("您已报名该活动");
        }
        Row j = store.table("eventJoins").insert(Row.of("ztid", event.s("ztid"), "userid", userid, "usermobile", mobile,
                "sfpl", req.s("sfpl"), "ly", req.s("ly"), "cjsj", Values.now()));
        String scanUrl = "topicCYH/app/scan.shtml?cyid=" + j.id();
        j.put("scanUrl", scanUrl);
        return Reply.ok(map("data", map("cyid", j.id(), "ztid", event.s("ztid"), "ztbt", event.s("ztbt")),
                "scanUrl", scanUrl, "alertMsg", "报名成功，凭二维码参加活动"), "报名成功");
    }
}
