package com.eltalia.cars;

import android.view.ViewGroup;

import com.eltalia.BackendTest;
import com.eltalia.server.Row;

/** Helpers of the car, violation and payment job tests. */
public abstract class CarsTest extends BackendTest {
    static final String PLATE = "鄂A12345";
    static final String LICENCE = "420100199001010011";

    /** A new user signed in through the login screen (token and stored userid set); returns the userid. */
    static String login(String account) {
        addUser(account, "139" + String.format("%08d", Math.abs(account.hashCode()) % 100000000), "secret");
        signIn(account, "secret");
        return server.store().userByAccount(account).s("userid");
    }

    /** A car bound on the backend replacement, as /wzcx/app/bindVehicle.shtml keeps it. */
    static Row addCar(String userid, String hphm, String isDefault) {
        synchronized (server.store()) {
            return server.store().table("cars").insert(Row.of("userid", userid, "hphm", hphm, "hpzl", "02",
                    "clsbdh", hphm.substring(hphm.length() - 5), "clpp", "大众", "ppxl", "朗逸", "ppid", "4",
                    "cxid", "401", "bxzzrq", "2025-12-31", "isDefault", isDefault, "authflag", "0"));
        }
    }

    /** The driving licence of the data file bound to the user, as /wzcx/app/bindJszh.shtml keeps it. */
    static void bindLicence(String userid) {
        synchronized (server.store()) {
            server.store().table("licences").insert(Row.of("userid", userid, "jszh", LICENCE,
                    "dabh", "420100000001", "xm", "张三"));
        }
    }

    static Row user(String userid) {
        return server.store().user(userid);
    }

    static String text(android.app.Activity screen, int id) {
        return String.valueOf(((android.widget.TextView) screen.findViewById(id)).getText());
    }

    /** The car row as the garage list (/ckgl/app/cxwdck.shtml) hands it to the violation screens. */
    static java.util.HashMap<String, Object> garageRow(String userid, String hphm) {
        synchronized (server.store()) {
            Row car = server.store().table("cars").first(c -> c.s("userid").equals(userid) && c.s("hphm").equals(hphm));
            java.util.HashMap<String, Object> m = new java.util.HashMap<>();
            m.put("hphm", hphm.substring(2));
            for (String k : new String[]{"hpzl", "clpp", "ppxl", "ppid", "cxid", "clsbdh", "bxzzrq", "isDefault", "authflag"}) {
                m.put(k, car.s(k));
            }
            return m;
        }
    }

    /** The Intent that started the next screen, once it is there. */
    static android.content.Intent awaitStarted(android.app.Activity from, String what) {
        final android.content.Intent[] next = new android.content.Intent[1];
        waitFor(what, () -> (next[0] = nextStarted(from)) != null);
        return next[0];
    }
}
