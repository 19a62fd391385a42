/*
 * Drives the community profile screens under Robolectric against an in-process server store. Each
 * test signs a user in and seeds rows into store tables: users, posts, comments, favourites,
 * medals and addresses. It then starts a screen from an intent, clicks its views, and polls with
 * waitFor until the screen or the store shows the expected result. Screens are chained:
 * started(...) returns the intent a screen fired for the next activity, and that intent is passed
 * to start(...) to open it. Two static helpers at the end find a screen's pager fragment by type
 * and search a view tree by class.
 */
package com.eltalia.community;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.eltalia.R;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.eltalia.Ui.community.activity.XXDetailActivity;
import com.eltalia.Ui.community.userdata.AddAddressActivity;
import com.eltalia.Ui.community.userdata.GiftDetailActivity;
import com.eltalia.Ui.community.userdata.MedalStrategyActivity;
import com.eltalia.Ui.community.userdata.MyLevelActivityNew;
import com.eltalia.Ui.community.userdata.MyMedalDetailActivity;
import com.eltalia.Ui.community.userdata.MyPostingInMyPostFragment;
import com.eltalia.Ui.community.userdata.MyPrivilegeActivity;
import com.eltalia.Ui.community.userdata.MyReplyInMyPostFragment;
import com.eltalia.Ui.community.userdata.SelectAddressActivity;
import com.eltalia.Ui.community.userdata.UpdateAddressActivity;
import com.eltalia.Ui.community.userdata.UserDataMyPostActivity;
import com.eltalia.Ui.community.userdata.XinCollectionActivity;
import com.eltalia.Ui.community.userdata.EditorPersonalDataActivity;
import com.eltalia.Ui.community.userdata.UpdateNickNameActivity;
import com.eltalia.Ui.community.userdata.UserDataInXXActivity;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.server.Row;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A user's community profile, my profile, level, medals, posts, favourites, addresses. */
public class ProfileJobTest extends CommunityTest {

    /**
     * Covers another user's profile. The follow label starts as "+关注" (follow) and must become
     * "已关注" (following) once the follow row is stored. Rows in the post and reply lists open the
     * detail screen for their board and topic.
     */
    @Test
    public void someonesProfileFollowTheirPostsAndReplies() {
        signedIn("viewer9", "13600000001");
        Row author = server.store().addUser("author9", "13600000011", "x", "老司机");
        PostJobTest.addPost("bbm", author, "新手上路求指点");
        // Raw seed inserts are made while holding the store's monitor, as every seeding block in
        // these tests does.
        synchronized (server.store()) {
            // The reply belongs to topic X1001 on board xxzj, and that topic id is what clicking
            // the reply row must carry later.
            server.store().table("topicComments").insert(Row.of("bk", "xxzj", "ztid", "X1001", "userid", author.s("userid"),
                    "text", "雨天开雾灯", "pllx", "0", "bplid", "", "plsj", "2024-06-01 10:00:00", "plid", "PL900"));
        }
        // as the who-liked page opens it (DZUserActivity.clickAvatar)
        UserDataInXXActivity p = start(UserDataInXXActivity.class, intent(UserDataInXXActivity.class)
                .putExtra("djuserid", author.s("userid")));
        TextView follow = p.findViewById(R.id.tv_attention);
        // On someone else's profile, tv_attention shows the follow label. On your own profile the
        // same view reads "我的帖子" (my posts), so its text tells which profile was loaded.
        waitFor("the profile", () -> "+关注".equals(follow.getText().toString()));
        assertEquals("老司机", ((TextView) p.findViewById(R.id.tv_nickname)).getText().toString());

        follow.performClick();
        waitFor("following", () -> "已关注".equals(follow.getText().toString()));
        // Exactly one follows row from viewer to author is expected, so a tap that stored the
        // follow twice would give 2 and fail.
        assertEquals(1, server.store().table("follows").where("userid", user("viewer9").s("userid"),
                "buserid", author.s("userid")).size());

        RecyclerView posts = p.findViewById(R.id.rv_post);
        // Index 3 is the first post row, so the list needs more than 3 items before row(posts, 3)
        // exists.
        waitFor("their posts", () -> posts.getAdapter().getItemCount() > 3); // refresh header, two header rows, the post
        row(posts, 3).findViewById(R.id.ll_bbm_detail).performClick();
        // The intent fired for the detail screen must name the board the post was added to.
        Intent open = started(p, XXDetailActivity.class);
        assertEquals("bbm", open.getStringExtra("bk"));

        RecyclerView replies = p.findViewById(R.id.rv_reply);
        // The reply list uses the same layout as the post list: three leading rows, then the
        // seeded reply at index 3.
        waitFor("their replies", () -> replies.getAdapter().getItemCount() > 3);
        assertNotNull(withText(row(replies, 3), "雨天开雾灯"));
        row(replies, 3).findViewById(R.id.ll_post_details_myreply).performClick();
        // The reply row opens the topic it was written on, taken from the seeded comment's ztid.
        assertEquals("X1001", started(p, XXDetailActivity.class).getStringExtra("ztid"));
    }

    /**
     * Checks that after the profile has loaded and the network goes offline, a follow tap shows
     * the network error toast and leaves the button enabled.
     */
    @Test
    public void aFollowTapThatFailsWithoutNetworkLeavesTheFollowButtonUsableForAnotherTry() {
        signedIn("fan11", "13600000012");
        Row author = server.store().addUser("star11", "13600000021", "x", "车神");
        UserDataInXXActivity p = start(UserDataInXXActivity.class, intent(UserDataInXXActivity.class)
                .putExtra("djuserid", author.s("userid")));
        TextView follow = p.findViewById(R.id.tv_attention);
        waitFor("the profile", () -> "+关注".equals(follow.getText().toString()));
        offline();
        follow.performClick();
        assertEquals("本地网络异常", latestToast());
        assertTrue(follow.isEnabled()); // may try again
    }

    /**
     * Covers editing your own profile. The settings icon opens the editor, where the sex wheel and
     * the nickname screen each write through to the user's row in the store.
     */
    @Test
    public void editMyProfile() {
        signedIn("me9", "13600000002");
        String me = user("me9").s("userid");
        UserDataInXXActivity p = start(UserDataInXXActivity.class, intent(UserDataInXXActivity.class).putExtra("djuserid", me));
        TextView mine = p.findViewById(R.id.tv_attention);
        waitFor("my profile", () -> "我的帖子".equals(mine.getText().toString()));
        p.findViewById(R.id.iv_setting_user_data).performClick();
        EditorPersonalDataActivity edit = start(EditorPersonalDataActivity.class, started(p, EditorPersonalDataActivity.class));

        edit.findViewById(R.id.rl_sex).performClick();
        Dialog sex = latestDialog();
        NumberPicker wheel = find(sex.getWindow().getDecorView(), NumberPicker.class);
        // Wheel index 1 must be saved as sex "2", as the wait below checks.
        wheel.setValue(1); // 女
        withText(sex.getWindow().getDecorView(), "确定").performClick();
        waitFor("the sex", () -> "2".equals(user("me9").s("sex")));

        edit.findViewById(R.id.rl_nick_name).performClick();
        UpdateNickNameActivity nick = start(UpdateNickNameActivity.class, started(edit, UpdateNickNameActivity.class));
        ((EditText) nick.findViewById(R.id.et_update_nick_name)).setText("周末车手");
        nick.findViewById(R.id.bt_confirm).performClick();
        // The new nickname is stored under the user's nickName column, not a display field of the
        // screen.
        waitFor("the nickname", () -> "周末车手".equals(user("me9").s("nickName")));
    }

    @Test
    public void aWeChatRegisteredAccountHasNoPasswordRowInItsProfile() {
        signedIn("wx9", "13600000008");
        // The registration source is kept in shared preferences under registFrom, and the editor
        // reads it when it starts.
        ShareUtil.putString(RuntimeEnvironment.getApplication(), "registFrom", "weixin"); // a WeChat registration, as this screen and the settings screen read it
        EditorPersonalDataActivity edit = start(EditorPersonalDataActivity.class, intent(EditorPersonalDataActivity.class)
                .putExtra("userDataMap", new java.util.HashMap<String, String>()));
        assertEquals(View.GONE, edit.findViewById(R.id.layout_mima).getVisibility());
    }

    /**
     * The signed-in user gets a level via jyz and one default address (useFlag "1"). The flow runs
     * from the profile's level label, through the privileges pager, to the gift list and gift
     * detail, and claims the gift to that address.
     */
    @Test
    public void myLevelPrivilegesAndALevelGiftToMyAddress() {
        signedIn("level10", "13600000003");
        Row me = user("level10");
        me.put("jyz", "400"); // 二星芯粉
        synchronized (server.store()) {
            server.store().table("addresses").insert(Row.of("userid", me.s("userid"), "name", "王五", "phone", "13600000003",
                    "city", "湖北省 武汉市 江汉区", "address", "解放大道1号", "useFlag", "1"));
        }
        UserDataInXXActivity p = start(UserDataInXXActivity.class, intent(UserDataInXXActivity.class).putExtra("djuserid", me.s("userid")));
        waitFor("my profile", () -> "我的帖子".equals(((TextView) p.findViewById(R.id.tv_attention)).getText().toString()));
        p.findViewById(R.id.tv_level).performClick();
        MyLevelActivityNew level = start(MyLevelActivityNew.class, started(p, MyLevelActivityNew.class));
        ViewPager pages = level.findViewById(R.id.my_privilege_viewpager);
        // The pager adapter is filled only after the level data arrives, so both a non-null
        // adapter and at least one page are awaited.
        waitFor("the privileges", () -> pages.getAdapter() != null && pages.getAdapter().getCount() > 0);
        // Instantiating page 0 from the adapter returns its GridView of privileges directly,
        // without waiting for the pager to lay it out.
        GridView privileges = (GridView) ((com.eltalia.Ui.community.userdata.MyLevelViewPagerAdapter) pages.getAdapter())
                .instantiateItem(pages, 0);
        // Item 0 is clicked with the view and id the grid's own adapter gives for position 0, as a
        // real tap would.
        privileges.performItemClick(privileges.getAdapter().getView(0, null, privileges), 0, privileges.getAdapter().getItemId(0)); // 等级礼品
        MyPrivilegeActivity gifts = start(MyPrivilegeActivity.class, started(level, MyPrivilegeActivity.class));

        row(gifts.findViewById(R.id.recyclerView), 1).findViewById(R.id.tv_can_get).performClick(); // the 二星 gift, sent by post
        GiftDetailActivity gift = start(GiftDetailActivity.class, started(gifts, GiftDetailActivity.class));
        String left = ((TextView) gift.findViewById(R.id.tv_time)).getText().toString(); // counts down to dqsj
        // The countdown text must start with a non-zero day count, for example "3天4时5分6秒", so an
        // expiry less than a day away would fail here.
        assertTrue(left, left.matches("[1-9]\\d*天\\d+时\\d+分\\d+秒"));
        assertEquals("洗车券寄到您的收货地址，凭券到合作门店免费洗车一次，每位用户限领一份。",
                ((TextView) gift.findViewById(R.id.tv_instructions)).getText().toString());
        // The detail list holds one image.
        assertEquals(1, ((RecyclerView) gift.findViewById(R.id.rcv_detail)).getAdapter().getItemCount()); // lptpx
        gift.findViewById(R.id.bt_receive).performClick();
        SelectAddressActivity to = start(SelectAddressActivity.class, started(gift, SelectAddressActivity.class));
        RecyclerView addresses = to.findViewById(R.id.rcv_select_address);
        waitFor("my addresses", () -> addresses.getAdapter().getItemCount() == 1);
        row(addresses, 0).findViewById(R.id.ll_address).performClick();
        // The address row asks for confirmation, and only its positive button sends the claim.
        latestDialog().findViewById(R.id.tv_positive).performClick();
        // The select-address screen finishing is the sign that the claim request completed.
        waitFor("the claim", () -> to.isFinishing());
        Row claim = server.store().table("giftClaims").first("userid", me.s("userid"));
        // lpid "2" is the gift on row 1 of the gift list.
        assertEquals("2", claim.s("lpid"));
        assertEquals("湖北省 武汉市 江汉区解放大道1号", claim.s("address"));
    }

    /**
     * Builds a gift map by hand and checks that the countdown on the detail screen matches the
     * real time left to its expiry, within a minute.
     */
    @Test
    public void aGiftExpiringAtNoonCountsDownToNoon() {
        java.time.LocalDateTime noon = java.time.LocalDate.now().plusDays(2).atTime(12, 30);
        // Most fields are strings. lqzt and lplx are put as Integer values below, since the screen
        // reads them from the same serialized map.
        java.util.HashMap<String, Object> gift = new java.util.HashMap<>(); // a rankGiftList row, as MyPrivilegeActivity passes it
        for (String[] kv : new String[][]{{"lpid", "2"}, {"lpmc", "洗车券"}, {"lpjs", "二星芯粉专享"}, {"lpdj", "C_YXXF"},
                {"lpkc", "30"}, {"lpsm", "凭券洗车一次"}, {"lptpy", "gift/2_top.png"}, {"lptpx", "gift/2_detail.png"},
                {"dqsj", noon.toString().replace('T', ' ') + ":00"}}) {
            gift.put(kv[0], kv[1]);
        }
        gift.put("lqzt", 2);
        gift.put("lplx", 2);
        // The expected remaining time is taken just before the screen starts, so only the start-up
        // delay separates it from the shown value.
        long left = java.time.Duration.between(java.time.LocalDateTime.now(), noon).getSeconds();
        GiftDetailActivity screen = start(GiftDetailActivity.class, intent(GiftDetailActivity.class)
                .putExtra("rankGiftList", gift).putExtra("position", "1"));
        java.util.regex.Matcher shown = java.util.regex.Pattern.compile("(\\d+)天(\\d+)时(\\d+)分(\\d+)秒")
                .matcher(((TextView) screen.findViewById(R.id.tv_time)).getText());
        assertTrue(shown.matches());
        // Converts the shown text to seconds, for example "1天23时59分30秒" becomes 86400 + 82800 +
        // 3540 + 30 = 172770.
        long seconds = Long.parseLong(shown.group(1)) * 86400 + Long.parseLong(shown.group(2)) * 3600
                + Long.parseLong(shown.group(3)) * 60 + Long.parseLong(shown.group(4));
        // Allows less than 60 s of difference, covering start-up time and the minute boundary. On
        // failure the message is the shown text.
        assertTrue(shown.group(0), Math.abs(seconds - left) < 60);
    }

    /**
     * One medal, M02, is stored for the user. The medal grid is expected to hold three entries,
     * and position 1 must open the detail showing that medal's date and its condition.
     */
    @Test
    public void myMedals() {
        signedIn("medal10", "13600000004");
        synchronized (server.store()) {
            server.store().table("userMedals").insert(Row.of("userid", user("medal10").s("userid"), "xzid", "M02",
                    "cjsj", "2024-05-01"));
        }
        // as a medal notice opens it
        MedalStrategyActivity medals = start(MedalStrategyActivity.class, intent(MedalStrategyActivity.class));
        GridView grid = medals.findViewById(R.id.gv);
        waitFor("the medals", () -> grid.getAdapter().getCount() == 3);
        // performItemClick receives position 1 and id 1 together with the adapter's view for that
        // position.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        MyMedalDetailActivity one = start(MyMedalDetailActivity.class, started(medals, MyMedalDetailActivity.class));
        TextView when = one.findViewById(R.id.tv_my_medal_when);
        // The detail shows the stored date followed by "获得" (earned), once the medal data has
        // loaded.
        waitFor("the medal", () -> "2024-05-01 获得".equals(when.getText().toString()));
        assertEquals("帮助车友解答问题满100次", ((TextView) one.findViewById(R.id.tv_my_medal_how)).getText().toString());
    }

    /**
     * The user owns one post and one reply, plus two favourites (topicOps rows with cznrlx "2"):
     * one of them points at an existing post, the other at topic X1001. The test checks the
     * my-posts screen, then selects both favourites and deletes them.
     */
    @Test
    public void myPostsAndRepliesAndFavouritesWithMultiDelete() {
        signedIn("mine10", "13600000005");
        Row me = user("mine10");
        Row other = server.store().addUser("other10", "13600000015", "x", "别人");
        PostJobTest.addPost("bbm", me, "我的提问");
        Row favourite = PostJobTest.addPost("swz", other, "被拍了");
        synchronized (server.store()) {
            server.store().table("topicComments").insert(Row.of("bk", "swz", "ztid", favourite.s("ztid"), "userid", me.s("userid"),
                    "text", "同情", "pllx", "0", "bplid", "", "plsj", "2024-06-01 10:00:00", "plid", "PL901"));
            server.store().table("topicOps").insert(Row.of("userid", me.s("userid"), "bk", "swz", "bczid", favourite.s("ztid"),
                    "cznrlx", "2", "cjsj", "2024-06-01"));
            server.store().table("topicOps").insert(Row.of("userid", me.s("userid"), "bk", "xxzj", "bczid", "X1001",
                    "cznrlx", "2", "cjsj", "2024-06-02"));
        }
        UserDataInXXActivity p = start(UserDataInXXActivity.class, intent(UserDataInXXActivity.class).putExtra("djuserid", me.s("userid")));
        TextView mine = p.findViewById(R.id.tv_attention);
        waitFor("my profile", () -> "我的帖子".equals(mine.getText().toString()));
        // On your own profile the tv_attention view opens the my-posts screen instead of
        // following.
        mine.performClick();
        UserDataMyPostActivity posts = start(UserDataMyPostActivity.class, started(p, UserDataMyPostActivity.class));
        // Both the user's own post and their reply must appear somewhere in the screen's window,
        // since they sit on different pager pages.
        waitFor("my posts and replies", () -> withText(posts.getWindow().getDecorView(), "我的提问") != null
                && withText(posts.getWindow().getDecorView(), "同情") != null);

        p.findViewById(R.id.ll_socre).performClick();
        XinCollectionActivity favs = start(XinCollectionActivity.class, started(p, XinCollectionActivity.class));
        RecyclerView list = favs.findViewById(R.id.xRecyclerView);
        // One header row, the two favourites, and one footer.
        waitFor("my favourites", () -> list.getAdapter().getItemCount() == 1 + 2 + 1);
        assertNotNull(withText(row(list, 2), "被拍了")); // a post that still exists shows its title
        favs.getTvBaseRight().performClick(); // 编辑: multi-select
        // In edit mode each row click toggles its selection, so rows 1 and 2 (both favourites) are
        // selected before delete.
        row(list, 1).findViewById(R.id.ll_item).performClick();
        row(list, 2).findViewById(R.id.ll_item).performClick();
        favs.findViewById(R.id.delete).performClick();
        // Done when the user has no favourite rows left in the store.
        waitFor("deleted", () -> server.store().table("topicOps").where("userid", me.s("userid"), "cznrlx", "2").isEmpty());
    }

    /**
     * Opening the my-posts screen directly and tapping the post row must fire the detail intent
     * with that post's board and topic id.
     */
    @Test
    public void tappingOneOfMyPostsInMyPostListOpensThatPost() {
        signedIn("tap10", "13600000009");
        Row me = user("tap10");
        Row mine = PostJobTest.addPost("bbm", me, "我的第一问");
        // as my profile's 我的帖子 opens it
        UserDataMyPostActivity posts = start(UserDataMyPostActivity.class, intent(UserDataMyPostActivity.class));
        RecyclerView list = posts.findViewById(R.id.rv_post);
        waitFor("my posts", () -> list.getAdapter().getItemCount() == 1 + 1 + 1); // refresh header, the post, footer
        row(list, 1).findViewById(R.id.ll_bbm_detail).performClick();
        Intent open = started(posts, XXDetailActivity.class);
        assertEquals("bbm", open.getStringExtra("bk"));
        // The topic id comes from the row addPost created, so the intent must match the stored
        // post.
        assertEquals(mine.s("ztid"), open.getStringExtra("ztid"));
    }

    /**
     * Uses an ActivityController instead of start(...) so the activity can be recreated as on a
     * configuration change. The list must be filled again by the new instance.
     */
    @Test
    public void myPostListShowsMyPostsAgainWhenItsScreenIsRecreated() {
        signedIn("turn10", "13600000010");
        PostJobTest.addPost("bbm", user("turn10"), "转屏后还在");
        org.robolectric.android.controller.ActivityController<UserDataMyPostActivity> posts =
                org.robolectric.Robolectric.buildActivity(UserDataMyPostActivity.class, intent(UserDataMyPostActivity.class)).setup();
        waitFor("my posts", () -> withText(posts.get().getWindow().getDecorView(), "转屏后还在") != null);
        posts.recreate(); // as on turning the phone
        // After recreate, posts.get() returns the new instance, so the list view must be looked up
        // again; the old reference would point at the destroyed layout.
        RecyclerView list = posts.get().findViewById(R.id.rv_post);
        waitFor("my posts again", () -> list.getAdapter().getItemCount() == 1 + 1 + 1);
        assertNotNull(withText(row(list, 1), "转屏后还在"));
        // close() tears down the recreated activity before the test ends.
        posts.close();
    }

    @Test
    public void myPostListOpenedWithoutNetworkSaysSoAndLiftsTheLoadingCover() {
        signedIn("off10", "13600000013");
        // The screen starts while offline. The check is on the posts page's own fl_gif loading
        // cover, found through the page helper.
        UserDataMyPostActivity posts = startedOffline(UserDataMyPostActivity.class, intent(UserDataMyPostActivity.class));
        assertEquals(View.GONE, page(posts, MyPostingInMyPostFragment.class).getView().findViewById(R.id.fl_gif).getVisibility());
    }

    @Test
    public void myReplyListOpenedWithoutNetworkSaysSoAndLiftsTheLoadingCover() {
        signedIn("off11", "13600000014");
        // Same as above for the reply page of the same screen.
        UserDataMyPostActivity posts = startedOffline(UserDataMyPostActivity.class, intent(UserDataMyPostActivity.class));
        assertEquals(View.GONE, page(posts, MyReplyInMyPostFragment.class).getView().findViewById(R.id.fl_gif).getVisibility());
    }

    /**
     * Seeds exactly one page of favourites, loads the next (empty) page, and checks that the list
     * stays shown and the empty placeholder stays hidden.
     */
    @Test
    public void favouritesStayShownWhenLoadingMoreFindsNoMore() {
        signedIn("fav10", "13600000007");
        String me = user("fav10").s("userid");
        synchronized (server.store()) {
            for (int i = 0; i < 10; i++) { // one full page
                server.store().table("topicOps").insert(Row.of("userid", me, "bk", "xxzj", "bczid", "X1001",
                        "cznrlx", "2", "cjsj", "2024-06-01 10:00:00"));
            }
        }
        XinCollectionActivity favs = start(XinCollectionActivity.class, intent(XinCollectionActivity.class).putExtra("djuserid", me));
        RecyclerView list = favs.findViewById(R.id.xRecyclerView);
        // Header, the ten favourites, and footer.
        waitFor("my favourites", () -> list.getAdapter().getItemCount() == 1 + 10 + 1);
        loadMore(list); // page 2, empty
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, favs.findViewById(R.id.rl_zhanwei).getVisibility());
    }

    /**
     * Adds two addresses through the add screen, then checks the default flag, changes the
     * default, edits one address and deletes one. The store is checked after each step.
     */
    @Test
    public void myShippingAddressesAddDefaultEditDelete() {
        signedIn("addr10", "13600000006");
        String me = user("addr10").s("userid");
        // as the settings screen opens it (rl_address)
        SelectAddressActivity list = start(SelectAddressActivity.class, intent(SelectAddressActivity.class).putExtra("me", "me"));
        RecyclerView rows = list.findViewById(R.id.rcv_select_address);
        for (String[] a : new String[][]{{"张三", "13600000016", "人民路8号"}, {"李四", "13600000026", "中山路9号"}}) {
            list.findViewById(R.id.bt_select_address).performClick();
            AddAddressActivity add = start(AddAddressActivity.class, started(list, AddAddressActivity.class));
            ((EditText) add.findViewById(R.id.et_name)).setText(a[0]);
            ((EditText) add.findViewById(R.id.et_phone_number)).setText(a[1]);
            ((EditText) add.findViewById(R.id.et_address_detail)).setText(a[2]);
            // The region row is clicked on every poll until a showing dialog with a "确定" (OK)
            // button appears, since the region data may not be ready on the first click.
            waitFor("the regions", () -> {
                add.findViewById(R.id.rl_select_address).performClick();
                return latestDialog() != null && latestDialog().isShowing() && withText(latestDialog().getWindow().getDecorView(), "确定") != null;
            });
            String[] provinces = find(latestDialog().getWindow().getDecorView(), NumberPicker.class).getDisplayedValues();
            assertEquals(34, provinces.length); // the whole list, by name
            assertEquals("湖北省", provinces[16]);
            // Confirming without moving the wheels keeps the first province, city and district,
            // which is why the saved city is "北京市 北京市 东城区".
            withText(latestDialog().getWindow().getDecorView(), "确定").performClick(); // first province, city, district
            add.findViewById(R.id.bt_confirm_save).performClick();
            waitFor("saved", () -> add.isFinishing());
        }
        waitFor("both addresses", () -> rows.getAdapter().getItemCount() == 2);
        // Holds the store's row objects, which the later waits read again after each change.
        java.util.List<Row> saved = server.store().table("addresses").where("userid", me);
        assertEquals("北京市 北京市 东城区", saved.get(0).s("city"));
        // The first address added is flagged as default ("1").
        assertEquals("1", saved.get(0).s("useFlag")); // the first one is the default

        row(rows, 1).findViewById(R.id.iv_isCkecked).performClick();
        // Making the second address the default must also clear the flag on the first, so only one
        // row has useFlag "1".
        waitFor("the new default", () -> "1".equals(saved.get(1).s("useFlag")) && "0".equals(saved.get(0).s("useFlag")));

        row(rows, 0).findViewById(R.id.ll_eidtor).performClick();
        UpdateAddressActivity edit = start(UpdateAddressActivity.class, started(list, UpdateAddressActivity.class));
        ((EditText) edit.findViewById(R.id.et_address_detail)).setText("人民路18号");
        edit.findViewById(R.id.bt_confirm_save).performClick();
        // The edit updates the existing first row in place rather than adding a new one.
        waitFor("edited", () -> "人民路18号".equals(saved.get(0).s("address")));

        // Deletes the second address, the current default, after confirming in the dialog.
        row(rows, 1).findViewById(R.id.ll_delete).performClick();
        latestDialog().findViewById(R.id.tv_positive).performClick();
        waitFor("deleted", () -> server.store().table("addresses").where("userid", me).size() == 1);
        // With the default gone, the remaining address is flagged as default again.
        assertEquals("1", saved.get(0).s("useFlag"));
    }

    /** The screen's fragment of that type (a page of its pager). */
    private static Fragment page(FragmentActivity screen, Class<? extends Fragment> type) {
        // Searches only the fragments added directly to the activity's support fragment manager
        // and returns the first of the given type. If there is none, it fails with an assertion
        // naming both classes.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on " + screen.getClass().getSimpleName());
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T v = find(g.getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
