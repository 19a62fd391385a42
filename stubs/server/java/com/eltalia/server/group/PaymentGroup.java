/*
 * Backend replacement (test class path only): /payment/* — turning mobile-operator points into coins (xb).
 */
package com.eltalia.server.group;

import com.eltalia.server.Group;
import com.eltalia.server.Reply;
import com.eltalia.server.Request;
import com.eltalia.server.Row;
import com.eltalia.server.Values;

import java.util.Map;

public class PaymentGroup extends Group {

    @Override
    protected Reply handle(String path, Request req) {
        if (!path.equals("/payment/app/ydCreditsRecharge.shtml")) {
            return null;
        }
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        String phone = req.s("phone");
        Map<String, Object> acc = data.entry("mobilePoints", phone);
        if (acc == null) {
            return Reply.fail("该手机号不支持积分兑换");
        }
        // the app checks the typed code itself; the operator must have sent one
        if (!WzcxGroup.operatorCodeSent(store, phone)) {
            return Reply.fail("请先获取验证码");
        }
        long count = Values.toLong(req.s("count"));
        long ratio = Values.toLong(String.valueOf(acc.getOrDefault("exchangeRatio", "100:1")).split(":")[0]);
        if (count <= 0) {
            return Reply.fail("请选择兑换数量");
        }
        if (count * ratio > WzcxGroup.operatorBalance(store, data, phone)) {
            return Reply.fail("积分不足");
        }
        store.table("operatorUse").insert(Row.of("phone", phone, "points", String.valueOf(count * ratio),
                "userid", u.s("userid"), "cjsj", Values.now()));
        addPoints(u, "xb", count, "移动积分兑换芯币");
        return Reply.ok(map("xb", u.s("xb")), "兑换成功");
    }
}
