/*
 * Drives the merchant screens against the test backend. Each test signs in a fresh user, opens a
 * screen with the extras its caller would pass, clicks through it, and checks both the text shown
 * and the rows the server stored or the intents started. The next screen is opened from the intent
 * that nextStarted reports the previous one launched, so the extras passed between screens are
 * checked along the way. Two tests replace the backend's "merchants" data before signing in and
 * write a value back under that key in a finally block.
 */
package com.eltalia.circle;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.eltalia.BackendTest;
import com.eltalia.R;
import com.eltalia.Ui.imchart.activity.Chat_NewMessageActivity;
import com.eltalia.lichenqi_activity.BusinessDetailActivity;
import com.eltalia.lichenqi_activity.DianPuHuoDongDetailActivity;
import com.eltalia.lichenqi_activity.LocationActivity;
import com.eltalia.lichenqi_activity.MyBusinessFriendActivity;
import com.eltalia.lichenqi_activity.MyNearlyPeopleActivity;
import com.eltalia.lichenqi_activity.ShangYouFriendDetailActivity;
import com.eltalia.lichenqi_activity.XinFriendAndShopFriend_CircleActivity;
import com.eltalia.server.Row;
import com.amap.api.location.AMapLocationClient;
import com.eltalia.lichenqi_activity.ShangZanListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import static com.eltalia.circle.CircleJobTest.find;
import static com.eltalia.circle.CircleJobTest.frames;
import static com.eltalia.circle.CircleJobTest.rowOf;
import static com.eltalia.circle.CircleJobTest.shows;
import static com.eltalia.circle.CircleJobTest.userid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Merchant jobs: a merchant's post, a merchant's page, merchants I follow, people and merchants nearby. */
public class MerchantJobTest extends BackendTest {

    /**
     * On a merchant post, comment, like and follow each change both the screen and one server
     * table. The likes area then opens the likers list for the same post.
     */
    @Test
    public void merchantsPostCommentLikeFollowAndWhoLiked() {
        addUser("buyer", "13800000071", "pw71");
        signIn("buyer", "pw71");
        String me = userid("buyer");
        // as the circle feed's merchant row opens it
        Intent open = intent(ShangYouFriendDetailActivity.class).putExtra("ztid", "B9001").putExtra("userid", "20001")
                .putExtra("usertype", "1");
        ShangYouFriendDetailActivity post = start(ShangYouFriendDetailActivity.class, open);
        // Waits until the post title and the not-yet-followed button are both shown, so the later
        // click on care starts from the unfollowed state.
        waitFor("the post", () -> shows(post, "周末洗车八折") && shows(post, "+关注"));

        ((EditText) post.findViewById(R.id.et_comment)).setText("服务不错");
        post.findViewById(R.id.tv_send).performClick();
        // Exactly one stored row for this post and user is required, so a comment sent twice would
        // fail here before the screen's text is checked.
        waitFor("the stored comment", () -> server.store().table("bcComments").where("ztid", "B9001", "userId", me).size() == 1);
        waitFor("the comment", () -> shows(post, "服务不错"));

        post.findViewById(R.id.iv_zan).performClick();
        waitFor("the like", () -> shows(post, "1人点赞"));
        // The row is counted only after the screen shows one like, so the request has been
        // answered by then.
        assertEquals(1, server.store().table("bcOps").where("bczid", "B9001", "userId", me).size());

        post.findViewById(R.id.care).performClick();
        waitFor("the follow", () -> shows(post, "已关注"));
        assertEquals(1, server.store().table("sjFollows").where("userid", me, "sjId", "20001").size());

        frames();
        post.findViewById(R.id.re_zan_parent).performClick();
        // nextStarted returns the intent the post screen just launched. Its ztid must be the
        // post's own id for the likers list to load the right likes.
        Intent likers = nextStarted(post);
        assertEquals("B9001", likers.getStringExtra("ztid"));
        ShangZanListActivity list = start(ShangZanListActivity.class, likers);
        waitFor("the likers", () -> shows(list, "buyer"));
    }

    /**
     * On a merchant's page this covers follow, address, chat, the shop event's web page with both
     * of its script bridges, and then the list of merchants the user follows.
     */
    @Test
    public void merchantsPageFollowPostsLocationChatAndShopEvent() throws Exception {
        addUser("visitor", "13800000072", "pw72");
        signIn("visitor", "pw72");
        // as a feed row's merchant avatar opens it
        Intent open = intent(BusinessDetailActivity.class).putExtra("sjid", "20001").putExtra("nickname", "示例汽车美容店")
                .putExtra("hdurl", "merchant/20001.png");
        BusinessDetailActivity page = start(BusinessDetailActivity.class, open);
        waitFor("the merchant", () -> shows(page, "示例汽车美容店") && shows(page, "+关注") && shows(page, "周末洗车八折"));
        assertTrue(shows(page, "武汉市江汉区示例路1号"));

        page.findViewById(R.id.tv_care).performClick();
        waitFor("the follow", () -> shows(page, "已关注"));
        assertEquals(1, server.store().table("sjFollows").where("userid", userid("visitor"), "sjId", "20001").size());

        page.findViewById(R.id.re_address).performClick();
        Intent where = nextStarted(page);
        assertEquals(LocationActivity.class.getName(), where.getComponent().getClassName());
        // The address row hands the merchant's coordinates to the map screen as one string in
        // deslong.
        assertEquals("114.27,30.59", where.getStringExtra("deslong"));

        page.findViewById(R.id.shop_send_msg).performClick();
        // The chat target id is "SJ:" followed by the merchant id. The web page's chat bridge
        // below must produce the same id.
        assertEquals("SJ:20001", nextStarted(page).getStringExtra("touserid"));

        page.findViewById(R.id.dianputupian).performClick();
        Intent event = nextStarted(page);
        assertEquals("B9001", event.getStringExtra("ztid"));
        DianPuHuoDongDetailActivity shop = start(DianPuHuoDongDetailActivity.class, event);
        ShadowWebView web = shadowOf((WebView) shop.findViewById(R.id.web_view));
        // The URL is also the assertion message. It must carry the event path, a msg query and the
        // post id.
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().contains("/bcActivity/app/activityDetail.shtml?msg=")
                && web.getLastLoadedUrl().contains("B9001"));
        // the page's buttons: the shop, and chat with the merchant
        Object android = web.getJavascriptInterface("android");
        // The android bridge's lxmj takes only a merchant id and opens that merchant's page; the
        // id is read back from sjid.
        android.getClass().getMethod("lxmj", String.class).invoke(android, "20001");
        assertEquals("20001", nextStarted(shop).getStringExtra("sjid"));
        Object demo = web.getJavascriptInterface("demo");
        Method chat = demo.getClass().getMethod("lxmj", String.class, String.class, String.class);
        // setAccessible lets the reflective call go through even when the bridge's class is not
        // public.
        chat.setAccessible(true);
        chat.invoke(demo, "20001", "示例汽车美容店", "merchant/20001.png");
        Intent talk = nextStarted(shop);
        assertEquals(Chat_NewMessageActivity.class.getName(), talk.getComponent().getClassName());
        assertEquals("SJ:20001", talk.getStringExtra("touserid"));

        MyBusinessFriendActivity mine = start(MyBusinessFriendActivity.class, intent(MyBusinessFriendActivity.class));
        waitFor("the merchants I follow", () -> shows(mine, "示例汽车美容店"));
        // Clicks the list row that holds the merchant name. That row must open the same merchant's
        // page.
        rowOf(find(mine.getWindow().getDecorView(), "示例汽车美容店")).performClick();
        assertEquals("20001", nextStarted(mine).getStringExtra("sjid"));
    }

    /**
     * Removes the picture field xct from each merchant's shop event where that event is a map. The
     * test then checks that a click on the shop picture still opens event B9001.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void merchantsShopEventWithoutAPictureOpensThatEvent() {
        Object merchants = server.data().get("merchants");
        java.util.List<Object> changed = (java.util.List<Object>) server.data().get("merchants");
        for (Object m : changed) {
            Object event = ((java.util.Map<String, Object>) m).get("bcActivityList");
            if (event instanceof java.util.Map) {
                ((java.util.Map<String, Object>) event).remove("xct");
            }
        }
        server.data().put("merchants", changed);
        try {
            addUser("visitor2", "13800000075", "pw75");
            signIn("visitor2", "pw75");
            BusinessDetailActivity page = start(BusinessDetailActivity.class,
                    intent(BusinessDetailActivity.class).putExtra("sjid", "20001").putExtra("nickname", "示例汽车美容店"));
            waitFor("the merchant", () -> shows(page, "周末洗车八折"));
            page.findViewById(R.id.dianputupian).performClick();
            assertEquals("B9001", nextStarted(page).getStringExtra("ztid"));
        } finally {
            server.data().put("merchants", merchants);
        }
    }

    /**
     * Adds a second merchant, copied from the first but with its own id, name and single post.
     * Following it from the post detail must change only its own row in the circle's merchant tab
     * to followed.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void followingTheMerchantOfTheSecondPostInTheCirclesMerchantTabFromItsDetailMarksThatRowFollowed() {
        Object merchants = server.data().get("merchants");
        // The new list and map copies leave the first merchant's entries unchanged. The copies are
        // shallow, so any value not replaced below stays shared with the first merchant.
        java.util.List<Object> two = new java.util.ArrayList<>((java.util.List<Object>) merchants);
        java.util.Map<String, Object> second = new java.util.LinkedHashMap<>((java.util.Map<String, Object>) two.get(0));
        // The first merchant's first post is copied and given a new id and title, so the two rows
        // can be told apart by their text.
        java.util.Map<String, Object> post = new java.util.LinkedHashMap<>(
                (java.util.Map<String, Object>) ((java.util.List<Object>) second.get("bcTopicList")).get(0));
        post.put("ztid", "B9002");
        post.put("ztbt", "新店开业送打蜡");
        second.put("sjId", "20002");
        second.put("sjMc", "第二家汽车美容店");
        second.put("bcTopicList", java.util.Collections.singletonList(post));
        two.add(second);
        server.data().put("merchants", two);
        try {
            addUser("fan2", "13800000076", "pw76");
            signIn("fan2", "pw76");
            XinFriendAndShopFriend_CircleActivity circle = start(XinFriendAndShopFriend_CircleActivity.class,
                    intent(XinFriendAndShopFriend_CircleActivity.class));
            circle.findViewById(R.id.tv_shop_friend).performClick();
            waitFor("the merchants' posts", () -> shows(circle, "示例汽车美容店") && shows(circle, "第二家汽车美容店"));
            // ll_parent inside the second merchant's row opens its post, and the detail screen
            // starts from the intent that row launched.
            rowOf(find(circle.getWindow().getDecorView(), "第二家汽车美容店")).findViewById(R.id.ll_parent).performClick();
            ShangYouFriendDetailActivity detail = start(ShangYouFriendDetailActivity.class, nextStarted(circle));
            waitFor("the post", () -> shows(detail, "新店开业送打蜡") && shows(detail, "+关注"));
            detail.findViewById(R.id.care).performClick();
            waitFor("the follow", () -> shows(detail, "已关注"));
            assertEquals(1, server.store().table("sjFollows").where("userid", userid("fan2"), "sjId", "20002").size());

            frames();
            // After the follow, each row's own care label is read. The second shows followed and
            // the first still shows "+关注", so the follow was matched by merchant id 20002.
            TextView secondCare = rowOf(find(circle.getWindow().getDecorView(), "第二家汽车美容店")).findViewById(R.id.care);
            TextView firstCare = rowOf(find(circle.getWindow().getDecorView(), "示例汽车美容店")).findViewById(R.id.care);
            assertEquals("已关注", secondCare.getText().toString());
            assertEquals("+关注", firstCare.getText().toString());
        } finally {
            server.data().put("merchants", merchants);
        }
    }

    /**
     * Covers nearby people and merchants, first without location permission and then with it and a
     * fixed device position.
     */
    @Test
    public void nearbyPeopleAndMerchantsWithALocationAndWithout() {
        addUser("walker", "13800000073", "pw73");
        addUser("neighbor", "13800000074", "pw74");
        // The neighbor's stored position gives the nearby list a person to show besides the
        // merchant.
        server.store().table("locations").insert(Row.of("userid", userid("neighbor"), "longitude", "114.28",
                "latitude", "30.60", "time", "2024-05-20 10:00:00"));
        signIn("walker", "pw73");

        // no location permission: the screen offers the app's settings
        MyNearlyPeopleActivity denied = start(MyNearlyPeopleActivity.class, intent(MyNearlyPeopleActivity.class));
        settle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.set).performClick();
        Intent settings = nextStarted(denied);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // Without permission the screen must not ask the backend for nearby users.
        assertFalse(server.requests().contains("/movement/app/listNearByUser.shtml"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The first argument ends up as the walker's stored latitude, as the end of this test
        // checks.
        AMapLocationClient.setDevicePosition(30.59, 114.27);
        try {
            MyNearlyPeopleActivity nearby = start(MyNearlyPeopleActivity.class, intent(MyNearlyPeopleActivity.class));
            waitFor("the people and merchants nearby", () -> shows(nearby, "neighbor") && shows(nearby, "示例汽车美容店"));
            rowOf(find(nearby.getWindow().getDecorView(), "示例汽车美容店")).performClick();
            Intent shop = nextStarted(nearby);
            assertEquals(BusinessDetailActivity.class.getName(), shop.getComponent().getClassName());
            assertEquals("20001", shop.getStringExtra("sjid"));
            rowOf(find(nearby.getWindow().getDecorView(), "neighbor")).performClick();
            // A person row opens that person's screen with their id in djuserid, while a merchant
            // row opens the merchant page with sjid.
            assertEquals(userid("neighbor"), nextStarted(nearby).getStringExtra("djuserid"));
            Row mine = server.store().table("locations").first("userid", userid("walker"));
            assertEquals("30.59", mine.s("latitude"));
        } finally {
            // Cleared in finally so later tests start with no device position.
            AMapLocationClient.setDevicePosition(null, null);
        }
    }
}
