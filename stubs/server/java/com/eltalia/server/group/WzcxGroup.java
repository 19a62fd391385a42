/*
 * Backend replacement (test class path only): /wzcx/* — binding, editing and removing cars, a plate's
 * violations (current, per year, statistics; from the data file), the driving licence and its
 * violations, the handling check, vouchers, fine-payment orders, violation ads, sharing a violation,
 * brand feedback, and mobile-operator points.
 */
package com.eltalia.server.group;

import com.eltalia.server.Group;
import com.eltalia.server.Reply;
import com.eltalia.server.Request;
import com.eltalia.server.Row;
import com.eltalia.server.Values;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class WzcxGroup extends Group {

    @Override
    protected boolean open(String path) {
        return path.equals("/wzcx/app/cxwzgg.shtml") || path.equals("/wzcx/app/shareInfoPublishment.shtml");
    }

    @Override
    protected Reply handle(String path, Request req) {
        switch (path) {
            case "/wzcx/app/bindVehicle.shtml":
                return bindVehicle(req);
            case "/wzcx/app/updateVehicle.shtml":
                return updateVehicle(req);
            case "/wzcx/app/delVehicle.shtml": {
                Row car = myCar(req);
                if (car == null) {
                    return Reply.fail("未找到该车辆");
                }
                store.table("cars").remove(car);
                return Reply.ok(map("hphm", Vehicles.local(car.s("hphm"))), "删除成功");
            }
            case "/wzcx/app/userFeedbackClpp.shtml":
                store.table("brandFeedback").insert(Row.of("userid", req.user(), "clpp", req.s("clpp"),
                        "ppxl", req.s("ppxl"), "cjsj", Values.now()));
                return Reply.ok(null, "反馈成功");
            case "/wzcx/app/cxwzgg.shtml":
                return Reply.ok(data.list("ads." + (req.s("ggwz").isEmpty() ? "WZCX_GG" : req.s("ggwz"))));
            case "/wzcx/app/listSurveilSYQG.shtml":
                return queryAny(req);
            case "/wzcx/app/querySurveil.shtml":
                return current(req);
            case "/wzcx/app/querylswzhz.shtml":
                return byYear(req);
            case "/wzcx/app/querySurveilHis.shtml":
                return ofYear(req);
            case "/wzcx/app/querySurveilTj.shtml":
                return statistics(req);
            case "/wzcx/app/queryJszh.shtml":
                return licence(req);
            case "/wzcx/app/bindJszh.shtml":
                return bindLicence(req);
            case "/wzcx/app/queryJszhWfHphm.shtml":
                return licencePlates(req);
            case "/wzcx/app/queryJszhWfDetail.shtml":
                return licenceViolations(req);
            case "/wzcx/app/wzclVerify.shtml":
                return verify(req);
            case "/wzcx/app/queryDKQ.shtml":
                return vouchers(req);
            case "/wzcx/app/addWzclRpkNoTn.shtml":
                return createOrder(req);
            case "/wzcx/app/cancelWzclorder.shtml": {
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
            case "/wzcx/app/shareInfoPublishment.shtml":
                return Reply.ok(data.list("shareInfoPublishment"));
            case "/wzcx/app/bjwztp.shtml": {
                List<String> pics = saveFiles("share", req.list("pics"), "jpg");
                Row share = store.table("violationShares").insert(Row.of("userid", req.user(),
                        "dzjcxh", req.s("dzjcxh"), "destination", req.s("destination"), "pics", pics,
                        "cjsj", Values.now()));
                share.put("uuid", "SW" + share.id());
                return Reply.ok(map("uuid", share.s("uuid")));
            }
            case "/wzcx/app/queryYdjf.shtml":
                return operatorPoints(req);
            case "/wzcx/app/sendYzCode.shtml":
                return operatorCode(req);
            case "/wzcx/app/integralExchange.shtml":
                return exchangeOperatorPoints(req);
            default:
                return null;
        }
    }

    // ---- cars ----

    private Row myCar(Request req) {
        String hphm = Vehicles.full(req.s("hphm"));
        return store.table("cars").first(r -> r.s("userid").equals(req.user()) && r.s("hphm").equals(hphm));
    }

    private Reply bindVehicle(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        String hphm = Vehicles.full(req.s("hphm"));
        if (hphm.length() < Vehicles.PREFIX.length() + 5 || hphm.length() > Vehicles.PREFIX.length() + 6) {
            return Reply.fail("请输入正确的车牌号");
        }
        String clsbdh = req.s("clsbdh").toUpperCase();
        if (clsbdh.isEmpty()) {
            return Reply.fail("请输入车辆识别代号后5位");
        }
        if (myCar(req) != null) {
            return Reply.fail("该车已绑定，请勿重复操作");
        }
        Map<String, Object> p = Vehicles.plate(data, hphm);
        if (p != null) {
            String vin = String.valueOf(p.getOrDefault("clsbdh", "")).toUpperCase();
            if (!vin.isEmpty() && !vin.endsWith(clsbdh)) {
                return Reply.fail("车辆识别代号与车牌号不匹配");
            }
            String hpzl = String.valueOf(p.getOrDefault("hpzl", ""));
            if (!hpzl.isEmpty() && !hpzl.equals(req.s("hpzl"))) {
                return Reply.fail("号牌种类与车牌号不匹配");
            }
        }
        List<Row> mine = store.table("cars").where("userid", u.s("userid"));
        boolean isDefault = mine.isEmpty() || "1".equals(req.s("isDefault"));
        if (isDefault) {
            for (Row c : mine) {
                c.put("isDefault", "0");
            }
        }
        Row car = store.table("cars").insert(Row.of("userid", u.s("userid"), "hphm", hphm, "hpzl", req.s("hpzl"),
                "clsbdh", clsbdh, "clpp", req.s("clpp"), "ppxl", req.s("ppxl"), "ppid", req.s("ppid"),
                "cxid", req.s("cxid"), "bxzzrq", req.s("bxzzrq"), "isDefault", isDefault ? "1" : "0",
                "authflag", "0", "cjsj", Values.now()));
        if (store.table("carHistory").first("userid", u.s("userid")) == null) {
            addPoints(u, "jf", 100, "首次绑定爱车");
            addPoints(u, "jy", 20, "首次绑定爱车");
        }
        store.table("carHistory").insert(Row.of("userid", u.s("userid"), "hphm", hphm, "cjsj", Values.now()));
        return Reply.ok(map("hphm", Vehicles.local(car.s("hphm"))), "绑定成功");
    }

    private Reply updateVehicle(Request req) {
        Row car = myCar(req);
        if (car == null) {
            return Reply.fail("未找到该车辆");
        }
        for (String k : new String[]{"bxzzrq", "ppid", "clpp", "cxid", "ppxl"}) {
            if (req.map().containsKey(k)) {
                car.put(k, req.s(k));
            }
        }
        if (req.has("hpzl")) {
            car.put("hpzl", req.s("hpzl"));
        }
        if ("1".equals(req.s("isDefault"))) {
            for (Row c : store.table("cars").where("userid", req.user())) {
                c.put("isDefault", c == car ? "1" : "0");
            }
        } else if ("0".equals(req.s("isDefault"))) {
            car.put("isDefault", "0");
        }
        return Reply.ok(null, "修改成功");
    }

    // ---- violations of a plate ----

    private Reply queryAny(Request req) {
        String hphm = Vehicles.full(req.s("hphm"));
        Map<String, Object> p = Vehicles.plate(data, hphm);
        if (p != null) {
            String vin = String.valueOf(p.getOrDefault("clsbdh", "")).toUpperCase();
            String given = req.s("clsbdh").toUpperCase();
            if (!vin.isEmpty() && (given.isEmpty() || !vin.endsWith(given))) {
                return Reply.fail("车辆识别代号与车牌号不匹配");
            }
        }
        List<Row> open = Vehicles.open(store, data, hphm);
        List<Object> items = new ArrayList<>();
        for (Row v : open) {
            items.add(Vehicles.item(v));
        }
        return Reply.ok(map("fkje", Values.moneyText(Vehicles.sumFine(open)), "wfjfs",
                String.valueOf(Vehicles.sumPoints(open)), "wzsl", String.valueOf(open.size()), "surveilList", items));
    }

    private Reply current(Request req) {
        String hphm = Vehicles.full(req.s("hphm"));
        Map<String, Object> p = Vehicles.plate(data, hphm);
        List<Object> items = new ArrayList<>();
        boolean fresh = false;
        String seen = store.table("seenViolations").where("userid", req.user(), "hphm", hphm).isEmpty() ? ""
                : store.table("seenViolations").where("userid", req.user(), "hphm", hphm).get(0).s("list");
        StringBuilder now = new StringBuilder();
        for (Row v : Vehicles.open(store, data, hphm)) {
            items.add(Vehicles.item(v));
            now.append(v.s("dzjcxh")).append(',');
            fresh |= !seen.contains(v.s("dzjcxh") + ",");
        }
        store.table("seenViolations").removeIf(r -> r.s("userid").equals(req.user()) && r.s("hphm").equals(hphm));
        store.table("seenViolations").insert(Row.of("userid", req.user(), "hphm", hphm, "list", now.toString()));
        Map<String, Object> tips = data.map("jdsTips");
        return Reply.ok(map("xzclflag", fresh ? "1" : "0",
                "fbrcls", p == null ? "0" : String.valueOf(p.getOrDefault("fbrcls", "0")),
                "brbcflag", p == null ? "1" : String.valueOf(p.getOrDefault("brbcflag", "1")),
                "dzjccfxzPic", String.valueOf(tips.getOrDefault("dzjccfxzPic", "")), "surveilList", items));
    }

    private Reply byYear(Request req) {
        Map<String, List<Row>> years = new TreeMap<>((a, b) -> b.compareTo(a));
        for (Row v : Vehicles.violations(store, data, req.s("hphm"))) {
            String y = v.s("wfrq").length() >= 4 ? v.s("wfrq").substring(0, 4) : "";
            years.computeIfAbsent(y, k -> new ArrayList<>()).add(v);
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, List<Row>> e : years.entrySet()) {
            out.add(map("year", e.getKey(), "fkje", Values.moneyText(Vehicles.sumFine(e.getValue())),
                    "wfjfs", String.valueOf(Vehicles.sumPoints(e.getValue())), "wfsl", String.valueOf(e.getValue().size())));
        }
        return Reply.ok(out);
    }

    private Reply ofYear(Request req) {
        List<Object> out = new ArrayList<>();
        for (Row v : Vehicles.violations(store, data, req.s("hphm"))) {
            if (v.s("wfrq").startsWith(req.s("year"))) {
                out.add(Vehicles.item(v));
            }
        }
        return Reply.ok(map("surveilList", out));
    }

    private Reply statistics(Request req) {
        Map<String, Integer> byPlace = new LinkedHashMap<>();
        Map<String, Integer> byAct = new LinkedHashMap<>();
        for (Row v : Vehicles.violations(store, data, req.s("hphm"))) {
            byPlace.merge(v.s("wfdz"), 1, Integer::sum);
            byAct.merge(v.s("wfxw"), 1, Integer::sum);
        }
        List<Object> places = new ArrayList<>();
        byPlace.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue())
                .forEach(e -> places.add(map("wfdz", e.getKey(), "wfsl", String.valueOf(e.getValue()))));
        List<Object> acts = new ArrayList<>();
        byAct.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue())
                .forEach(e -> acts.add(map("wfxw", e.getKey(), "wfsl", String.valueOf(e.getValue()))));
        return Reply.ok(map("wfdfldList", places, "wfdfxwList", acts));
    }

    // ---- driving licence ----

    private Row myLicence(String userid) {
        return store.table("licences").first("userid", userid);
    }

    /** Points on a licence: the authority's count plus the points of violations paid here. */
    private long licencePoints(String jszh) {
        Map<String, Object> l = data.entry("licences", jszh);
        long points = l == null ? 0 : Values.toLong(l.get("ljjf"));
        for (Row o : store.table("orders").where("payType", "wzzf", "status", "1", "jszh", jszh)) {
            points += o.n("orderwfjfs");
        }
        return points;
    }

    private List<Row> licenceViolationRows(String jszh, String cxlx) {
        List<Row> out = new ArrayList<>();
        Map<String, Object> l = data.entry("licences", jszh);
        if (l == null) {
            return out;
        }
        Object vs = l.get("violations");
        if (vs instanceof List) {
            for (Object o : (List<?>) vs) {
                if (o instanceof Map) {
                    @SuppressWarnings("unchecked")
                    Row r = new Row((Map<String, Object>) o);
                    if (cxlx.isEmpty() || cxlx.equals(r.s("cxlx"))) {
                        out.add(r);
                    }
                }
            }
        }
        return out;
    }

    private Map<String, Object> summary(List<Row> vs) {
        return map("wfsl", String.valueOf(vs.size()), "fkje", Values.moneyText(Vehicles.sumFine(vs)),
                "wfjfs", String.valueOf(Vehicles.sumPoints(vs)));
    }

    private Reply licence(Request req) {
        if (store.user(req.user()) == null) {
            return noUser();
        }
        Row mine = myLicence(req.user());
        if (mine == null) {
            return Reply.ok(map("type", "0"));
        }
        String jszh = mine.s("jszh");
        Map<String, Object> l = data.entry("licences", jszh);
        Row lic = new Row(l);
        Map<String, Object> o = map("type", "1", "xm", lic.s("xm"), "jszh", jszh, "yxqz", lic.s("yxqz"),
                "zt", lic.s("zt"), "ljjf", String.valueOf(licencePoints(jszh)), "qfrq", lic.s("qfrq"));
        o.put("bqwf", summary(licenceViolationRows(jszh, "bqwf")));
        o.put("lswf", summary(licenceViolationRows(jszh, "lswf")));
        return Reply.ok(o);
    }

    private Reply bindLicence(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        String jszh = req.s("jszh").toUpperCase();
        Map<String, Object> l = data.entry("licences", jszh);
        if (l == null) {
            return Reply.fail("未查询到该驾驶证信息");
        }
        Row lic = new Row(l);
        if (!lic.s("dabh").equals(req.s("dabh")) || !lic.s("xm").equals(req.s("xm"))) {
            return Reply.fail("驾驶证信息不匹配，请核对后重新输入");
        }
        Row other = store.table("licences").first("jszh", jszh);
        if (other != null && !other.s("userid").equals(u.s("userid"))) {
            return Reply.fail("该驾驶证已被其他账号绑定");
        }
        Row mine = myLicence(u.s("userid"));
        if (mine == null) {
            store.table("licences").insert(Row.of("userid", u.s("userid"), "jszh", jszh, "dabh", req.s("dabh"),
                    "xm", req.s("xm"), "cjsj", Values.now()));
            addPoints(u, "jf", 100, "绑定驾驶证");
            addPoints(u, "jy", 20, "绑定驾驶证");
        } else {
            mine.put("jszh", jszh);
            mine.put("dabh", req.s("dabh"));
            mine.put("xm", req.s("xm"));
        }
        return Reply.ok(map("jszh", jszh), "绑定成功");
    }

    private Reply licencePlates(Request req) {
        Row mine = myLicence(req.user());
        if (mine == null) {
            return Reply.fail("请先绑定驾驶证");
        }
        Map<String, Integer> byPlate = new LinkedHashMap<>();
        for (Row v : licenceViolationRows(mine.s("jszh"), req.s("cxlx"))) {
            byPlate.merge(v.s("hphm"), 1, Integer::sum);
        }
        List<Object> out = new ArrayList<>();
        byPlate.forEach((k, n) -> out.add(map("hphm", k, "wfsl", String.valueOf(n))));
        return Reply.ok(map("hphmList", out));
    }

    private Reply licenceViolations(Request req) {
        Row mine = myLicence(req.user());
        if (mine == null) {
            return Reply.fail("请先绑定驾驶证");
        }
        String hphm = req.s("hphm");
        List<Object> out = new ArrayList<>();
        for (Row v : licenceViolationRows(mine.s("jszh"), req.s("cxlx"))) {
            if (hphm.isEmpty() || v.s("hphm").equals(hphm) || v.s("hphm").equals(Vehicles.full(hphm))) {
                out.add(v.pick("hphm", "wfsj", "wfjfs", "fkje", "jkbj", "jkrq", "wfdz", "wfxw", "fxjgmc", "jdsbh"));
            }
        }
        return Reply.ok(map("violationList", out));
    }

    // ---- handling and orders ----

    /** The open, online-handleable violations of the user's cars with these numbers, or an error. */
    private Object pick(String userid, List<Object> numbers) {
        if (numbers.isEmpty()) {
            return Reply.fail("请选择要处理的违章");
        }
        List<Row> out = new ArrayList<>();
        for (Object n : numbers) {
            Row v = Vehicles.violation(store, data, String.valueOf(n));
            if (v == null) {
                return Reply.fail("违章记录不存在");
            }
            if (store.table("cars").first(c -> c.s("userid").equals(userid) && c.s("hphm").equals(v.s("hphm"))) == null) {
                return Reply.fail("请先绑定该车辆");
            }
            if ("1".equals(v.s("handled"))) {
                return Reply.fail("该违章已处理");
            }
            if (!"1".equals(v.s("clbj").isEmpty() ? "1" : v.s("clbj"))) {
                return Reply.fail("该违章不可在线处理");
            }
            out.add(v);
        }
        return out;
    }

    private Reply verify(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        Row lic = myLicence(u.s("userid"));
        if (lic == null) {
            return Reply.fail("请先绑定驾驶证");
        }
        Object picked = pick(u.s("userid"), req.list("dzjcxhList"));
        if (picked instanceof Reply) {
            return (Reply) picked;
        }
        return Reply.ok(map("ljjf", String.valueOf(licencePoints(lic.s("jszh"))), "xb", u.s("xb"),
                "jszh", lic.s("jszh"), "message", ""));
    }

    private Reply vouchers(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        BigDecimal money = Values.money(req.s("money"));
        int n = 0;
        for (Row c : store.table("coupons").where("userid", u.s("userid"))) {
            String zt = UserInfoGroup.couponState(c);
            if (("0".equals(zt) || "4".equals(zt)) && Values.money(c.get("yhqje")).compareTo(money) <= 0) {
                n++;
            }
        }
        return Reply.ok(map("sumCount", String.valueOf(n), "cztCredits", String.valueOf(u.n("creditsValue"))));
    }

    private Reply createOrder(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        Row lic = myLicence(u.s("userid"));
        if (lic == null) {
            return Reply.fail("请先绑定驾驶证");
        }
        List<Object> numbers = req.list("dzjcxhList");
        if (numbers.isEmpty() && req.has("dzjcxh")) {
            numbers = req.list("dzjcxh");
        }
        Object picked = pick(u.s("userid"), numbers);
        if (picked instanceof Reply) {
            return (Reply) picked;
        }
        @SuppressWarnings("unchecked")
        List<Row> vs = (List<Row>) picked;
        long points = Vehicles.sumPoints(vs);
        if (licencePoints(lic.s("jszh")) + points >= 12) {
            return Reply.fail("累计记分将达到12分，请到窗口处理");
        }
        List<String> keys = new ArrayList<>();
        List<Object> items = new ArrayList<>();
        for (Row v : vs) {
            keys.add(v.s("dzjcxh"));
            items.add(v.copy());
        }
        Orders.supersede(store, u.s("userid"), "wzzf", keys);
        Row o = Orders.create(store, u.s("userid"), "wzzf", "WZ");
        o.put("keys", keys);
        o.put("items", items);
        o.put("hphm", vs.get(0).s("hphm"));
        o.put("jszh", lic.s("jszh"));
        o.put("orderwfbs", String.valueOf(vs.size()));
        o.put("orderwfjfs", String.valueOf(points));
        o.put("orderamount", Values.moneyText(Vehicles.sumFine(vs)));
        Reply err = Orders.deduct(store, u, o, req.s("deducttype"), req.s("deductamount"), req.s("ticket_id"));
        if (err != null) {
            store.table("orders").remove(o);
            return err;
        }
        if (Values.money(o.get("payamount")).signum() == 0) {
            Orders.paid(server, store, o);
        }
        return Reply.ok(map("ordernumber", o.s("ordernumber"), "orderdate", o.s("orderdate"),
                "validtime", String.valueOf(Orders.secondsLeft(o)), "payamount", o.s("payamount")), "下单成功");
    }

    // ---- mobile-operator points (the operator's balances come from the data file) ----

    private Map<String, Object> operatorAccount(String phone) {
        return data.entry("mobilePoints", phone);
    }

    private long operatorBalance(String phone) {
        return operatorBalance(store, data, phone);
    }

    private Reply operatorPoints(Request req) {
        String phone = req.s("phone");
        Map<String, Object> acc = operatorAccount(phone);
        if (acc == null) {
            return Reply.fail("-1", "未查询到该手机号的积分");
        }
        return Reply.ok(map("phone", phone, "ydCredits", String.valueOf(operatorBalance(phone)),
                "exchangeRatio", String.valueOf(acc.getOrDefault("exchangeRatio", "100:1"))));
    }

    private Reply operatorCode(Request req) {
        String phone = req.s("phone");
        if (operatorAccount(phone) == null) {
            return Reply.fail("-1", "该手机号不支持积分兑换");
        }
        String code = store.digits(6);
        store.table("operatorCodes").insert(Row.of("phone", phone, "code", code, "time", System.currentTimeMillis()));
        // the app compares what the user typed with startime (the code the operator sent)
        return Reply.ok(map("startime", code, "phone", phone));
    }

    static boolean operatorCodeOk(com.eltalia.server.Store store, String phone, String code) {
        long now = System.currentTimeMillis();
        return store.table("operatorCodes").first(r -> r.s("phone").equals(phone) && r.s("code").equals(code)
                && now - r.n("time") <= Accounts.CODE_MILLIS) != null;
    }

    /** Whether the operator sent a code to the phone lately. */
    static boolean operatorCodeSent(com.eltalia.server.Store store, String phone) {
        long now = System.currentTimeMillis();
        return store.table("operatorCodes").first(r -> r.s("phone").equals(phone)
                && now - r.n("time") <= Accounts.CODE_MILLIS) != null;
    }

    static long operatorBalance(com.eltalia.server.Store store, com.eltalia.server.ServerData data, String phone) {
        Map<String, Object> acc = data.entry("mobilePoints", phone);
        long used = 0;
        for (Row r : store.table("operatorUse").where("phone", phone)) {
            used += r.n("points");
        }
        return acc == null ? 0 : Values.toLong(acc.get("ydCredits")) - used;
    }

    /** The operator's points for a coupon: count coupons worth one yuan each, ratio points per coupon. */
    private Reply exchangeOperatorPoints(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        String phone = req.s("phone");
        Map<String, Object> acc = operatorAccount(phone);
        if (acc == null) {
            return Reply.fail("该手机号不支持积分兑换");
        }
        if (!operatorCodeOk(store, phone, req.s("yzCode"))) {
            return Reply.fail("验证码不正确");
        }
        long count = Values.toLong(req.s("count"));
        long ratio = Values.toLong(String.valueOf(acc.getOrDefault("exchangeRatio", "100:1")).split(":")[0]);
        if (count <= 0 || count * ratio > operatorBalance(phone)) {
            return Reply.fail("积分不足");
        }
        store.table("operatorUse").insert(Row.of("phone", phone, "points", String.valueOf(count * ratio),
                "userid", u.s("userid"), "cjsj", Values.now()));
        Row c = store.table("coupons").insert(Row.of("userid", u.s("userid"), "yhqm", "YD" + store.digits(8),
                "yhqje", String.valueOf(count), "yhlx", "1", "zhkz", "", "zddk", String.valueOf(count),
                "rangeCode", "违章代缴", "lqsj", Values.today(),
                "gqsj", Values.format("yyyy-MM-dd", System.currentTimeMillis() + 30L * 24 * 3600 * 1000),
                "ticket_flag", "1", "zls_flag", "1", "type", "1", "used", "0"));
        return Reply.ok(map("ticket_id", c.id(), "money", String.valueOf(count)), "兑换成功");
    }
}
