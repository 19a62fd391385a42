/*
 * Backend replacement (test class path only): /chat/* — files for the chat (a voice or image sent as
 * Base64; the reply is the file id, served back at <base>/<file id>), a chat partner's avatar and
 * nickname, and the users and merchants someone follows.
 */
package com.eltalia.server.group;

import com.eltalia.server.Group;
import com.eltalia.server.Reply;
import com.eltalia.server.Request;
import com.eltalia.server.Row;

import java.util.ArrayList;
import java.util.List;

public class ChatGroup extends Group {

    @Override
    protected boolean open(String path) {
        return path.equals("/chat/app/viewUser.shtml");
    }

    @Override
    protected Reply handle(String path, Request req) {
        switch (path) {
            case "/chat/app/uploadFile.shtml": {
                String ext = "2".equals(req.s("filetype")) ? "amr" : "jpg";
                String id = saveFile("im", req.s("base64"), ext);
                return id == null ? Reply.fail("文件上传失败") : Reply.ok(id, "上传成功");
            }
            case "/chat/app/viewUser.shtml": {
                Row u = store.user(req.s("viewUserId"));
                if (u == null) {
                    return noUser();
                }
                return Reply.ok(map("userId", u.s("userid"), "hdpurl", u.s("hdpurl"), "nickName", u.s("nickName")));
            }
            case "/chat/app/followUsers.shtml": {
                List<Object> out = new ArrayList<>();
                for (Row f : store.table("follows").where("userid", req.user())) {
                    Row u = store.user(f.s("buserid"));
                    if (u != null) {
                        out.add(map("userId", u.s("userid"), "nickName", u.s("nickName"), "hdpUrl", u.s("hdpurl"),
                                "userType", u.s("userType")));
                    }
                }
                // merchants followed too; the list marks a merchant with userType "1"
                for (Row f : store.table("sjFollows").where("userid", req.user())) {
                    for (Row m : data.rows("merchants")) {
                        if (m.s("sjId").equals(f.s("sjId"))) {
                            out.add(map("userId", m.s("sjId"), "nickName", m.s("sjMc"), "hdpUrl", m.s("sjTxtp"),
                                    "userType", "1"));
                        }
                    }
                }
                return Reply.ok(map("listFriends", out));
            }
            default:
                return null;
        }
    }
}
