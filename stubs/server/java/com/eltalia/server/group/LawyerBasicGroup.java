/*
 * Backend replacement (test class path only): /lawyerBasic/* — lawyer consultations. The lawyers, the
 * question types, the phone-consult prices and the tip amounts come from the data file (key "lawyers",
 * ads from "ads.lawyer"). A question type is matched to a lawyer who handles it (the one with the fewest
 * sessions in service); the user's question, orders, consultation sessions, call-backs, tips and
 * complaints are kept in the store. A session starts when its order is paid: with points at once, with
 * money through /pay/* (PayGroup), and for a member (a membership card in "memberCards") the order is
 * made pre-paid at price 0. A renewal extends the session it belongs to.
 */
package com.eltalia.server.group;

import com.eltalia.server.Group;
import com.eltalia.server.Reply;
import com.eltalia.server.Request;
import com.eltalia.server.Row;
import com.eltalia.server.Store;
import com.eltalia.server.Values;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LawyerBasicGroup extends Group {
    static final String CHAT = "1";
    static final String PHONE = "2";

    @Override
    protected Reply handle(String path, Request req) {
        switch (path) {
            case "/lawyerBasic/app/queryLawyerGG.shtml":
                return Reply.ok(data.list("ads.lawyer"));
            case "/lawyerBasic/app/queryQuestionType.shtml":
                return questionTypes(req);
            case "/lawyerBasic/app/matchingLawer.shtml":
                return match(req);
            case "/lawyerBasic/app/addUserQuestion.shtml":
                return addQuestion(req);
            case "/lawyerBasic/app/cancelMatch.shtml":
                return cancelMatch(req);
            case "/lawyerBasic/app/placeOrder.shtml":
                return placeOrder(req);
            case "/lawyerBasic/app/endOrder.shtml":
                return endOrder(req);
            case "/lawyerBasic/app/queryLawyerInfo.shtml":
                return lawyerOfSession(req);
            case "/lawyerBasic/app/queryLawyer.shtml":
                return lawyerCard(req);
            case "/lawyerBasic/app/renew.shtml":
                return renew(req);
            case "/lawyerBasic/app/querySessionEndTime.shtml":
                return sessionState(req);
            case "/lawyerBasic/app/deleteLawyerOrder.shtml":
                return deleteSession(req);
            case "/lawyerBasic/app/getTelList.shtml":
                return Reply.ok(map("datas", page(sessionRows(store, data, req.user(), PHONE),
                        req.page("num"), 10)));
            case "/lawyerBasic/app/telInfo.shtml":
                return telInfo(req);
            case "/lawyerBasic/app/callTel.shtml":
                return callTel(req);
            case "/lawyerBasic/app/getRewardInfo.shtml":
                return Reply.ok(map("rewardList", data.list("lawyers.rewards")));
            case "/lawyerBasic/app/rewardLawyer.shtml":
                return reward(req);
            case "/lawyerBasic/app/complaintsLawyer.shtml":
                return complain(req);
            default:
                return null;
        }
    }

    // ---- question types and matching ----

    private Reply questionTypes(Request req) {
        if (PHONE.equals(req.s("type"))) {
            // 电话咨询仍在服务中时直接回到通话页
            for (Row s : store.table("lawyerSessions").where("userid", req.user(), "type", PHONE, "deleted", "0")) {
                if (inService(s) && s.n("callSeconds") > 0 && s.n("callsLeft") > 0) {
                    return Reply.ok(map("sessionID", s.s("sessionId")));
                }
            }
        }
        return Reply.ok(data.list("lawyers.questionTypes"));
    }

    private Reply match(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        String type = req.s("type");
        if (!CHAT.equals(type) && !PHONE.equals(type)) {
            return Reply.fail("咨询类型不正确");
        }
        String questionType = req.s("questionType");
        if (PHONE.equals(type) && !Accounts.isMobile(req.s("userTel"))) {
            return Reply.fail("请先绑定您的手机号码！");
        }
        Row lawyer = null;
        long busy = Long.MAX_VALUE;
        for (Row l : data.rows("lawyers.list")) {
            if (!l.containsKey("types") || !((List<?>) l.get("types")).contains(questionType)) {
                continue;
            }
            long n = store.table("lawyerSessions").count(s -> s.s("lawerId").equals(l.s("lawerId")) && inService(s));
            if (n < busy) {
                busy = n;
                lawyer = l;
            }
        }
        if (lawyer == null) {
            return Reply.fail("暂无可以解答该类问题的律师，请稍后再试");
        }
        Row m = store.table("lawyerMatches").insert(Row.of("userid", u.s("userid"), "lawerId", lawyer.s("lawerId"),
                "type", type, "questionType", questionType, "userTel", req.s("userTel"), "renewOf", "",
                "status", "matched", "cjsj", Values.now()));
        m.put("matchId", "M" + m.id());
        if (CHAT.equals(type)) {
            return Reply.ok(map("matchId", m.s("matchId"), "lawerId", lawyer.s("lawerId")));
        }
        Row q = question(u, m, "");
        return phoneOffer(u, m, q, lawyer);
    }

    private Row question(Row u, Row m, String content) {
        Row q = store.table("lawyerQuestions").insert(Row.of("userid", u.s("userid"), "matchId", m.s("matchId"),
                "lawerId", m.s("lawerId"), "questionType", m.s("questionType"), "content", content,
                "cjsj", Values.now()));
        q.put("questionId", "Q" + q.id());
        m.put("questionId", q.s("questionId"));
        return q;
    }

    /** What a phone consult costs (or, for a member, the pre-paid order). */
    private Reply phoneOffer(Row u, Row m, Row q, Row lawyer) {
        Map<String, Object> phone = data.map("lawyers.phone");
        if (isVip(store, u)) {
            Row o = vipOrder(u, m, lawyer, Values.toLong(phone.get("vipMinutes")));
            return Reply.ok(map("orderId", o.s("ordernumber"), "content", o.s("serviceContent"),
                    "matchId", m.s("matchId"), "lawerId", lawyer.s("lawerId")));
        }
        List<Object> tickets = new ArrayList<>();
        for (Row c : usableCoupons(u)) {
            if (!c.s("yhqje").isEmpty()) {
                tickets.add(c.pick("yhqm", "yhqje", "yhlx", "gqsj"));
            }
        }
        return Reply.ok(map("matchId", m.s("matchId"), "lawerId", lawyer.s("lawerId"),
                "questionId", q.s("questionId"), "status", "1", "dhzx_title", String.valueOf(phone.get("title")),
                "dhzx_ever_min_cost", lawyer.s("minuteCost"), "dhzx_ever_buy_time", String.valueOf(phone.get("buyStep")),
                "dhzx_max_call_time", String.valueOf(phone.get("maxMinutes")), "ticketArrayList", tickets,
                "avaliableCardNum", String.valueOf(tickets.size())));
    }

    private Reply addQuestion(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        Row m = openMatch(req.s("matchId"), u);
        if (m == null || !CHAT.equals(m.s("type"))) {
            return Reply.fail("匹配已失效，请重新选择问题类型");
        }
        String content = req.s("questionContent");
        if (content.isEmpty()) {
            return Reply.fail("请输入您的问题");
        }
        Row q = question(u, m, content);
        Row lawyer = lawyer(m.s("lawerId"));
        if (isVip(store, u)) {
            Row o = vipOrder(u, m, lawyer, 0);
            return Reply.ok(map("orderId", o.s("ordernumber"), "content", o.s("serviceContent")));
        }
        Map<String, Object> card = chatOffer(u, lawyer);
        card.put("questionId", q.s("questionId"));
        card.put("content", content);
        return Reply.ok(card);
    }

    /** The lawyer's card and the price of an online consult. */
    private Map<String, Object> chatOffer(Row u, Row lawyer) {
        return map("userName", lawyer.s("name"), "photo", lawyer.s("photo"), "workYear", lawyer.s("workYear"),
                "address", lawyer.s("lawOffice"), "isValid", lawyer.s("isValid"),
                "profession", lawyer.getOrDefault("profession", new ArrayList<>()),
                "costMoney", lawyer.s("costMoney"), "costCredits", lawyer.s("costCredits"),
                "serviceTotalTime", lawyer.s("serviceHours"), "avaliableCredits", String.valueOf(u.n("creditsValue")),
                "avaliableCardNum", String.valueOf(usableCoupons(u).size()));
    }

    private Reply cancelMatch(Request req) {
        Row m = store.table("lawyerMatches").first("matchId", req.s("matchId"));
        if (m == null || (req.tokenUser != null && !m.s("userid").equals(req.tokenUser))) {
            return Reply.fail("匹配不存在");
        }
        if (!"ordered".equals(m.s("status"))) {
            m.put("status", "cancelled");
        }
        for (Row o : store.table("orders").where("matchId", m.s("matchId"), "status", "0")) {
            Orders.cancel(store, o);
        }
        return Reply.ok(null, "已取消");
    }

    // ---- orders ----

    private Reply placeOrder(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        Row m = openMatch(req.s("matchId"), u);
        if (m == null) {
            return Reply.fail("匹配已失效，请重新选择问题类型");
        }
        if (!m.s("type").equals(req.s("serviceType"))) {
            return Reply.fail("服务类型不正确");
        }
        Row lawyer = lawyer(m.s("lawerId"));
        String payType = req.s("payType");
        BigDecimal price;
        long minutes = 0;
        if (CHAT.equals(m.s("type"))) {
            price = Values.money(lawyer.get("costMoney"));
        } else {
            Map<String, Object> phone = data.map("lawyers.phone");
            long step = Values.toLong(phone.get("buyStep"));
            minutes = Values.toLong(req.s("serviceTime"));
            if (step <= 0 || minutes <= 0 || minutes % step != 0 || minutes > Values.toLong(phone.get("maxMinutes"))) {
                return Reply.fail("咨询时长不正确");
            }
            price = Values.money(lawyer.get("minuteCost")).multiply(BigDecimal.valueOf(minutes));
            if ("1".equals(payType)) {
                return Reply.fail("电话咨询不支持积分支付");
            }
        }
        for (Row old : store.table("orders").where("matchId", m.s("matchId"), "status", "0")) {
            Orders.cancel(store, old);
        }
        Row o;
        switch (payType) {
            case "1": {
                long cost = lawyer.n("costCredits");
                if (u.n("creditsValue") < cost) {
                    return Reply.fail("积分不足");
                }
                o = newOrder(u, m, lawyer, BigDecimal.ZERO, minutes);
                addPoints(u, "jf", -cost, "律师在线咨询");
                o.put("jfUsed", String.valueOf(cost));
                Orders.paid(server, store, o);
                break;
            }
            case "2":
            case "3": {
                o = newOrder(u, m, lawyer, price, minutes);
                if ("3".equals(payType)) {
                    String code = req.s("ticketID");
                    Row c = null;
                    for (Row x : usableCoupons(u)) {
                        if (x.s("yhqm").equals(code) || x.id().equals(code)) {
                            c = x;
                        }
                    }
                    Reply err = c == null ? Reply.fail("优惠券不可用") : Orders.deduct(store, u, o, "dkq", "", c.id());
                    if (err != null) {
                        Orders.cancel(store, o);
                        return err;
                    }
                }
                if (Values.money(o.get("payamount")).signum() == 0) {
                    Orders.paid(server, store, o);
                }
                break;
            }
            default:
                return Reply.fail("请选择付款方式！");
        }
        return Reply.ok(map("orderId", o.s("ordernumber"), "validTime", String.valueOf(Orders.secondsLeft(o)),
                "serviceContent", o.s("serviceContent")));
    }

    private Row newOrder(Row u, Row m, Row lawyer, BigDecimal price, long minutes) {
        boolean chat = CHAT.equals(m.s("type"));
        Row o = Orders.create(store, u.s("userid"), chat ? "zxzx" : "dhzx", "LS");
        String amount = Values.moneyText(price);
        o.put("orderamount", amount);
        o.put("payamount", amount);
        o.put("matchId", m.s("matchId"));
        o.put("questionId", m.s("questionId"));
        o.put("lawerId", lawyer.s("lawerId"));
        o.put("serviceType", m.s("type"));
        o.put("renewOf", m.s("renewOf"));
        o.put("minutes", String.valueOf(minutes));
        o.put("serviceContent", chat ? lawyer.s("name") + " 在线咨询（" + lawyer.s("serviceHours") + "小时有效）"
                : lawyer.s("name") + " 电话咨询" + minutes + "分钟");
        return o;
    }

    /** A member's consult: an order made pre-paid at price 0. */
    private Row vipOrder(Row u, Row m, Row lawyer, long minutes) {
        Row o = newOrder(u, m, lawyer, BigDecimal.ZERO, minutes);
        o.put("vip", "1");
        o.put("serviceContent", "会员专享：" + o.s("serviceContent"));
        Orders.paid(server, store, o);
        return o;
    }

    private Reply endOrder(Request req) {
        Row o = Orders.find(store, req.s("orderId"));
        if (o == null || !o.s("userid").equals(req.user()) || o.s("serviceType").isEmpty()) {
            return Reply.fail("订单不存在");
        }
        if ("2".equals(o.s("status"))) {
            return Reply.fail("订单已取消");
        }
        if (!"1".equals(o.s("status"))) {
            return Reply.fail("订单未支付");
        }
        if (!o.s("sessionId").isEmpty()) {
            return Reply.ok(map("sessionId", o.s("sessionId")));
        }
        Row lawyer = lawyer(o.s("lawerId"));
        Row m = store.table("lawyerMatches").first("matchId", o.s("matchId"));
        long now = System.currentTimeMillis();
        long validMs = CHAT.equals(o.s("serviceType")) ? lawyer.n("serviceHours") * 3600_000L
                : Values.toLong(data.s("lawyers.phone.validHours")) * 3600_000L;
        Row s = o.s("renewOf").isEmpty() ? null : store.table("lawyerSessions").first("sessionId", o.s("renewOf"));
        if (s == null) {
            Row q = store.table("lawyerQuestions").first("questionId", o.s("questionId"));
            s = store.table("lawyerSessions").insert(Row.of("userid", o.s("userid"), "lawerId", o.s("lawerId"),
                    "type", o.s("serviceType"), "questionType", m == null ? "" : m.s("questionType"),
                    "questionId", o.s("questionId"), "question", q == null ? "" : q.s("content"),
                    "userTel", m == null ? "" : m.s("userTel"), "start", now, "end", now, "callSeconds", "0",
                    "callMinutes", "0", "callsAll", "0", "callsLeft", "0", "firstTel", "1", "deleted", "0"));
            s.put("sessionId", "S" + s.id());
        }
        s.put("end", Math.max(now, s.n("end")) + validMs);
        s.put("deleted", "0");
        if (PHONE.equals(o.s("serviceType"))) {
            long calls = Values.toLong(data.s("lawyers.phone.calls"));
            s.put("callSeconds", String.valueOf(s.n("callSeconds") + o.n("minutes") * 60));
            s.put("callMinutes", String.valueOf(s.n("callMinutes") + o.n("minutes")));
            s.put("callsAll", String.valueOf(calls));
            s.put("callsLeft", String.valueOf(calls));
            s.put("firstTel", "1");
        }
        o.put("sessionId", s.s("sessionId"));
        if (m != null) {
            m.put("status", "ordered");
        }
        return Reply.ok(map("sessionId", s.s("sessionId")));
    }

    // ---- sessions ----

    private Reply lawyerOfSession(Request req) {
        Row s = session(req);
        if (s == null) {
            return Reply.fail("会话不存在");
        }
        Row l = lawyer(s.s("lawerId"));
        return Reply.ok(map("lawyerNickName", l.s("name"), "lawyerPic", l.s("photo"), "lawyerId", l.s("lawerId"),
                "sessionEndTime", Values.format("yyyy-MM-dd HH:mm:ss", s.n("end"))));
    }

    private Reply lawyerCard(Request req) {
        Row l = data.rows("lawyers.list").stream().filter(r -> r.s("lawerId").equals(req.s("lawerId")))
                .findFirst().orElse(null);
        if (l == null) {
            return Reply.fail("律师不存在");
        }
        return Reply.ok(map("photo", l.s("photo"), "user_nick_name", l.s("name"), "is_valid", l.s("isValid"),
                "work_year", l.s("workYear"), "address", l.s("lawOffice"), "brief", l.s("brief"),
                "list", l.getOrDefault("profession", new ArrayList<>())));
    }

    /** Renewing a session: a new match with the same lawyer, priced like a first consult. */
    private Reply renew(Request req) {
        Row u = me(req);
        Row s = session(req);
        if (u == null || s == null) {
            return Reply.fail("会话不存在");
        }
        Row lawyer = lawyer(s.s("lawerId"));
        Row m = store.table("lawyerMatches").insert(Row.of("userid", u.s("userid"), "lawerId", s.s("lawerId"),
                "type", s.s("type"), "questionType", s.s("questionType"), "userTel",
                req.s("userTel").isEmpty() ? s.s("userTel") : req.s("userTel"), "renewOf", s.s("sessionId"),
                "questionId", s.s("questionId"), "status", "matched", "cjsj", Values.now()));
        m.put("matchId", "M" + m.id());
        Row q = Row.of("questionId", s.s("questionId"));
        if (PHONE.equals(s.s("type"))) {
            return phoneOffer(u, m, q, lawyer);
        }
        if (isVip(store, u)) {
            Row o = vipOrder(u, m, lawyer, 0);
            return Reply.ok(map("orderId", o.s("ordernumber"), "content", o.s("serviceContent")));
        }
        Map<String, Object> card = chatOffer(u, lawyer);
        card.put("matchId", m.s("matchId"));
        card.put("questionId", s.s("questionId"));
        card.put("lawerId", s.s("lawerId"));
        card.put("content", s.s("question"));
        return Reply.ok(card);
    }

    private Reply sessionState(Request req) {
        Row s = session(req);
        if (s == null) {
            return Reply.fail("会话不存在");
        }
        Row l = lawyer(s.s("lawerId"));
        return Reply.ok(map("sessionID", s.s("sessionId"), "session_id", s.s("sessionId"), "status", status(s),
                "count", String.valueOf(evaluations(store, s)), "lawer_id", s.s("lawerId"),
                "user_name", l.s("name"), "userName", l.s("name")));
    }

    private Reply deleteSession(Request req) {
        Row s = session(req);
        if (s == null) {
            return Reply.fail("会话不存在");
        }
        s.put("deleted", "1");
        return Reply.ok(null, "删除成功");
    }

    private Reply telInfo(Request req) {
        Row s = session(req);
        if (s == null || !PHONE.equals(s.s("type"))) {
            return Reply.fail("会话不存在");
        }
        Row l = lawyer(s.s("lawerId"));
        long left = inService(s) ? (s.n("end") - System.currentTimeMillis()) / 1000 : 0;
        return Reply.ok(map("lawyerId", l.s("lawerId"), "lawyerPic", l.s("photo"), "lawyerNickName", l.s("name"),
                "isValid", l.s("isValid"), "workYear", l.s("workYear") + "年", "lawOffice", l.s("lawOffice"),
                "brief", l.s("brief"), "profession", l.getOrDefault("profession", new ArrayList<>()),
                "seviceLeftTime", s.s("callsLeft"), "seviceAllTime", s.s("callsAll"),
                "callTimeSum", s.s("callSeconds"), "userTel", s.s("userTel"), "isFirstTel", s.s("firstTel"),
                "endDate", String.valueOf(left)));
    }

    /** Asks the lawyer to call the user back. */
    private Reply callTel(Request req) {
        Row s = session(req);
        if (s == null || !PHONE.equals(s.s("type"))) {
            return Reply.fail("会话不存在");
        }
        if (!inService(s)) {
            return Reply.fail("本次服务已结束，继续咨询点击续费！");
        }
        if (s.n("callsLeft") <= 0) {
            return Reply.fail("您的接听次数已用完！如需继续服务请续费");
        }
        if (s.n("callSeconds") <= 0) {
            return Reply.fail("您的通话时长已用完！如需继续服务请续费。");
        }
        s.put("callsLeft", String.valueOf(s.n("callsLeft") - 1));
        s.put("firstTel", "0");
        store.table("lawyerCalls").insert(Row.of("sessionId", s.s("sessionId"), "lawerId", s.s("lawerId"),
                "userTel", s.s("userTel"), "cjsj", Values.now()));
        return Reply.ok(null, "律师将尽快回拨您的电话");
    }

    // ---- tips and complaints ----

    private Reply reward(Request req) {
        Row u = me(req);
        Row s = session(req);
        if (u == null || s == null || !s.s("lawerId").equals(req.s("lawerId"))) {
            return Reply.fail("会话不存在");
        }
        String money = req.s("money");
        boolean known = false;
        for (Row r : data.rows("lawyers.rewards")) {
            known |= Values.money(r.get("money")).compareTo(Values.money(money)) == 0;
        }
        if (!known || Values.money(money).signum() <= 0) {
            return Reply.fail("请选择打赏金额！");
        }
        Row o = Orders.create(store, u.s("userid"), "dszf", "DS");
        o.put("orderamount", Values.moneyText(Values.money(money)));
        o.put("payamount", o.s("orderamount"));
        store.table("lawyerTips").insert(Row.of("userid", u.s("userid"), "lawerId", s.s("lawerId"),
                "sessionId", s.s("sessionId"), "sessionType", req.s("sessionType"), "money", o.s("payamount"),
                "comment", req.s("comment"), "orderId", o.s("ordernumber"), "cjsj", Values.now()));
        return Reply.ok(map("orderId", o.s("ordernumber")));
    }

    private Reply complain(Request req) {
        Row s = session(req);
        if (s == null) {
            return Reply.fail("会话不存在");
        }
        if (req.s("contents").isEmpty()) {
            return Reply.fail("请选择投诉原因");
        }
        store.table("lawyerComplaints").insert(Row.of("userid", s.s("userid"), "lawerId", s.s("lawerId"),
                "sessionId", s.s("sessionId"), "contents", req.s("contents"), "cjsj", Values.now()));
        return Reply.ok(null, "投诉成功");
    }

    // ---- helpers ----

    private Row lawyer(String lawerId) {
        for (Row l : data.rows("lawyers.list")) {
            if (l.s("lawerId").equals(lawerId)) {
                return l;
            }
        }
        return Row.of("lawerId", lawerId, "name", "");
    }

    private Row openMatch(String matchId, Row u) {
        Row m = store.table("lawyerMatches").first("matchId", matchId);
        return m == null || !m.s("userid").equals(u.s("userid")) || !"matched".equals(m.s("status")) ? null : m;
    }

    /** The session of the request (sessionId/sessionID) when it belongs to the acting user. */
    private Row session(Request req) {
        Row s = store.table("lawyerSessions").first("sessionId", req.s("sessionId", "sessionID"));
        return s == null || !s.s("userid").equals(req.user()) || "1".equals(s.s("deleted")) ? null : s;
    }

    private List<Row> usableCoupons(Row u) {
        List<Row> out = new ArrayList<>();
        for (Row c : store.table("coupons").where("userid", u.s("userid"))) {
            String zt = UserInfoGroup.couponState(c);
            if (("0".equals(zt) || "4".equals(zt)) && (c.s("type").isEmpty() || "2".equals(c.s("type")))) {
                out.add(c);
            }
        }
        return out;
    }

    static boolean inService(Row s) {
        return s.n("end") > System.currentTimeMillis();
    }

    /** "1" in service, "0" ended. */
    static String status(Row s) {
        return inService(s) ? "1" : "0";
    }

    /** A member: a membership card not yet ended. */
    static boolean isVip(Store store, Row u) {
        Row card = store.table("memberCards").first(c -> c.s("userid").equals(u.s("userid"))
                && (c.s("jssj").isEmpty() || c.s("jssj").compareTo(Values.today()) >= 0));
        return card != null;
    }

    /** How often the user has rated the session: paid tips and complaints. */
    static int evaluations(Store store, Row s) {
        int n = store.table("lawyerComplaints").where("sessionId", s.s("sessionId")).size();
        for (Row t : store.table("lawyerTips").where("sessionId", s.s("sessionId"))) {
            Row o = Orders.find(store, t.s("orderId"));
            if (o != null && "1".equals(o.s("status"))) {
                n++;
            }
        }
        return n;
    }

    /** The user's sessions of a type (not deleted), newest first, as the lists show them. */
    static List<Object> sessionRows(Store store, com.eltalia.server.ServerData data, String userid, String type) {
        List<Object> out = new ArrayList<>();
        List<Row> all = store.table("lawyerSessions").where("userid", userid, "type", type, "deleted", "0");
        for (int i = all.size() - 1; i >= 0; i--) {
            Row s = all.get(i);
            Row l = null;
            for (Row x : data.rows("lawyers.list")) {
                if (x.s("lawerId").equals(s.s("lawerId"))) {
                    l = x;
                }
            }
            String name = l == null ? "" : l.s("name");
            String photo = l == null ? "" : l.s("photo");
            Row r = Row.of("session_id", s.s("sessionId"), "sessionID", s.s("sessionId"), "lawer_id", s.s("lawerId"),
                    "status", status(s), "user_name", name, "user_nick_name", name, "userName", name,
                    "photo", photo, "pic", photo);
            if (PHONE.equals(type)) {
                r.put("count", String.valueOf(store.table("lawyerCalls").where("sessionId", s.s("sessionId")).size()));
                r.put("callSumTime", s.s("callMinutes"));
            }
            out.add(r);
        }
        return out;
    }
}
