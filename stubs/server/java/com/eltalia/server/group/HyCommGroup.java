/*
 * Backend replacement (test class path only): /hyComm/* — whether the circle needs the user's location
 * (a JSON boolean: true when the server holds none from the last hour).
 */
package com.eltalia.server.group;

import com.eltalia.server.Group;
import com.eltalia.server.Reply;
import com.eltalia.server.Request;
import com.eltalia.server.Row;
import com.eltalia.server.Values;

public class HyCommGroup extends Group {

    @Override
    protected Reply handle(String path, Request req) {
        if (!path.equals("/hyComm/needLoction.shtml")) {
            return null;
        }
        Row l = store.table("locations").first("userid", req.user());
        String hourAgo = Values.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis() - 3600_000L);
        return Reply.ok(l == null || l.s("time").compareTo(hourAgo) < 0);
    }
}
