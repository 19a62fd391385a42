/*
 * Backend replacement (test class path only): /wzclJds/* — decision letters (from the data file):
 * look-up by licence or number, payment orders and their records, cancelling an order; and the
 * certification of a car's ownership.
 */
package com.eltalia.server.group;

import com.eltalia.server.Group;
import com.eltalia.server.Reply;
import com.eltalia.server.Request;
import com.eltalia.server.Row;
import com.eltalia.server.Values;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WzclJdsGroup extends Group {

    @Override
    protected Reply handle(String path, Request req) {
        switch (path) {
            case "/wzclJds/app/loadForJdsCx.shtml":
                return Reply.ok(data.map("jdsTips"));
            case "/wzclJds/app/queryWzFromSHY.shtml":
                return query(req);
            case "/wzclJds/app/addWzclJds.shtml":
                return createOrder(req);
            case "/wzclJds/app/queryWzclJdsOrderList.shtml":
                return orders(req);
            case "/wzclJds/app/queryWzclOrderDetails.shtml":
                return detail(req);
            case "/wzclJds/app/cancleWzclJdsOrder.shtml":
                return cancel(req);
            case "/wzclJds/app/userVehicleAuthentication.shtml":
                return certify(req);
            case "/wzclJds/app/userVehicleQueryAuthFlag.shtml":
                return certification(req);
            default:
                return null;
        }
    }

    private boolean paid(String jdsbh) {
        return store.table("jdsPaid").first("jdsbh", jdsbh) != null;
    }

    private Reply query(Request req) {
        String flag = req.s("flag");
        boolean byLicence = "jszh".equals(flag) || "1".equals(flag);
        if (byLicence && (req.s("jszh").isEmpty() || req.s("dabh").isEmpty())) {
            return Reply.fail("请输入驾驶证号和档案编号");
        }
        if (!byLicence && req.s("jdsbh").isEmpty()) {
            return Reply.fail("请输入正确的决定书编号");
        }
        List<Object> out = new ArrayList<>();
        for (Row d : data.rows("decisions")) {
            boolean match = byLicence
                    ? d.s("jszh").equalsIgnoreCase(req.s("jszh")) && d.s("dabh").equals(req.s("dabh"))
                    : d.s("jdsbh").equals(req.s("jdsbh"));
            if (match && !"1".equals(d.s("clbj")) && !paid(d.s("jdsbh"))) {
                Row r = d.pick("jdsbh", "dsr", "zjhm", "hphm", "wfsj", "wfdz", "wfxw", "fkje", "znj", "clbj", "clsj");
                if (r.s("znj").isEmpty()) {
                    r.put("znj", "0");
                }
                out.add(r);
            }
        }
        if (out.isEmpty()) {
            return Reply.fail("未查询到待缴款的决定书");
        }
        return Reply.ok(map("jdsList", out));
    }

    private Reply createOrder(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        List<Object> numbers = req.list("jdsbhList");
        if (numbers.isEmpty()) {
            return Reply.fail("请选择要缴款的决定书");
        }
        List<Row> ds = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        for (Object n : numbers) {
            Row d = null;
            for (Row x : data.rows("decisions")) {
                if (x.s("jdsbh").equals(String.valueOf(n))) {
                    d = x;
                }
            }
            if (d == null) {
                return Reply.fail("决定书不存在");
            }
            if ("1".equals(d.s("clbj")) || paid(d.s("jdsbh"))) {
                return Reply.fail("决定书" + d.s("jdsbh") + "已缴款");
            }
            ds.add(d);
            keys.add(d.s("jdsbh"));
        }
        BigDecimal fine = BigDecimal.ZERO;
        BigDecimal late = BigDecimal.ZERO;
        for (Row d : ds) {
            fine = fine.add(Values.money(d.get("fkje")));
            late = late.add(Values.money(d.get("znj")));
        }
        Orders.supersede(store, u.s("userid"), "wzjdszf", keys);
        Row o = Orders.create(store, u.s("userid"), "wzjdszf", "JDS");
        List<Object> items = new ArrayList<>(ds);
        o.put("keys", keys);
        o.put("items", items);
        o.put("hphm", ds.get(0).s("hphm"));
        o.put("jszh", ds.get(0).s("jszh"));
        o.put("orderwfbs", String.valueOf(ds.size()));
        o.put("orderfkje", Values.moneyText(fine));
        o.put("orderznj", Values.moneyText(late));
        o.put("orderamount", Values.moneyText(fine.add(late)));
        Reply err = Orders.deduct(store, u, o, req.s("deducttype"), req.s("deductamount"), req.s("ticket_id"));
        if (err != null) {
            store.table("orders").remove(o);
            return err;
        }
        if (Values.money(o.get("payamount")).signum() == 0) {
            Orders.paid(server, store, o);
        }
        return Reply.ok(map("payamount", o.s("payamount"), "ordernumber", o.s("ordernumber"),
                "orderdate", o.s("orderdate"), "validtime", String.valueOf(Orders.secondsLeft(o))), "下单成功");
    }

    private Reply orders(Request req) {
        List<Object> out = new ArrayList<>();
        List<Row> all = store.table("orders").where("userid", req.user(), "payType", "wzjdszf");
        for (int i = all.size() - 1; i >= 0; i--) {
            Row o = all.get(i);
            Row r = o.pick("ordernumber", "hphm", "jszh", "orderdate", "orderwfbs", "orderfkje", "orderznj",
                    "deductamount", "payamount");
            r.put("orderDesc", Orders.desc(o));
            r.put("clbz", "0");
            out.add(r);
        }
        return Reply.ok(page(out, req.page("pageNo", "pageno"), 10));
    }

    private Reply detail(Request req) {
        Row o = Orders.find(store, req.s("ordernumber"));
        if (o == null || !"wzjdszf".equals(o.s("payType"))) {
            return Reply.fail("订单不存在");
        }
        Row r = o.pick("rpkId", "orderdate", "jszh", "orderfkje", "orderznj", "deductamount", "refundamount",
                "payamount", "orderwfbs", "hphm");
        r.put("syzfsj", String.valueOf(Orders.secondsLeft(o)));
        r.put("orderDesc", Orders.desc(o));
        List<Object> items = new ArrayList<>();
        for (Object k : (List<?>) o.getOrDefault("items", List.of())) {
            @SuppressWarnings("unchecked")
            Row d = new Row((Map<String, Object>) k);
            Row it = d.pick("fkje", "znj", "wfxw", "wfdz", "clsj", "wfsj", "hphm", "jdsbh", "dsr", "clbj");
            it.put("cljg", "1".equals(o.s("status")) ? "处理成功" : Orders.desc(o));
            items.add(it);
        }
        r.put("wzclList", items);
        return Reply.ok(r);
    }

    private Reply cancel(Request req) {
        if (req.has("matchId")) {
            Row m = store.table("lawyerMatches").first("matchId", req.s("matchId"));
            if (m != null) {
                m.put("status", "cancelled");
            }
            for (Row o : store.table("orders").where("matchId", req.s("matchId"), "status", "0")) {
                Orders.cancel(store, o);
            }
            return Reply.ok(null, "订单已取消");
        }
        Row o = Orders.find(store, req.s("ordernumber"));
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        if (!"0".equals(o.s("status"))) {
            return Reply.fail("订单不能取消");
        }
        Orders.cancel(store, o);
        return Reply.ok(null, "订单已取消");
    }

    // ---- car ownership certification ----

    private Reply certify(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        String hphm = Vehicles.full(req.s("hphm"));
        Row car = store.table("cars").first(c -> c.s("userid").equals(u.s("userid")) && c.s("hphm").equals(hphm));
        if (car == null) {
            return Reply.fail("请先绑定该车辆");
        }
        if ("1".equals(car.s("authflag"))) {
            return Reply.fail("2", "您的爱车已认证");
        }
        Row owner = store.table("cars").first(c -> c.s("hphm").equals(hphm) && "1".equals(c.s("authflag")));
        if (owner != null) {
            return Reply.fail("2", "该车辆已被车主认证");
        }
        Map<String, Object> photos = req.obj("photomap");
        String xsz = saveFile("auth", photos.get("xsz"), "jpg");
        if (xsz == null) {
            car.put("authflag", "2");
            car.put("authMsg", "请上传清晰的行驶证照片");
            return Reply.fail("请上传清晰的行驶证照片");
        }
        List<String> others = new ArrayList<>();
        for (Map.Entry<String, Object> e : photos.entrySet()) {
            if (!e.getKey().equals("xsz") && !e.getKey().equals("operate")) {
                String id = saveFile("auth", e.getValue(), "jpg");
                if (id != null) {
                    others.add(id);
                }
            }
        }
        car.put("authflag", "1");
        car.put("authMsg", "");
        car.put("xszPhoto", xsz);
        car.put("authPhotos", others);
        car.put("authTime", Values.now());
        addPoints(u, "jf", 2000, "认证爱车");
        addPoints(u, "jy", 50, "认证爱车");
        return Reply.ok(map("hphm", Vehicles.local(hphm)), "认证成功");
    }

    private Reply certification(Request req) {
        String hphm = Vehicles.full(req.s("hphm"));
        Row car = store.table("cars").first(c -> c.s("userid").equals(req.user()) && c.s("hphm").equals(hphm));
        String flag;
        String msg;
        if (car != null && "1".equals(car.s("authflag"))) {
            flag = "1";
            msg = "认证成功";
        } else if (store.table("cars").first(c -> c.s("hphm").equals(hphm) && "1".equals(c.s("authflag"))) != null) {
            flag = "3";
            msg = "该车辆已被车主认证";
        } else if (car != null && "2".equals(car.s("authflag"))) {
            flag = "2";
            msg = car.s("authMsg");
        } else {
            flag = "0";
            msg = "未认证";
        }
        return Reply.ok(map("hphm", Vehicles.local(hphm), "auth_flag", flag, "flag_msg", msg));
    }
}
