package com.eltalia.circle;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.eltalia.BackendTest;
import com.eltalia.R;
import com.eltalia.lichenqi_activity.ShangYouFriendDetailActivity;
import com.eltalia.lichenqi_activity.ShangZanListActivity;

import org.junit.Test;

import static com.eltalia.circle.CircleJobTest.frames;
import static com.eltalia.circle.CircleJobTest.shows;
import static com.eltalia.circle.CircleJobTest.userid;
import static org.junit.Assert.assertEquals;

/** Merchant jobs: a merchant's post, a merchant's page, merchants I follow, people and merchants nearby. */
public class MerchantJobTest extends BackendTest {

    @Test
    public void merchantsPostCommentLikeFollowAndWhoLiked() {
        addUser("buyer", "13800000071", "pw71");
        signIn("buyer", "pw71");
        String me = userid("buyer");
        // as the circle feed's merchant row opens it
        Intent open = intent(ShangYouFriendDetailActivity.class).putExtra("ztid", "B9001").putExtra("userid", "20001")
                .putExtra("usertype", "1");
        ShangYouFriendDetailActivity post = start(ShangYouFriendDetailActivity.class, open);
        waitFor("the post", () -> shows(post, "周末洗车八折") && shows(post, "+关注"));

        ((EditText) post.findViewById(R.id.et_comment)).setText("服务不错");
        post.findViewById(R.id.tv_send).performClick();
        waitFor("the comment", () -> shows(post, "服务不错"));
        assertEquals(1, server.store().table("bcComments").where("ztid", "B9001", "userId", me).size());

        post.findViewById(R.id.iv_zan).performClick();
        waitFor("the like", () -> shows(post, "1人点赞"));
        assertEquals(1, server.store().table("bcOps").where("bczid", "B9001", "userId", me).size());

        post.findViewById(R.id.care).performClick();
        waitFor("the follow", () -> shows(post, "已关注"));
        assertEquals(1, server.store().table("sjFollows").where("userid", me, "sjId", "20001").size());

        frames();
        post.findViewById(R.id.re_zan_parent).performClick();
        Intent likers = nextStarted(post);
        assertEquals("B9001", likers.getStringExtra("ztid"));
        ShangZanListActivity list = start(ShangZanListActivity.class, likers);
        waitFor("the likers", () -> shows(list, "buyer"));
    }
}
