/*
 * Backend replacement (test class path only): /ckgl/* — the brand catalogue (from the data file),
 * the user's garage, and the violation-handling orders with their details.
 */
package com.eltalia.server.group;

import com.eltalia.server.Group;
import com.eltalia.server.Reply;
import com.eltalia.server.Request;
import com.eltalia.server.Row;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CkglGroup extends Group {

    @Override
    protected boolean open(String path) {
        return path.equals("/ckgl/app/cxclpp.shtml") || path.equals("/ckgl/app/cxclppcx.shtml");
    }

    @Override
    protected Reply handle(String path, Request req) {
        switch (path) {
            case "/ckgl/app/cxclpp.shtml": {
                Map<String, List<Object>> byLetter = new TreeMap<>();
                for (Row b : data.rows("brands")) {
                    String letter = b.s("letter").isEmpty() ? "#" : b.s("letter").substring(0, 1).toUpperCase();
                    byLetter.computeIfAbsent(letter, k -> new ArrayList<>())
                            .add(map("ppName", b.s("ppName"), "ppIcon", b.s("ppIcon"), "ppId", b.s("ppId")));
                }
                List<Object> out = new ArrayList<>();
                for (Map.Entry<String, List<Object>> e : byLetter.entrySet()) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put(e.getKey(), e.getValue());
                    out.add(m);
                }
                return Reply.ok(out);
            }
            case "/ckgl/app/cxclppcx.shtml": {
                for (Row b : data.rows("brands")) {
                    if (b.s("ppId").equals(req.s("ppId"))) {
                        return Reply.ok(b.getOrDefault("series", new ArrayList<>()));
                    }
                }
                return Reply.fail("品牌不存在");
            }
            case "/ckgl/app/cxwdck.shtml": {
                if (store.user(req.user()) == null) {
                    return noUser();
                }
                return Reply.ok(Vehicles.carList(store, data, req.user()));
            }
            case "/ckgl/app/cxwzcljl.shtml":
                return orders(req);
            case "/ckgl/app/cxwzclxq.shtml":
                return detail(req);
            default:
                return null;
        }
    }

    private Reply orders(Request req) {
        String hphm = req.s("hphm").isEmpty() ? "" : Vehicles.full(req.s("hphm"));
        List<Object> out = new ArrayList<>();
        List<Row> all = store.table("orders").where("userid", req.user(), "payType", "wzzf");
        for (int i = all.size() - 1; i >= 0; i--) {
            Row o = all.get(i);
            if (!hphm.isEmpty() && !o.s("hphm").equals(hphm)) {
                continue;
            }
            Row r = o.pick("ordernumber", "hphm", "jszh", "orderdate", "orderwfbs", "orderwfjfs", "orderamount",
                    "deductamount", "payamount");
            r.put("orderDesc", Orders.desc(o));
            out.add(r);
        }
        return Reply.ok(page(out, req.page("pageNo", "pageno"), 10));
    }

    private Reply detail(Request req) {
        Row o = Orders.find(store, req.s("ordernumber"));
        if (o == null || !"wzzf".equals(o.s("payType"))) {
            return Reply.fail("订单不存在");
        }
        Row r = o.pick("rpkId", "orderdate", "jszh", "orderwfjfs", "orderamount", "deductamount", "refundamount",
                "payamount", "orderwfbs", "hphm");
        r.put("syzfsj", String.valueOf(Orders.secondsLeft(o)));
        r.put("orderDesc", Orders.desc(o));
        List<Object> items = new ArrayList<>();
        for (Object k : (List<?>) o.getOrDefault("items", List.of())) {
            @SuppressWarnings("unchecked")
            Row v = new Row((Map<String, Object>) k);
            Row it = v.pick("wfsj", "wfdz", "fkje", "wfjfs", "wfxw", "xtwfrs", "znj", "jdsbh", "hphm");
            it.put("wfsj", (v.s("wfrq") + " " + v.s("wfsj")).trim());
            it.put("zfdd", v.s("cjjgmc"));
            it.put("cljg", "1".equals(o.s("status")) ? "处理成功" : Orders.desc(o));
            if (it.s("znj").isEmpty()) {
                it.put("znj", "0");
            }
            items.add(it);
        }
        r.put("wzclList", items);
        return Reply.ok(r);
    }
}
