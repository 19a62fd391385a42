/*
 * Backend replacement (test class path only): /shipping/* — a user's shipping addresses (table
 * "addresses": id, userid, name, phone, city, address, useFlag "1" the default). A user's first address
 * becomes the default; one default at a time; deleting the default makes the oldest remaining one the
 * default.
 */
package com.eltalia.server.group;

import com.eltalia.server.Group;
import com.eltalia.server.Reply;
import com.eltalia.server.Request;
import com.eltalia.server.Row;
import com.eltalia.server.Values;

import java.util.ArrayList;
import java.util.List;

public class ShippingGroup extends Group {

    @Override
    protected Reply handle(String path, Request req) {
        switch (path) {
            case "/shipping/app/appListUserShipping.shtml": {
                List<Object> out = new ArrayList<>();
                for (Row a : store.table("addresses").where("userid", req.user())) {
                    out.add(a.pick("id", "name", "phone", "city", "address", "useFlag"));
                }
                return Reply.ok(out);
            }
            case "/shipping/app/appAddShippingAddr.shtml":
                return save(req, null);
            case "/shipping/app/appUpdateShippingAddr.shtml": {
                Row a = mine(req);
                return a == null ? Reply.fail("地址不存在") : save(req, a);
            }
            case "/shipping/app/appUpdateDefaultAddr.shtml": {
                Row a = mine(req);
                if (a == null) {
                    return Reply.fail("地址不存在");
                }
                makeDefault(a);
                return Reply.ok(null, "设置成功");
            }
            case "/shipping/app/appDeleteShippingAddr.shtml": {
                Row a = mine(req);
                if (a == null) {
                    return Reply.fail("地址不存在");
                }
                store.table("addresses").remove(a);
                List<Row> left = store.table("addresses").where("userid", a.s("userid"));
                if ("1".equals(a.s("useFlag")) && !left.isEmpty()) {
                    makeDefault(left.get(0));
                }
                return Reply.ok(null, "删除成功");
            }
            default:
                return null;
        }
    }

    /** The address of the request's id when it belongs to the acting user. */
    private Row mine(Request req) {
        Row a = store.table("addresses").get(req.s("id"));
        return a != null && a.s("userid").equals(req.tokenUser == null ? req.user() : req.tokenUser) ? a : null;
    }

    private void makeDefault(Row a) {
        for (Row o : store.table("addresses").where("userid", a.s("userid"))) {
            o.put("useFlag", o == a ? "1" : "0");
        }
    }

    private Reply save(Request req, Row a) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        if (req.s("name").isEmpty()) {
            return Reply.fail("请填写收货人姓名");
        }
        if (!Accounts.isMobile(req.s("phone"))) {
            return Reply.fail("请填写正确的手机号码");
        }
        if (req.s("city").isEmpty() || req.s("address").isEmpty()) {
            return Reply.fail("请填写所在地区和详细地址");
        }
        boolean first = store.table("addresses").where("userid", u.s("userid")).isEmpty();
        if (a == null) {
            a = store.table("addresses").insert(Row.of("userid", u.s("userid"), "useFlag", "0", "cjsj", Values.now()));
        }
        a.put("name", req.s("name"));
        a.put("phone", req.s("phone"));
        a.put("city", req.s("city"));
        a.put("address", req.s("address"));
        if (first || "1".equals(req.s("useFlag"))) {
            makeDefault(a);
        }
        return Reply.ok(map("id", a.id()), "保存成功");
    }
}
