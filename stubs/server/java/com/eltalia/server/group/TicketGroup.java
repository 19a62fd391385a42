/*
 * Backend replacement (test class path only): /ticket/* — redeeming a coupon code (the codes come from
 * the data file, each once per user) and the red packet of a paid order.
 */
package com.eltalia.server.group;

import com.eltalia.server.Group;
import com.eltalia.server.Reply;
import com.eltalia.server.Request;
import com.eltalia.server.Row;
import com.eltalia.server.Values;

import java.util.Map;

public class TicketGroup extends Group {

    @Override
    protected Reply handle(String path, Request req) {
        switch (path) {
            case "/ticket/app/conversionTicket.shtml": {
                Row u = me(req);
                if (u == null) {
                    return noUser();
                }
                String code = req.s("code").toUpperCase();
                Map<String, Object> t = data.entry("ticketCodes", code);
                if (t == null) {
                    return Reply.fail("兑换码不存在");
                }
                if (store.table("coupons").first(c -> c.s("userid").equals(u.s("userid"))
                        && c.s("code").equals(code)) != null) {
                    return Reply.fail("该兑换码已使用");
                }
                Row def = new Row(t);
                long days = def.n("days") <= 0 ? 30 : def.n("days");
                Row c = store.table("coupons").insert(Row.of("userid", u.s("userid"), "code", code,
                        "yhqm", code + "-" + u.s("userid"), "yhqje", def.s("yhqje"), "yhlx", def.s("yhlx"),
                        "zhkz", def.s("zhkz"), "zddk", def.s("zddk"), "rangeCode", def.s("rangeCode"),
                        "lqsj", Values.today(),
                        "gqsj", Values.format("yyyy-MM-dd", System.currentTimeMillis() + days * 24 * 3600 * 1000),
                        "ticket_flag", "1", "zls_flag", "1", "type", def.s("type"), "used", "0"));
                return Reply.ok(map("ticket_id", c.id()), "兑换成功");
            }
            case "/ticket/h5/getTicketShareInfo.shtml": {
                Row o = Orders.find(store, req.s("ordernumber"));
                if (o == null || o.s("rpkId").isEmpty()) {
                    return Reply.fail("暂无可分享的红包");
                }
                Row r = store.table("redPackets").first("rpkId", o.s("rpkId"));
                return Reply.ok(map("rpkId", o.s("rpkId"), "num", r == null ? "0" : r.s("num"),
                        "ordernumber", o.s("ordernumber")));
            }
            default:
                return null;
        }
    }
}
