/*
 * Backend replacement (test class path only): /tribe/* — creating a tribe, its page (details, voice
 * posts by default / recommended / newest order, top contributors), subscribing, the contributors'
 * ranking, and the owner's coin prize activities (coins put in by the owner, won by posts during the
 * activity, the rest given back after it ends).
 */
package com.eltalia.server.group;

import com.eltalia.server.Group;
import com.eltalia.server.Reply;
import com.eltalia.server.Request;
import com.eltalia.server.Row;
import com.eltalia.server.Values;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TribeGroup extends Group {

    @Override
    protected Reply handle(String path, Request req) {
        switch (path) {
            case "/tribe/app/crateTribe.shtml":
                return create(req);
            case "/tribe/app/tribeDetail.shtml":
                return detail(req);
            case "/tribe/app/tribeSubscribe.shtml":
                return subscribe(req);
            case "/tribe/app/tribeContribute.shtml": {
                if (store.table("tribes").get(req.s("blid")) == null) {
                    return Reply.fail("部落不存在");
                }
                return Reply.ok(page(Audio.contributors(store, req.s("blid"), req.user()), req.page("num"), 10));
            }
            case "/tribe/app/saveTribeXbAndPrize.shtml":
                return setPrize(req);
            case "/tribe/app/getTribeXbAndPrizeRecord.shtml":
                return prizes(req);
            default:
                return null;
        }
    }

    private Reply create(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        String name = req.s("name");
        if (name.isEmpty()) {
            return Reply.fail("部落名称不能为空");
        }
        if (store.table("tribes").first("blmc", name) != null) {
            return Reply.fail("该部落名称已存在");
        }
        String bltp = saveFile("tribe", req.s("bltp"), "jpg");
        Row t = store.table("tribes").insert(Row.of("userid", u.s("userid"), "blmc", name, "ssbl", req.s("ssbl"),
                "blbq", req.s("blbq"), "bltp", bltp == null ? "" : bltp, "cjsj", Values.now()));
        return Reply.ok(map("blid", t.id()), "创建成功");
    }

    private Reply detail(Request req) {
        Row t = store.table("tribes").get(req.s("blid"));
        if (t == null) {
            return Reply.fail("部落不存在");
        }
        String viewer = req.user();
        String blid = t.id();
        List<Row> voices = Audio.tribeVoices(store, blid);
        List<Row> subs = store.table("tribeSubs").where("blid", blid);
        Set<String> people = new HashSet<>();
        for (Row v : voices) {
            people.add(v.s("userid"));
        }
        for (Row s : subs) {
            people.add(s.s("userid"));
        }
        // name, owner, sfhy, plays and subscribers as the subscription list shows them
        Map<String, Object> o = Audio.tribe(store, t);
        o.put("blid", blid);
        o.put("blmc", t.s("blmc"));
        o.put("sfdy", store.table("tribeSubs").where("blid", blid, "userid", viewer).isEmpty() ? "0" : "1");
        o.put("tzsl", String.valueOf(voices.size()));
        o.put("blrs", String.valueOf(people.size()));
        Row prize = Audio.openPrize(store, blid);
        o.put("sfyj", prize == null ? "0" : "1");
        o.put("kssj", prize == null ? "" : prize.s("kssj"));
        o.put("jssj", prize == null ? "" : prize.s("jssj"));
        List<Map<String, Object>> top = Audio.contributors(store, blid, viewer);
        o.put("gxList", top.subList(0, Math.min(5, top.size())));
        o.put("maps1", page(sorted(voices, req.s("type")), req.page("num"), 10));
        return Reply.ok(o);
    }

    /** type 2: recommended posts only; 3: newest first; otherwise recommended first, then newest. */
    private List<Object> sorted(List<Row> voices, String type) {
        List<Row> list = new ArrayList<>(voices);
        if ("2".equals(type)) {
            list.removeIf(v -> !"1".equals(v.s("sftj")));
        }
        Comparator<Row> newest = Comparator.comparingLong(v -> -v.n("id"));
        list.sort("1".equals(type) || type.isEmpty()
                ? Comparator.comparing((Row v) -> !"1".equals(v.s("sftj"))).thenComparing(newest) : newest);
        List<Object> out = new ArrayList<>();
        for (Row v : list) {
            out.add(Audio.voice(store, v));
        }
        return out;
    }

    /** Subscribing is a toggle: a second call unsubscribes. */
    private Reply subscribe(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        String blid = req.s("blid");
        if (store.table("tribes").get(blid) == null) {
            return Reply.fail("部落不存在");
        }
        Row had = store.table("tribeSubs").first(r -> r.s("userid").equals(u.s("userid")) && r.s("blid").equals(blid));
        if (had != null) {
            store.table("tribeSubs").remove(had);
            return Reply.ok(map("sfdy", "0", "dysl", String.valueOf(store.table("tribeSubs").where("blid", blid).size())),
                    "取消订阅成功");
        }
        store.table("tribeSubs").insert(Row.of("userid", u.s("userid"), "blid", blid, "cjsj", Values.now()));
        return Reply.ok(map("sfdy", "1", "dysl", String.valueOf(store.table("tribeSubs").where("blid", blid).size())),
                "订阅成功");
    }

    /** The owner puts xbje of their coins into an activity between kssj and jssj. */
    private Reply setPrize(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        Row t = store.table("tribes").get(req.s("blid"));
        if (t == null) {
            return Reply.fail("部落不存在");
        }
        if (!t.s("userid").equals(u.s("userid"))) {
            return Reply.fail("只有部落主可以设置活动");
        }
        long xbje = Values.toLong(req.s("xbje"));
        String kssj = req.s("kssj");
        String jssj = req.s("jssj");
        if (xbje <= 0 || kssj.isEmpty() || jssj.compareTo(kssj) <= 0) {
            return Reply.fail("活动时间或信币数不正确");
        }
        if (jssj.compareTo(Values.now()) <= 0) {
            return Reply.fail("活动结束时间已过");
        }
        if (Audio.openPrize(store, t.id()) != null) {
            return Reply.fail("已有未结束的活动");
        }
        if (u.n("xb") < xbje) {
            return Reply.fail("信币不足");
        }
        addPoints(u, "xb", -xbje, "部落活动投入");
        store.table("tribePrizes").insert(Row.of("blid", t.id(), "userid", u.s("userid"), "kssj", kssj, "jssj", jssj,
                "xbje", String.valueOf(xbje), "syje", String.valueOf(xbje), "cjsj", Values.now()));
        return Reply.ok(null, "设置成功");
    }

    private Reply prizes(Request req) {
        List<Object> out = new ArrayList<>();
        List<Row> all = store.table("tribePrizes").where("blid", req.s("blid"));
        for (int i = all.size() - 1; i >= 0; i--) {
            Row p = all.get(i);
            String state = Audio.state(store, p);
            Row r = p.pick("kssj", "jssj", "xbje", "syje");
            r.put("sfjs", state);
            out.add(r);
        }
        return Reply.ok(map("PrizeRecordList", page(out, req.page("num"), 10)));
    }
}
