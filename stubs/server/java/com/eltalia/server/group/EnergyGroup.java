/*
 * Backend replacement (test class path only): /energy/* — the server time and the user's online time.
 */
package com.eltalia.server.group;

import com.eltalia.server.Group;
import com.eltalia.server.Reply;
import com.eltalia.server.Request;
import com.eltalia.server.Row;
import com.eltalia.server.Values;

public class EnergyGroup extends Group {

    @Override
    protected boolean open(String path) {
        // the online time is posted together with the logout, which may drop the token first
        return path.equals("/energy/app/systime.shtml") || path.equals("/energy/app/recordOlTime.shtml");
    }

    @Override
    protected Reply handle(String path, Request req) {
        switch (path) {
            case "/energy/app/systime.shtml":
                return Reply.ok(map("nowDateTime", Values.now()));
            case "/energy/app/recordOlTime.shtml": {
                Row u = me(req);
                if (u == null) {
                    return noUser();
                }
                long seconds = Math.max(0, Values.toLong(req.s("seconds")));
                store.table("onlineTime").insert(Row.of("userid", u.s("userid"), "seconds", String.valueOf(seconds),
                        "start", req.s("stirngDate"), "end", Values.now()));
                u.put("onlineSeconds", String.valueOf(u.n("onlineSeconds") + seconds));
                return Reply.ok(map("onlineSeconds", u.s("onlineSeconds")));
            }
            default:
                return null;
        }
    }
}
