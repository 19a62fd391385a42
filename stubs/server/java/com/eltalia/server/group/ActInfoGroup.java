/*
 * Backend replacement (test class path only): /actInfo/* — the operator's activities (the data file's
 * "actInfo": id, actTitle, actType, listPic, startTime, endTime) and the Q&A activities a user took part
 * in (table "actQa": userid, actId; the activity pages themselves are web pages that record it), and the
 * activity centre's list of all of them.
 * actStatus is worked out from the dates: 1 running, 2 not started, 3 ended.
 */
package com.eltalia.server.group;

import com.eltalia.server.Group;
import com.eltalia.server.Reply;
import com.eltalia.server.Request;
import com.eltalia.server.Row;
import com.eltalia.server.Values;

import java.util.ArrayList;
import java.util.List;

public class ActInfoGroup extends Group {

    @Override
    protected Reply handle(String path, Request req) {
        switch (path) {
            case "/actInfo/app/myQaListApp.shtml":
                return myQa(req);
            case "/actInfo/app/listAppActInfo.shtml": {
                // the activity centre: every activity, newest start first
                List<Object> all = new ArrayList<>();
                List<Row> acts = data.rows("actInfo");
                acts.sort((a, b) -> b.s("startTime").compareTo(a.s("startTime")));
                for (Row a : acts) {
                    all.add(activity(a));
                }
                return Reply.ok(map("pagerActInfo", map("list", page(all, req.page("pageno"), 10))));
            }
            default:
                return null;
        }
    }

    private Reply myQa(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        List<Object> mine = new ArrayList<>();
        List<Row> joined = store.table("actQa").where("userid", u.s("userid"));
        for (int i = joined.size() - 1; i >= 0; i--) {
            for (Row a : data.rows("actInfo")) {
                if (a.s("id").equals(joined.get(i).s("actId"))) {
                    mine.add(activity(a));
                }
            }
        }
        return Reply.ok(map("listUserQa", map("list", page(mine, req.page("pageno"), 10))));
    }

    private Row activity(Row a) {
        Row r = a.pick("id", "actTitle", "listPic", "startTime", "endTime");
        String now = Values.now();
        r.put("actStatus", now.compareTo(a.s("startTime")) < 0 ? 2 : now.compareTo(a.s("endTime")) > 0 ? 3 : 1);
        r.put("actType", (int) a.n("actType"));
        r.put("partinCount", store.table("actQa").where("actId", a.s("id")).size());
        return r;
    }
}
