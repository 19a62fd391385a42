/*
 * Backend replacement (test class path only): /wzgfd/* — violation hot-spots (the traffic authority's
 * data in the data file's "hotspots": one row per spot with wzlxdm (type), wzqydm/wzqy (area),
 * wzxqdd (spot), wzdd_x/wzdd_y (longitude/latitude), nums, and "violations" [{wfms, num}]).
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

public class WzgfdGroup extends Group {

    @Override
    protected boolean open(String path) {
        return true;
    }

    @Override
    protected Reply handle(String path, Request req) {
        switch (path) {
            case "/wzgfd/app/findQyOrSortRoad.shtml": {
                String type = req.s("wzlxdm");
                String area = req.s("wzqydm");
                List<Object> out = new ArrayList<>();
                if (area.isEmpty()) {
                    Map<String, String> areas = new LinkedHashMap<>();
                    for (Row h : spots(type)) {
                        areas.putIfAbsent(h.s("wzqydm"), h.s("wzqy"));
                    }
                    areas.forEach((dm, name) -> out.add(map("wzqydm", dm, "wzqy", name)));
                } else {
                    for (Row h : sorted(spots(type), area)) {
                        out.add(spot(h));
                    }
                }
                return Reply.ok(map("wzList", out));
            }
            case "/wzgfd/app/findSameWzldList.shtml":
                return near(req, req.s("wzdd_x"), req.s("wzdd_y"), "sameList",
                        sorted(spots(req.s("wzlxdm")), req.s("wzqydm")));
            case "/wzgfd/app/searchWzHighList.shtml": {
                String x = req.s("wzddx", "wzdd_x");
                String y = req.s("wzddy", "wzdd_y");
                List<Row> match = new ArrayList<>();
                for (Row h : data.rows("hotspots")) {
                    if (req.s("wfdz").isEmpty() || h.s("wzxqdd").contains(req.s("wfdz"))) {
                        match.add(h);
                    }
                }
                return near(req, x, y, "sameWzddList", match);
            }
            case "/wzgfd/app/suggestWzHighList.shtml": {
                String kw = req.s("keywords");
                List<Object> out = new ArrayList<>();
                for (Row h : data.rows("hotspots")) {
                    if (!kw.isEmpty() && h.s("wzxqdd").contains(kw)) {
                        // the search screen reads num, wzddx and wzddy
                        out.add(map("wfdz", h.s("wzxqdd"), "wzddx", h.s("wzdd_x"), "wzddy", h.s("wzdd_y"),
                                "num", h.s("nums")));
                    }
                }
                return Reply.ok(map("suggestList", out));
            }
            case "/wzgfd/app/findVicinityWzldList.shtml": {
                List<Object> out = new ArrayList<>();
                for (Row h : data.rows("hotspots")) {
                    if (!req.s("wfdz").isEmpty() && (h.s("wzxqdd").contains(req.s("wfdz")) || req.s("wfdz").contains(h.s("wzxqdd")))) {
                        Object vs = h.get("violations");
                        if (vs instanceof List) {
                            out.addAll((List<?>) vs);
                        }
                    }
                }
                return Reply.ok(page(out, req.page("pageno"), 10));
            }
            default:
                return null;
        }
    }

    private List<Row> spots(String type) {
        List<Row> out = new ArrayList<>();
        for (Row h : data.rows("hotspots")) {
            if (type.isEmpty() || h.s("wzlxdm").equals(type)) {
                out.add(h);
            }
        }
        return out;
    }

    /** The spots of an area, most violations first. */
    private static List<Row> sorted(List<Row> spots, String area) {
        List<Row> out = new ArrayList<>();
        for (Row h : spots) {
            if (area.isEmpty() || h.s("wzqydm").equals(area)) {
                out.add(h);
            }
        }
        out.sort((a, b) -> Long.compare(b.n("nums"), a.n("nums")));
        return out;
    }

    private static Map<String, Object> spot(Row h) {
        return map("wzxqdd", h.s("wzxqdd"), "nums", h.s("nums"), "wzdd_x", h.s("wzdd_x"), "wzdd_y", h.s("wzdd_y"),
                "wzqy", h.s("wzqy"), "wzqydm", h.s("wzqydm"));
    }

    /** Spots ordered by distance from (x, y); the nearest one's place heads the reply. */
    private Reply near(Request req, String x, String y, String key, List<Row> spots) {
        double lng = Values.money(x).doubleValue();
        double lat = Values.money(y).doubleValue();
        List<Row> l = new ArrayList<>(spots);
        if (!x.isEmpty() && !y.isEmpty()) {
            l.sort((a, b) -> Double.compare(
                    MovementGroup.distance(lat, lng, Values.money(a.s("wzdd_y")).doubleValue(), Values.money(a.s("wzdd_x")).doubleValue()),
                    MovementGroup.distance(lat, lng, Values.money(b.s("wzdd_y")).doubleValue(), Values.money(b.s("wzdd_x")).doubleValue())));
        }
        List<Object> out = new ArrayList<>();
        for (Row h : l) {
            out.add(spot(h));
        }
        Map<String, Object> o = map(key, out);
        Row first = l.isEmpty() ? new Row() : l.get(0);
        o.put("wzdd_x", first.s("wzdd_x").isEmpty() ? x : first.s("wzdd_x"));
        o.put("wzdd_y", first.s("wzdd_y").isEmpty() ? y : first.s("wzdd_y"));
        o.put("wzxqdd", first.s("wzxqdd"));
        return Reply.ok(o);
    }
}
