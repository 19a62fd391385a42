/*
 * Backend replacement (test class path only): payment orders shared by the groups (violation fines
 * "wzzf", decision letters "wzjdszf", and any other payType a group creates). An order stays unpaid
 * until /pay/app/payConfirm.shtml follows a payment that is paid (see BackendServer.setPaymentPaid);
 * an order with nothing left to pay is paid when it is made.
 */
package com.eltalia.server.group;

import com.eltalia.server.BackendServer;
import com.eltalia.server.Reply;
import com.eltalia.server.Row;
import com.eltalia.server.Store;
import com.eltalia.server.Values;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

final class Orders {
    /** Seconds an order may stay unpaid. */
    static final long VALID_SECONDS = 15 * 60;
    /** Points (积分) worth one yuan when paying with points. */
    static final long CREDITS_PER_YUAN = 1000;

    private Orders() {
    }

    static Row create(Store store, String userid, String payType, String prefix) {
        String no = prefix + Values.format("yyyyMMddHHmmss", System.currentTimeMillis())
                + store.next("ordernumber", 1001);
        long now = System.currentTimeMillis();
        return store.table("orders").insert(Row.of("ordernumber", no, "userid", userid, "payType", payType,
                "status", "0", "orderdate", Values.now(), "expire", now + VALID_SECONDS * 1000,
                "orderamount", "0", "deducttype", "n", "deductamount", "0", "payamount", "0", "refundamount", "0",
                "ticket_id", "", "rpkId", ""));
    }

    static Row find(Store store, String ordernumber) {
        return store.table("orders").first("ordernumber", ordernumber);
    }

    /** Seconds left to pay ("0" when paid, cancelled or timed out). */
    static long secondsLeft(Row o) {
        if (!"0".equals(o.s("status"))) {
            return 0;
        }
        return Math.max(0, (o.n("expire") - System.currentTimeMillis()) / 1000);
    }

    /** The text the order lists show. */
    static String desc(Row o) {
        switch (o.s("status")) {
            case "1":
                return "处理成功";
            case "2":
                return "已取消";
            default:
                return secondsLeft(o) > 0 ? "待支付" : "支付超时";
        }
    }

    /**
     * Applies a deduction to an order of amount total: n (none), dkq (a coupon of the user),
     * xb (coins, 1 coin = 1 yuan), cztjf (points, CREDITS_PER_YUAN each). Takes the coupon/coins/points
     * from the user; returns an error reply or null.
     */
    static Reply deduct(Store store, Row user, Row order, String type, String amount, String ticketId) {
        BigDecimal total = Values.money(order.get("orderamount"));
        BigDecimal off = BigDecimal.ZERO;
        switch (type.isEmpty() ? "n" : type) {
            case "n":
                break;
            case "dkq": {
                // the cashier screens send the coupon's code (yhqm) as ticket_id; its row id is accepted too
                Row c = store.table("coupons").first(r -> (r.id().equals(ticketId) || r.s("yhqm").equals(ticketId))
                        && r.s("userid").equals(user.s("userid")));
                if (c == null) {
                    return Reply.fail("优惠券不存在");
                }
                String zt = UserInfoGroup.couponState(c);
                if (!"0".equals(zt) && !"4".equals(zt)) {
                    return Reply.fail("优惠券不可用");
                }
                if ("3".equals(c.s("yhlx"))) {
                    BigDecimal rate = Values.money(c.get("zhkz")).divide(BigDecimal.TEN, 4, RoundingMode.HALF_UP);
                    off = total.subtract(total.multiply(rate)).setScale(2, RoundingMode.HALF_UP);
                    if (!c.s("zddk").isEmpty()) {
                        off = off.min(Values.money(c.get("zddk")));
                    }
                } else {
                    off = Values.money(c.get("yhqje"));
                }
                c.put("used", "1");
                c.put("usedBy", order.s("ordernumber"));
                order.put("ticket_id", c.id());
                break;
            }
            case "xb": {
                long coins = Values.toLong(amount);
                if (coins < 0 || coins > user.n("xb")) {
                    return Reply.fail("芯币余额不足");
                }
                if (coins > 0 && System.currentTimeMillis() - user.n("gesturePassOk") > 10 * 60 * 1000L) {
                    return Reply.fail("请先验证支付密码");
                }
                off = BigDecimal.valueOf(coins);
                user.put("xb", String.valueOf(user.n("xb") - coins));
                order.put("xbUsed", String.valueOf(coins));
                break;
            }
            case "cztjf": {
                long yuan = Values.toLong(amount);
                long cost = yuan * CREDITS_PER_YUAN;
                if (yuan < 0 || cost > user.n("creditsValue")) {
                    return Reply.fail("积分不足");
                }
                off = BigDecimal.valueOf(yuan);
                user.put("creditsValue", String.valueOf(user.n("creditsValue") - cost));
                order.put("jfUsed", String.valueOf(cost));
                break;
            }
            default:
                return Reply.fail("抵扣方式不正确");
        }
        off = off.min(total).max(BigDecimal.ZERO);
        order.put("deducttype", type.isEmpty() ? "n" : type);
        order.put("deductamount", Values.moneyText(off));
        order.put("payamount", Values.moneyText(total.subtract(off)));
        return null;
    }

    /** Cancels an unpaid order and gives back what it took. */
    static void cancel(Store store, Row order) {
        if (!"0".equals(order.s("status"))) {
            return;
        }
        order.put("status", "2");
        Row user = store.user(order.s("userid"));
        if (user != null) {
            user.put("xb", String.valueOf(user.n("xb") + order.n("xbUsed")));
            user.put("creditsValue", String.valueOf(user.n("creditsValue") + order.n("jfUsed")));
        }
        if (!order.s("ticket_id").isEmpty()) {
            Row c = store.table("coupons").get(order.s("ticket_id"));
            if (c != null && order.s("ordernumber").equals(c.s("usedBy"))) {
                c.put("used", "0");
                c.put("usedBy", "");
            }
        }
    }

    /** Cancels the user's unpaid orders of the type that hold one of the keys (violation/decision numbers). */
    static void supersede(Store store, String userid, String payType, List<String> keys) {
        for (Row o : store.table("orders").where("userid", userid, "payType", payType, "status", "0")) {
            for (Object k : (List<?>) o.getOrDefault("keys", List.of())) {
                if (keys.contains(String.valueOf(k))) {
                    cancel(store, o);
                    break;
                }
            }
        }
    }

    /** Marks an order paid and does what a paid order means (violations handled, decisions paid ...). */
    static void paid(BackendServer server, Store store, Row order) {
        if ("1".equals(order.s("status"))) {
            return;
        }
        order.put("status", "1");
        order.put("paytime", Values.now());
        String userid = order.s("userid");
        Row user = store.user(userid);
        List<?> keys = (List<?>) order.getOrDefault("keys", List.of());
        String title;
        switch (order.s("payType")) {
            case "wzzf":
                for (Object k : keys) {
                    store.table("handled").insert(Row.of("dzjcxh", String.valueOf(k), "ordernumber",
                            order.s("ordernumber"), "clsj", Values.now()));
                }
                title = "违章处理成功";
                break;
            case "wzjdszf":
                for (Object k : keys) {
                    store.table("jdsPaid").insert(Row.of("jdsbh", String.valueOf(k), "ordernumber",
                            order.s("ordernumber"), "clsj", Values.now()));
                }
                title = "决定书缴款成功";
                break;
            default:
                title = "订单支付成功";
        }
        if ("wzzf".equals(order.s("payType")) || "wzjdszf".equals(order.s("payType"))) {
            Row rpk = store.table("redPackets").insert(Row.of("ordernumber", order.s("ordernumber"),
                    "userid", userid, "num", "10", "cjsj", Values.now()));
            order.put("rpkId", "RPK" + rpk.id());
            rpk.put("rpkId", order.s("rpkId"));
            if (user != null) {
                long jf = Values.money(order.get("payamount")).longValue();
                if (jf > 0) {
                    store.table("credits").insert(Row.of("userid", userid, "types", "jf", "creditsdesc",
                            "违章代缴奖励", "creditsvalue", String.valueOf(jf), "cjsj", Values.now(),
                            "creditsdate", Values.today()));
                    user.put("creditsValue", String.valueOf(user.n("creditsValue") + jf));
                }
            }
        }
        server.notice(userid, title, "订单" + order.s("ordernumber") + "已支付" + order.s("payamount") + "元",
                1, "{\"msgType\":\"xt_wzhxwb\",\"ordernumber\":\"" + order.s("ordernumber") + "\"}");
    }
}
