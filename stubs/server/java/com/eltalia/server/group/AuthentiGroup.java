/*
 * Backend replacement (test class path only): /authenti/* — merchant certification. With only userid:
 * may this user apply (not yet a merchant, no application waiting)? With the merchant's data (name,
 * contact, phone, emergency contact, licence number, address and the licence photo yyzz) the
 * application is kept (table "authentis", rzzt "tjcg" submitted) and rzts tells what happens next.
 */
package com.eltalia.server.group;

import com.eltalia.server.Group;
import com.eltalia.server.Reply;
import com.eltalia.server.Request;
import com.eltalia.server.Row;
import com.eltalia.server.Values;

public class AuthentiGroup extends Group {

    @Override
    protected Reply handle(String path, Request req) {
        if (!path.equals("/authenti/app/saveAuthenti.shtml")) {
            return null;
        }
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        if ("1".equals(u.s("userType"))) {
            return Reply.fail("你已是商家用户");
        }
        String userid = u.s("userid");
        if (store.table("authentis").first(r -> r.s("userid").equals(userid) && r.s("rzzt").equals("tjcg")) != null) {
            return Reply.fail("您的认证资料正在审核中");
        }
        if (!req.has("yyzzhm") && !req.has("yyzz")) {
            return Reply.ok(map());
        }
        if (req.s("sjmc").isEmpty() || req.s("lxrxm").isEmpty()) {
            return Reply.fail("请填写商家名称和联系人");
        }
        if (!Accounts.isMobile(req.s("lxrdh")) || !Accounts.isMobile(req.s("jjlxdh"))) {
            return Reply.fail("请输入正确的手机号码");
        }
        if (req.s("yyzzhm").isEmpty() || req.s("yydz").isEmpty()) {
            return Reply.fail("请填写营业执照号码和注册地址");
        }
        String photo = saveFile("authenti", req.s("yyzz"), "jpg");
        if (photo == null) {
            return Reply.fail("请上传营业执照图片");
        }
        store.table("authentis").insert(Row.of("userid", userid, "sjmc", req.s("sjmc"), "lxrxm", req.s("lxrxm"),
                "lxrdh", req.s("lxrdh"), "jjlxr", req.s("jjlxr"), "jjlxdh", req.s("jjlxdh"), "qq", req.s("qq"),
                "yyzzhm", req.s("yyzzhm"), "yydz", req.s("yydz"), "yyzz", photo, "rzzt", "tjcg", "cjsj", Values.now()));
        return Reply.ok(map("rzzt", "tjcg", "rzts", "您的认证资料已提交，我们将在3个工作日内完成审核"), "提交成功");
    }
}
