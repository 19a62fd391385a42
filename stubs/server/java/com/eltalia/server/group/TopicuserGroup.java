/*
 * Backend replacement (test class path only): /topicuser/* — following a user (a toggle; table
 * "follows": userid follows buserid). The rest of the community user centre goes here too.
 */
package com.eltalia.server.group;

import com.eltalia.server.Group;
import com.eltalia.server.Reply;
import com.eltalia.server.Request;
import com.eltalia.server.Row;
import com.eltalia.server.Values;

public class TopicuserGroup extends Group {

    @Override
    protected Reply handle(String path, Request req) {
        switch (path) {
            case "/topicuser/app/follow.shtml": {
                String userid = req.s("userid", "userId");
                String other = req.s("buserid", "sjId");
                if (store.user(userid) == null || store.user(other) == null) {
                    return noUser();
                }
                if (userid.equals(other)) {
                    return Reply.fail("不能关注自己");
                }
                Row had = store.table("follows").first(r -> r.s("userid").equals(userid) && r.s("buserid").equals(other));
                if (had != null) {
                    store.table("follows").remove(had);
                    return Reply.ok(map("gzzt", "wgz", "dqsfgz", "1"), "已取消关注");
                }
                store.table("follows").insert(Row.of("userid", userid, "buserid", other, "cjsj", Values.now()));
                return Reply.ok(map("gzzt", "ygz", "dqsfgz", "2"), "关注成功");
            }
            default:
                return null;
        }
    }
}
