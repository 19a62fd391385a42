/*
 * Backend replacement (test class path only): /lawyerChat/* — the user's online-consult sessions with
 * lawyers (kept by LawyerBasicGroup), page by page.
 */
package com.eltalia.server.group;

import com.eltalia.server.Group;
import com.eltalia.server.Reply;
import com.eltalia.server.Request;

public class LawyerChatGroup extends Group {

    @Override
    protected Reply handle(String path, Request req) {
        if (!path.equals("/lawyerChat/app/selectUserContact.shtml")) {
            return null;
        }
        return Reply.ok(map("datas", page(LawyerBasicGroup.sessionRows(store, data, req.user(), LawyerBasicGroup.CHAT),
                req.page("num"), 10)));
    }
}
