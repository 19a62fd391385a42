/*
 * Backend replacement (test class path only): /pay/* — the cashier: saved bank cards, starting a
 * payment (the payment message is handed to the provider's SDK stand-in, which answers unpaid), and
 * confirming it. A payment becomes paid only when test code says so (BackendServer.setPaymentPaid);
 * payConfirm then marks the order paid.
 */
package com.eltalia.server.group;

import com.eltalia.server.Group;
import com.eltalia.server.Json;
import com.eltalia.server.Reply;
import com.eltalia.server.Request;
import com.eltalia.server.Row;
import com.eltalia.server.Values;

import java.util.ArrayList;
import java.util.List;

public class PayGroup extends Group {

    @Override
    protected Reply handle(String path, Request req) {
        switch (path) {
            case "/pay/app/queryCard.shtml": {
                List<Object> out = new ArrayList<>();
                for (Row c : store.table("cards").where("userid", req.user())) {
                    out.add(c.pick("cardId", "bindId", "bankName", "lastNumber"));
                }
                return Reply.ok(map("result", out));
            }
            case "/pay/app/delCard.shtml": {
                int n = 0;
                for (Object id : req.list("bindIdList")) {
                    n += store.table("cards").removeIf(c -> c.s("userid").equals(req.user())
                            && c.s("bindId").equals(String.valueOf(id)));
                }
                return n == 0 ? Reply.fail("银行卡不存在") : Reply.ok(null, "删除成功");
            }
            case "/pay/app/pay.shtml":
                return pay(req);
            case "/pay/app/payConfirm.shtml":
                return confirm(req);
            default:
                return null;
        }
    }

    private Reply pay(Request req) {
        Row o = Orders.find(store, req.s("orderId"));
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        if ("1".equals(o.s("status"))) {
            return Reply.fail("订单已支付");
        }
        if (!"0".equals(o.s("status")) || Orders.secondsLeft(o) <= 0) {
            return Reply.fail("订单已超时！请重新下单");
        }
        String method = req.s("payMethod");
        if (!method.matches("[0-3]")) {
            return Reply.fail("请选择支付方式");
        }
        String cardId = "";
        if ("2".equals(method) || "3".equals(method)) {
            String cardno = req.s("cardno");
            Row card = store.table("cards").first(c -> c.s("userid").equals(o.s("userid"))
                    && (c.s("cardId").equals(cardno) || c.s("cardNumber").equals(cardno)));
            if (card == null) {
                if (!cardno.matches("\\d{13,19}")) {
                    return Reply.fail("请选择银行卡");
                }
                card = store.table("cards").insert(Row.of("userid", o.s("userid"), "cardNumber", cardno,
                        "bankName", "银行卡", "lastNumber", cardno.substring(cardno.length() - 4)));
                card.put("cardId", "C" + card.id());
                card.put("bindId", "B" + card.id());
            }
            cardId = card.s("cardId");
        }
        Row p = store.table("payments").insert(Row.of("orderId", o.s("ordernumber"), "payType", req.s("payType"),
                "payMethod", method, "amount", o.s("payamount"), "cardId", cardId, "status", "unpaid",
                "cjsj", Values.now()));
        p.put("payId", "P" + Values.format("yyyyMMddHHmmss", System.currentTimeMillis()) + p.id());
        String amount = o.s("payamount");
        String payMsg;
        switch (method) {
            case "0":
                payMsg = "out_trade_no=" + p.s("payId") + "&total_amount=" + amount + "&subject=" + o.s("ordernumber");
                break;
            case "1":
                // The appid and partnerid fall back to placeholder text, prepayid is this stub's
                // own payId, and sign is random digits, not a signature over the other fields, so
                // this message would not pass WeChat Pay's own check.
                payMsg = Json.write(map("appid", data.s("wxAppId", "YOUR_WX_APP_ID"), "partnerid",
                        data.s("wxPartnerId", "YOUR_WX_PARTNER_ID"), "prepayid", p.s("payId"), "package", "Sign=WXPay",
                        "noncestr", store.digits(16), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                        "sign", store.digits(32)));
                break;
            default:
                payMsg = p.s("payId");
        }
        return Reply.ok(map("payMsg", payMsg, "payId", p.s("payId")));
    }

    private Reply confirm(Request req) {
        Row p = store.table("payments").first("payId", req.s("payId"));
        if (p == null || !p.s("orderId").equals(req.s("orderId"))) {
            return Reply.fail("支付记录不存在");
        }
        Row o = Orders.find(store, p.s("orderId"));
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        if (!"paid".equals(p.s("status"))) {
            return Reply.fail("支付未完成");
        }
        if ("2".equals(o.s("status"))) {
            return Reply.fail("订单已取消");
        }
        Orders.paid(server, store, o);
        o.put("payId", p.s("payId"));
        return Reply.ok(map("payID", p.s("payId"), "ordernumber", o.s("ordernumber")), "支付成功");
    }
}
