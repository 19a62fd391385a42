/*
 * Backend replacement (test class path only): /hyfw/* — the user's membership cards and coupon count.
 */
package com.eltalia.server.group;

import com.eltalia.server.Group;
import com.eltalia.server.Reply;
import com.eltalia.server.Request;
import com.eltalia.server.Row;

import java.util.ArrayList;
import java.util.List;

public class HyfwGroup extends Group {

    @Override
    protected Reply handle(String path, Request req) {
        if (!path.equals("/hyfw/app/getMyCardAndYhj.shtml")) {
            return null;
        }
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        List<Object> cards = new ArrayList<>();
        for (Row c : store.table("memberCards").where("userid", u.s("userid"))) {
            cards.add(c.copy());
        }
        int n = 0;
        for (Row c : store.table("coupons").where("userid", u.s("userid"))) {
            String zt = UserInfoGroup.couponState(c);
            if ("0".equals(zt) || "4".equals(zt)) {
                n++;
            }
        }
        return Reply.ok(map("hykList", cards, "yhqNum", String.valueOf(n)));
    }
}
