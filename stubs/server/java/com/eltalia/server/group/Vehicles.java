/*
 * Backend replacement (test class path only): cars and traffic violations shared by the groups.
 * A plate's violations come from the data file ("plates"); what the server did with them
 * (handled through a paid order) is kept in the store (table "handled").
 * Requests carry the full plate ("鄂A" + number); car lists answer the number without "鄂A".
 */
package com.eltalia.server.group;

import com.eltalia.server.Row;
import com.eltalia.server.ServerData;
import com.eltalia.server.Store;
import com.eltalia.server.Values;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Vehicles {
    static final String PREFIX = "鄂A";

    private Vehicles() {
    }

    static String full(String hphm) {
        String h = hphm == null ? "" : hphm.trim().toUpperCase();
        return h.isEmpty() || h.startsWith(PREFIX) ? h : PREFIX + h;
    }

    static String local(String hphm) {
        String h = full(hphm);
        return h.startsWith(PREFIX) ? h.substring(PREFIX.length()) : h;
    }

    static String hpzlcn(String hpzl) {
        switch (hpzl == null ? "" : hpzl) {
            case "01":
                return "大型汽车";
            case "02":
                return "小型汽车";
            case "16":
                return "教练汽车";
            case "51":
                return "大型新能源汽车";
            case "52":
                return "小型新能源汽车";
            default:
                return "";
        }
    }

    /** The authority's record of a plate, or null. */
    static Map<String, Object> plate(ServerData data, String hphm) {
        return data.entry("plates", full(hphm));
    }

    /** Every violation of a plate, with "handled" ("1"/"0") from the data and the store. */
    static List<Row> violations(Store store, ServerData data, String hphm) {
        List<Row> out = new ArrayList<>();
        Map<String, Object> p = plate(data, hphm);
        if (p == null) {
            return out;
        }
        Object list = p.get("surveils");
        if (list instanceof List) {
            for (Object o : (List<?>) list) {
                if (!(o instanceof Map)) {
                    continue;
                }
                @SuppressWarnings("unchecked")
                Row v = new Row((Map<String, Object>) o);
                v.put("hphm", full(hphm));
                Row done = store.table("handled").first("dzjcxh", v.s("dzjcxh"));
                boolean handled = "1".equals(v.s("jkbj")) || done != null;
                v.put("handled", handled ? "1" : "0");
                if (done != null) {
                    v.put("ordernumber", done.s("ordernumber"));
                    v.put("clsj", done.s("clsj"));
                }
                out.add(v);
            }
        }
        return out;
    }

    static List<Row> open(Store store, ServerData data, String hphm) {
        List<Row> out = new ArrayList<>();
        for (Row v : violations(store, data, hphm)) {
            if (!"1".equals(v.s("handled"))) {
                out.add(v);
            }
        }
        return out;
    }

    /** A violation of any plate by its number, or null. */
    static Row violation(Store store, ServerData data, String dzjcxh) {
        for (String plate : data.map("plates").keySet()) {
            for (Row v : violations(store, data, plate)) {
                if (v.s("dzjcxh").equals(dzjcxh)) {
                    return v;
                }
            }
        }
        return null;
    }

    /** A violation as the violation lists read it (all strings). */
    static Row item(Row v) {
        Row r = v.pick("dzjcxh", "wfrq", "wfsj", "wfdz", "wfxw", "fkje", "wfjfs", "photoflag", "cjjgmc", "clbj",
                "clsm", "xtwfrs", "cyqsno", "hphm", "fxtp", "fxlj", "fxbt", "fxfbt", "znj");
        if (r.s("photoflag").isEmpty()) {
            r.put("photoflag", "0");
        }
        if (r.s("clbj").isEmpty()) {
            r.put("clbj", "1");
        }
        r.put("cyqreplyList", new ArrayList<>());
        r.put("jkbj", v.s("handled"));
        return r;
    }

    static BigDecimal sumFine(List<Row> vs) {
        BigDecimal s = BigDecimal.ZERO;
        for (Row v : vs) {
            s = s.add(Values.money(v.get("fkje")));
        }
        return s;
    }

    static long sumPoints(List<Row> vs) {
        long s = 0;
        for (Row v : vs) {
            s += v.n("wfjfs");
        }
        return s;
    }

    /** The icon of a brand, from the brand catalogue of the data file. */
    static String brandIcon(ServerData data, String ppid) {
        for (Row b : data.rows("brands")) {
            if (b.s("ppId").equals(ppid)) {
                return b.s("ppIcon");
            }
        }
        return "";
    }

    /** A car as the garage and the home page read it. */
    static Row carMap(Store store, ServerData data, Row car) {
        Row r = car.pick("hpzl", "clpp", "ppxl", "ppid", "cxid", "clsbdh", "bxzzrq", "isDefault", "authflag");
        r.put("hphm", local(car.s("hphm")));
        r.put("hpzlcn", hpzlcn(car.s("hpzl")));
        r.put("ppicon", brandIcon(data, car.s("ppid")));
        Map<String, Object> p = plate(data, car.s("hphm"));
        r.put("nsrq", p == null || p.get("nsrq") == null ? "" : String.valueOf(p.get("nsrq")));
        List<Row> open = open(store, data, car.s("hphm"));
        r.put("wzsl", String.valueOf(open.size()));
        r.put("wfjfs", String.valueOf(sumPoints(open)));
        r.put("fkje", Values.moneyText(sumFine(open)));
        if (r.s("authflag").isEmpty()) {
            r.put("authflag", "0");
        }
        return r;
    }

    /** The user's cars, the default car first. */
    static List<Object> carList(Store store, ServerData data, String userid) {
        List<Object> out = new ArrayList<>();
        List<Row> cars = store.table("cars").where("userid", userid);
        cars.sort((a, b) -> b.s("isDefault").compareTo(a.s("isDefault")));
        for (Row c : cars) {
            out.add(carMap(store, data, c));
        }
        return out;
    }
}
