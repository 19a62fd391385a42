/*
 * Backend replacement (test class path only): /userInfo/* — home page, "me" page, profile updates,
 * phone binding after a WeChat login, WeChat binding, push settings, points log, coupons, level and
 * privileges, task rewards, invite code, bridge/tunnel notices, red dots.
 */
package com.eltalia.server.group;

import com.eltalia.server.Group;
import com.eltalia.server.Reply;
import com.eltalia.server.Request;
import com.eltalia.server.Row;
import com.eltalia.server.Values;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserInfoGroup extends Group {
    static final String[] NOTICE_FLAGS = {"xzwztx", "jzjfbdtx", "clnstx", "jznstx", "jzhztx", "bxdqtx", "qsxxtx", "cyqhftx"};

    @Override
    protected boolean open(String path) {
        return path.equals("/userInfo/app/getRedDot.shtml") || path.equals("/userInfo/app/queryQsxx.shtml");
    }

    @Override
    protected Reply handle(String path, Request req) {
        switch (path) {
            case "/userInfo/app/index.shtml":
                return index(req);
            case "/userInfo/app/myIndex.shtml":
                return myIndex(req);
            case "/userInfo/app/updateUserInfo.shtml":
                return updateUserInfo(req);
            case "/userInfo/app/updateAccountInfo.shtml":
                return updateAccountInfo(req);
            case "/userInfo/app/bindWxBindId.shtml":
                return bindWx(req);
            case "/userInfo/app/updateHWPush.shtml": {
                Row u = me(req);
                if (u == null) {
                    return noUser();
                }
                u.put("huaweitoken", req.s("huaweitoken"));
                return Reply.ok(null);
            }
            case "/userInfo/app/fitMyNotice.shtml":
                return notice(req);
            case "/userInfo/app/queryQsxx.shtml":
                return Reply.ok(data.map("qsxx"));
            case "/userInfo/app/sendInviteCode.shtml": {
                Row u = me(req);
                if (u == null) {
                    return noUser();
                }
                String text = data.s("inviteText", "注册时填写我的邀请码%s，双方都可获得积分奖励");
                return Reply.ok(map("code", u.s("yqm"), "text", String.format(text, u.s("yqm"))));
            }
            case "/userInfo/app/listUserJfInfo.shtml":
                return pointsLog(req);
            case "/userInfo/app/listUserYhqInfo.shtml":
                return coupons(req);
            case "/userInfo/app/rankAndPrivilege.shtml":
                return rank(req);
            case "/userInfo/app/rankGiftOnline.shtml":
                return claimGift(req);
            case "/userInfo/app/userTaskGift.shtml": {
                Row u = me(req);
                return u == null ? noUser() : Reply.ok(map("czrwList", tasks(u)));
            }
            case "/userInfo/app/getRedDot.shtml":
                return Reply.ok(data.map("redDot"));
            default:
                return null;
        }
    }

    private Reply index(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        if (req.has("huaweitoken")) {
            u.put("huaweitoken", req.s("huaweitoken"));
        }
        Map<String, Object> home = data.map("home");
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("qsxx", data.s("home.qsxx"));
        o.put("qsxxTitle", data.s("home.qsxxTitle"));
        o.put("hptx", data.s("home.hptx", "0"));
        Map<String, Object> version = data.map("version");
        o.put("version_android", map("newVersion", version.getOrDefault("newVersion", "V1.0.0"),
                "updateMsg", version.getOrDefault("updateMsg", ""), "updateUrl", version.getOrDefault("updateUrl", "")));
        o.put("ckLists", Vehicles.carList(store, data, u.s("userid")));
        Row card = store.table("memberCards").first("userid", u.s("userid"));
        o.put("hykInfo", card == null ? new LinkedHashMap<>() : card.pick("hyklxmc", "jssj", "hykh"));
        o.put("msGoods", data.list("home.msGoods"));
        o.put("zcGoods", data.list("home.zcGoods"));
        o.put("syDbMkList", data.list("home.syDbMkList"));
        o.put("ggList", data.list("ads.homeGg"));
        o.put("syGgwList", data.list("ads.home"));
        o.put("xxzjLists", data.list("xxzj.topicList"));
        Map<String, Object> today = data.map("weather.today");
        o.put("weatherData", today.isEmpty() ? new ArrayList<>() : List.of(today));
        for (Map.Entry<String, Object> e : home.entrySet()) {
            o.putIfAbsent(e.getKey(), e.getValue());
        }
        return Reply.ok(o);
    }

    private Reply myIndex(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        Map<String, Object> o = map("hdpurl", u.s("hdpurl"), "nickName", u.s("nickName"), "xb", u.s("xb"),
                "creditsValue", u.s("creditsValue"),
                "rzclsl", String.valueOf(Accounts.certifiedCars(store, u.s("userid"))),
                "mobile", u.s("mobile"), "yhqsl", String.valueOf(usableCoupons(u.s("userid"))),
                "sfdr", u.s("sfdr").isEmpty() ? "0" : u.s("sfdr"), "gxqm", u.s("gxqm"));
        return Reply.ok(o);
    }

    private int usableCoupons(String userid) {
        int n = 0;
        for (Row c : store.table("coupons").where("userid", userid)) {
            String zt = couponState(c);
            if ("0".equals(zt) || "4".equals(zt)) {
                n++;
            }
        }
        return n;
    }

    /** "1" used, "6" expired, "4" expires within 3 days, "0" usable. */
    static String couponState(Row c) {
        if ("1".equals(c.s("used"))) {
            return "1";
        }
        String end = c.s("gqsj");
        String today = Values.today();
        if (!end.isEmpty() && end.compareTo(today) < 0) {
            return "6";
        }
        String soon = Values.format("yyyy-MM-dd", System.currentTimeMillis() + 3L * 24 * 3600 * 1000);
        if (!end.isEmpty() && end.compareTo(soon) <= 0) {
            return "4";
        }
        return "0";
    }

    private Reply updateUserInfo(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        if (req.has("mobile")) {
            String mobile = req.s("mobile");
            if (!Accounts.isMobile(mobile)) {
                return Reply.fail("请填写正确的11位手机号码");
            }
            Row owner = store.users().first("mobile", mobile);
            if (owner != null && owner != u) {
                return Reply.fail("该手机号已绑定其他账号");
            }
            if (!Accounts.codeSent(store, mobile)) {
                return Reply.fail("请先获取验证码");
            }
            u.put("mobile", mobile);
            if (u.s("username").isEmpty()) {
                u.put("username", mobile);
            }
        }
        if (req.has("sex")) {
            if (!"1".equals(req.s("sex")) && !"2".equals(req.s("sex"))) {
                return Reply.fail("性别不正确");
            }
            u.put("sex", req.s("sex"));
        }
        if (req.has("driveAge")) {
            u.put("driveAge", req.s("driveAge"));
        }
        if (req.has("nickname") || req.has("nickName")) {
            String nick = req.s("nickname", "nickName");
            Row other = store.users().first("nickName", nick);
            if (other != null && other != u) {
                return Reply.fail("该昵称已被使用");
            }
            u.put("nickName", nick);
        }
        if (req.has("hdpurl")) { // the avatar, a Base64 picture (UpdateHeadActivity)
            String id = saveFile("head", req.s("hdpurl"), "jpg");
            if (id == null) {
                return Reply.fail("图片格式不正确");
            }
            u.put("hdpurl", id);
        }
        return Reply.ok(map("sex", u.s("sex"), "driveAge", u.s("driveAge"), "mobile", u.s("mobile"),
                "nickname", u.s("nickName"), "hdpurl", u.s("hdpurl")), "修改成功");
    }

    private Reply updateAccountInfo(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        String phone = req.s("phone", "mobile");
        if (!Accounts.isMobile(phone)) {
            return Reply.fail("请填写正确的11位手机号码");
        }
        if (!Accounts.codeSent(store, phone)) {
            return Reply.fail("请先获取验证码");
        }
        Row owner = store.users().first("mobile", phone);
        String token = null;
        if (owner != null && owner != u) {
            if (!owner.s("wxbindid").isEmpty() && !u.s("wxbindid").isEmpty()) {
                return Reply.fail("该手机号已绑定其他微信");
            }
            // the WeChat identity joins the account that already has this phone
            owner.put("wxbindid", u.s("wxbindid"));
            if (owner.s("hdpurl").isEmpty()) {
                owner.put("hdpurl", u.s("hdpurl"));
            }
            store.dropTokensOf(u.s("userid"));
            store.users().remove(u);
            u = owner;
            token = store.newToken(u.s("userid"));
        } else {
            u.put("mobile", phone);
            if (u.s("username").isEmpty()) {
                u.put("username", phone);
            }
        }
        Reply r = Reply.ok(Accounts.userMap(store, u), "绑定成功");
        return token == null ? r : r.withToken(token);
    }

    private Reply bindWx(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        if ("0".equals(req.s("type"))) {
            if ("1".equals(u.s("isWxUsername")) && u.s("mobile").isEmpty()) {
                return Reply.fail("微信账号不能解绑");
            }
            u.put("wxbindid", "");
            return Reply.ok(null, "解绑成功!");
        }
        Row wx = Accounts.wechat(data, req.s("code"));
        Row other = store.users().first("wxbindid", wx.s("openid"));
        if (other != null && other != u) {
            return Reply.fail("该微信已绑定其他账号");
        }
        u.put("wxbindid", wx.s("openid"));
        return Reply.ok(null, "绑定成功!");
    }

    private Reply notice(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        Row n = Accounts.notice(store, u.s("userid"));
        if ("1".equals(req.s("flag"))) {
            for (String f : NOTICE_FLAGS) {
                if (req.has(f)) {
                    n.put(f, "1".equals(req.s(f)) ? "1" : "0");
                }
            }
            return Reply.ok(null, "设置成功");
        }
        return Reply.ok(n.pick(NOTICE_FLAGS));
    }

    private Reply pointsLog(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        String types = req.s("types").isEmpty() ? "jf" : req.s("types");
        List<Row> rows = store.table("credits").where("userid", u.s("userid"), "types", types);
        Map<String, List<Object>> byDate = new LinkedHashMap<>();
        for (int i = rows.size() - 1; i >= 0; i--) {
            Row r = rows.get(i);
            byDate.computeIfAbsent(r.s("creditsdate"), k -> new ArrayList<>())
                    .add(map("creditsdesc", r.s("creditsdesc"), "creditsvalue", r.s("creditsvalue"),
                            "cjsj", r.s("cjsj")));
        }
        List<Object> days = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : byDate.entrySet()) {
            days.add(map("creditsdate", e.getKey(), "creditsDetailList", e.getValue()));
        }
        Map<String, Object> o = map("creditsDateList", page(days, req.page("pageNum", "pageno"), 10));
        o.putAll(levelFields(u));
        o.put("creditsValue", u.s("creditsValue"));
        return Reply.ok(o);
    }

    /** Level fields of the level screens: dqdj (code), dqjy, xjjy, jyzz, ycjy. */
    private Map<String, Object> levelFields(Row u) {
        long exp = u.n("jyz");
        Row lv = Accounts.level(data, exp);
        long next = lv.n("next");
        return map("dqdj", lv.s("dj"), "dqjy", String.valueOf(exp), "xjjy", (int) Math.max(0, next - exp),
                "jyzz", (int) Math.max(next, 1), "ycjy", (int) exp);
    }

    private Reply coupons(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        boolean history = "6".equals(req.s("zt"));
        String type = req.s("type");
        List<Object> out = new ArrayList<>();
        List<Row> all = store.table("coupons").where("userid", u.s("userid"));
        for (int i = all.size() - 1; i >= 0; i--) {
            Row c = all.get(i);
            String zt = couponState(c);
            boolean usable = "0".equals(zt) || "4".equals(zt);
            if (history == usable) {
                continue;
            }
            if (!history && !type.isEmpty() && !c.s("type").isEmpty() && !c.s("type").equals(type)) {
                continue;
            }
            Row r = c.pick("yhqm", "yhqje", "yhlx", "zhkz", "zddk", "rangeCode", "lqsj", "gqsj", "ticket_flag",
                    "zls_flag");
            r.put("ticket_id", c.id());
            r.put("zt", zt);
            out.add(r);
        }
        return Reply.ok(map("userYhqLists", page(out, req.page("pageNum", "pageno"), 10)));
    }

    private Reply rank(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        long exp = u.n("jyz");
        Row lv = Accounts.level(data, exp);
        int rank = (int) lv.n("rank");
        Map<String, Object> o = map("hdpurl", u.s("hdpurl"), "nickName", u.s("nickName"), "rank", rank,
                "jyz", (int) exp, "xxz", (int) exp, "xjjy", (int) Math.max(0, lv.n("next") - exp),
                "jyzz", (int) Math.max(lv.n("next"), 1), "dj", lv.s("dj"));
        List<Object> tq = new ArrayList<>();
        for (Row p : data.rows("privileges")) {
            Row r = p.copy();
            r.put("flag", Accounts.rankOf(data, p.s("rank")) <= rank ? 1 : 0);
            tq.add(r);
        }
        o.put("djtqList", tq);
        o.put("rankGiftList", gifts(u, rank));
        o.put("czrwList", tasks(u));
        return Reply.ok(o);
    }

    /** Level gifts with stock (lpkc) and state lqzt: 1 received, 2 can receive, 0 not (yet). */
    private List<Object> gifts(Row u, int rank) {
        List<Object> out = new ArrayList<>();
        for (Row g : data.rows("rankGifts")) {
            Row r = g.copy();
            long left = g.n("lpkc") - store.table("giftClaims").where("lpid", g.s("id")).size();
            r.put("lpkc", String.valueOf(Math.max(0, left)));
            boolean got = store.table("giftClaims").first(c -> c.s("lpid").equals(g.s("id"))
                    && c.s("userid").equals(u.s("userid"))) != null;
            int lqzt = got ? 1 : Accounts.rankOf(data, g.s("lpdj")) <= rank && left > 0 ? 2 : 0;
            r.put("lqzt", lqzt);
            r.put("lpid", g.s("id"));
            r.put("lplx", g.get("lplx") == null ? 2 : (int) g.n("lplx")); // 1 online, 2 sent to an address, 3 with contact data
            out.add(r);
        }
        return out;
    }

    private Reply claimGift(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        int rank = (int) Accounts.level(data, u.n("jyz")).n("rank");
        for (Object o : gifts(u, rank)) {
            @SuppressWarnings("unchecked")
            Row g = new Row((Map<String, Object>) o);
            if (!g.s("id").equals(req.s("id"))) {
                continue;
            }
            if (g.n("lqzt") == 1) {
                return Reply.fail("您已领取过该礼品");
            }
            if (g.n("lqzt") != 2) {
                return Reply.fail(Values.toLong(g.s("lpkc")) <= 0 ? "礼品已领完，明日再来" : "等级不足，暂不可领取");
            }
            store.table("giftClaims").insert(Row.of("userid", u.s("userid"), "lpid", g.s("id"),
                    "phone", req.s("phone"), "name", req.s("name"), "sex", req.s("sex"), "cjsj", Values.now()));
            return Reply.ok(map("lpkc", String.valueOf(Values.toLong(g.s("lpkc")) - 1)), "领取成功");
        }
        return Reply.fail("礼品不存在");
    }

    /** The growth tasks in the order the level screen expects, flag 1 = done. */
    private List<Object> tasks(Row u) {
        String userid = u.s("userid");
        boolean car = !store.table("cars").where("userid", userid).isEmpty()
                || store.table("carHistory").first("userid", userid) != null;
        Object[][] t = {
                {"上传头像", !u.s("hdpurl").isEmpty()},
                {"设置用户名", !u.s("nickName").isEmpty()},
                {"首次绑定手机号", !u.s("mobile").isEmpty()},
                {"首次绑定爱车", car},
                {"绑定驾驶证", store.table("licences").first("userid", userid) != null},
                {"首次认证爱车", Accounts.certifiedCars(store, userid) > 0},
        };
        List<Object> out = new ArrayList<>();
        for (Object[] x : t) {
            out.add(map("name", x[0], "flag", (Boolean) x[1] ? 1 : 0));
        }
        return out;
    }
}
