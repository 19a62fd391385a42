/*
 * Backend replacement (test class path only): /personal/* — the "find" tab modules, the coin (xb) log,
 * and the audio-community user centre (profile, subscriptions, post filters, nickname/signature/cover).
 */
package com.eltalia.server.group;

import com.eltalia.server.Group;
import com.eltalia.server.Reply;
import com.eltalia.server.Request;
import com.eltalia.server.Row;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PersonalGroup extends Group {

    @Override
    protected boolean open(String path) {
        return path.equals("/personal/app/listFindModule.shtml");
    }

    @Override
    protected Reply handle(String path, Request req) {
        switch (path) {
            case "/personal/app/listFindModule.shtml": {
                String type = req.s("type").isEmpty() ? "0" : req.s("type");
                if ("1".equals(type)) { // the order hub (NewOrderActivity) reads the module list itself
                    return Reply.ok(data.list("findModules.1"));
                }
                return Reply.ok(map("findModuleList", data.list("findModules." + type), "ggList", data.list("ads.find")));
            }
            case "/personal/app/listXbByPage.shtml":
                return coinLog(req);
            case "/personal/app/personalCenter.shtml":
                return center(req);
            case "/personal/app/personalDetailLists.shtml":
                return subscriptions(req);
            case "/personal/app/screenList.shtml":
                return Reply.ok(data.list("audio.screenList"));
            case "/personal/app/updateVoiceInfo.shtml":
                return update(req);
            default:
                return null;
        }
    }

    private Reply coinLog(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        List<Row> rows = store.table("credits").where("userid", u.s("userid"), "types", "xb");
        Map<String, List<Object>> byDate = new LinkedHashMap<>();
        for (int i = rows.size() - 1; i >= 0; i--) {
            Row r = rows.get(i);
            byDate.computeIfAbsent(r.s("creditsdate"), k -> new ArrayList<>())
                    .add(map("creditsdesc", r.s("creditsdesc"), "creditsvalue", r.s("creditsvalue"),
                            // the coin ledger's rows: text, value and kind ("3" spent, "4" other)
                            "xbDesc", r.s("creditsdesc"), "xbValue", r.s("creditsvalue"),
                            "xbType", r.n("creditsvalue") < 0 ? "3" : "4"));
        }
        List<Object> days = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : byDate.entrySet()) {
            days.add(map("creditsdate", e.getKey(), "creditsDetailList", e.getValue()));
        }
        return Reply.ok(map("sfkdj", data.s("xbRecharge", "1"), "xb", u.s("xb"),
                "xbDateList", page(days, req.page("num", "pageno"), 10)));
    }

    private Reply center(Request req) {
        String viewer = req.user();
        String viewed = req.s("djuserid").isEmpty() ? viewer : req.s("djuserid");
        Row u = store.user(viewed);
        if (u == null) {
            return noUser();
        }
        long exp = u.n("jyz");
        Row lv = Accounts.level(data, exp);
        boolean follows = store.table("follows").first(r -> r.s("userid").equals(viewer)
                && r.s("buserid").equals(viewed)) != null;
        Map<String, Object> o = map("userid", viewed, "hdpurl", u.s("hdpurl"), "nickname", u.s("nickName"),
                "gxqm", u.s("gxqm"), "zxtp", u.s("zxtp"),
                "rzclsl", Accounts.certifiedCars(store, viewed), "xxz", (int) exp, "rank", (int) lv.n("rank"),
                "userType", u.s("userType"), "dqsfgz", follows ? "2" : "1",
                "fssl", String.valueOf(store.table("follows").where("buserid", viewed).size()),
                "gzsl", String.valueOf(store.table("follows").where("userid", viewed).size()));
        o.put("medalUserList", medals(viewed));
        List<Object> notHeld = new ArrayList<>();
        for (Row m : data.rows("medals")) {
            if (store.table("userMedals").where("userid", viewed, "xzid", m.s("xzid")).isEmpty()) {
                notHeld.add(m);
            }
        }
        o.put("medalList", notHeld);
        return Reply.ok(o);
    }

    /** The medals a user holds (table "userMedals" joined with the data file's "medals"). */
    private List<Object> medals(String userid) {
        List<Object> out = new ArrayList<>();
        for (Row um : store.table("userMedals").where("userid", userid)) {
            for (Row m : data.rows("medals")) {
                if (m.s("xzid").equals(um.s("xzid"))) {
                    Row r = m.copy();
                    r.put("xztpdj", m.s("xztp"));
                    out.add(r);
                }
            }
        }
        return out;
    }

    /** xtype "1": subscribed channels; otherwise subscribed tribes. */
    private Reply subscriptions(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        List<Object> out = new ArrayList<>();
        if ("1".equals(req.s("xtype"))) {
            for (Row s : store.table("channelSubs").where("userid", u.s("userid"))) {
                out.add(s.copy());
            }
        } else {
            for (Row s : store.table("tribeSubs").where("userid", u.s("userid"))) {
                Row t = store.table("tribes").get(s.s("blid"));
                if (t != null) {
                    out.add(Audio.tribe(store, t));
                }
            }
        }
        return Reply.ok(map("lists", page(out, req.page("num"), 10)));
    }

    private Reply update(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        if (req.has("nickname")) {
            String nick = req.s("nickname");
            Row other = store.users().first("nickName", nick);
            if (other != null && other != u) {
                return Reply.fail("该昵称已被使用");
            }
            u.put("nickName", nick);
        }
        if (req.has("gxqm")) {
            u.put("gxqm", req.s("gxqm"));
        }
        if (req.has("grtp")) {
            byte[] img;
            try {
                img = Base64.getMimeDecoder().decode(req.s("grtp"));
            } catch (IllegalArgumentException e) {
                return Reply.fail("图片格式不正确");
            }
            String id = "cover/" + u.s("userid") + "-" + System.currentTimeMillis() + ".jpg";
            store.putFile(id, img);
            u.put("zxtp", id);
        }
        return Reply.ok(map("nickname", u.s("nickName"), "gxqm", u.s("gxqm"), "zxtp", u.s("zxtp")), "修改成功");
    }
}
