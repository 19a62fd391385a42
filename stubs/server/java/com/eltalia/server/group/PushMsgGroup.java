/*
 * Backend replacement (test class path only): /pushMsg/* — the system messages of a user that
 * arrived after the last one the app holds (BackendServer.notice stores them; rows with no user are
 * for everyone).
 */
package com.eltalia.server.group;

import com.eltalia.server.Group;
import com.eltalia.server.Reply;
import com.eltalia.server.Request;
import com.eltalia.server.Row;

import java.util.ArrayList;
import java.util.List;

public class PushMsgGroup extends Group {

    @Override
    protected Reply handle(String path, Request req) {
        if (!path.equals("/pushMsg/app/getPushMsg.shtml")) {
            return null;
        }
        String userid = req.user();
        if (store.user(userid) == null) {
            return noUser();
        }
        String after = req.s("msgTime");
        List<Object> out = new ArrayList<>();
        for (Row m : store.table("pushMsgs").all()) {
            boolean mine = m.s("userid").isEmpty() || m.s("userid").equals(userid);
            if (mine && (after.isEmpty() || m.s("msgTime").compareTo(after) > 0)) {
                out.add(map("msgType", (int) m.n("msgType"), "pushType", (int) m.n("pushType"),
                        "msgTitle", m.s("msgTitle"), "msgContent", m.s("msgContent"), "msgTime", m.s("msgTime"),
                        "pushTime", m.s("pushTime"), "pushExtras", m.s("pushExtras")));
            }
        }
        return Reply.ok(map("pushMsgList", out));
    }
}
