/*
 * Covers the secondary screens reached from the main screen: task rewards, about and update,
 * points and coins ledgers, rules pages, the medal page, orders, sign-in and card pages, the
 * message centre, weather, bridge notices, merchant ads and the mall ad page. Most tests seed the
 * backend's store, sign in with loggedIn, start one activity, and wait for expected text with
 * shown or waitFor. The tests then tap views and check the next started intent, often starting
 * that intent's activity to check what its WebView loaded. Where a screen starts activities on its
 * own, the test drains nextStarted before the tap it checks. Two tests reach a private handler by
 * reflection to feed replies in a chosen order.
 */
package com.eltalia.start;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.eltalia.BackendTest;
import com.eltalia.R;
import com.eltalia.Ui.Main.IntegralLogActivity;
import com.eltalia.Ui.Main.JifenRuleActivity;
import com.eltalia.Ui.Main.NewOrderActivity;
import com.eltalia.Ui.Main.SetAboutCarActivity;
import com.eltalia.Ui.Main.SetIntroducedActivity;
import com.eltalia.Ui.Main.SetProblemAvtivity;
import com.eltalia.Ui.Main.UseRuleActivity;
import com.eltalia.Ui.Main.activity.comm.NewMsgActivity;
import com.eltalia.Ui.Main.activity.comm.NewMsgDetailActivity;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.Ui.Main.activity.main.NewJifenRuleActivity;
import com.eltalia.Ui.Main.activity.main.QuestRewardsActivity;
import com.eltalia.Ui.Main.activity.main.WebViewActivity;
import com.eltalia.Ui.Main.activity.me.QiaoSuiActivity;
import com.eltalia.Ui.Main.activity.me.WeatherDetailActivity;
import com.eltalia.Ui.Main.coreCurrency.MyCoreCurrencyActivity;
import com.eltalia.Ui.Main.Fragment.Ads;
import com.eltalia.Ui.Main.me.ResetMobileActivity;
import com.eltalia.Ui.Main.qgwzcx.PayRecordAcitvity;
import com.eltalia.Ui.community.userdata.UpdateHeadActivity;
import com.eltalia.Ui.community.userdata.UserDataMyPostActivity;
import com.eltalia.Ui.find.SecondKillActivity;
import com.eltalia.Utils.Constants;
import com.eltalia.lichenqi_activity.BusinessDetailActivity;
import com.eltalia.logic.bean.me.data.MedalToShow;
import com.eltalia.lichenqi_activity.DianPuHuoDongDetailActivity;
import com.eltalia.lichenqi_activity.ShangYouFriendDetailActivity;
import com.eltalia.server.Row;
import com.eltalia.ui.me.HonourDetail;
import com.eltalia.ui.shoppingmall.AdFragment;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tasks, about, points, coins, orders, sign-in and card pages, messages, weather, bridges. */
public class MoreJobTest extends BackendTest {

    /**
     * Adds a user with password "pw1234" and a phone number built from the user count (with 3
     * users, "13500001003"). It signs in and returns the stored row, so tests can read its
     * "userid".
     */
    private Row loggedIn(String account) {
        addUser(account, "1350000" + (1000 + server.store().users().size()), "pw1234");
        signIn(account, "pw1234");
        return server.store().userByAccount(account);
    }

    /**
     * Waits until some view under the activity's decor view shows exactly this text and returns
     * that view. The one-element array carries the result out of the lambda.
     */
    private static View shown(Activity a, String text) {
        View[] v = new View[1];
        waitFor("\"" + text + "\" on screen", () -> (v[0] = viewWithText(a.getWindow().getDecorView(), text)) != null);
        return v[0];
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The last URL loaded into the WebView with the given id, as recorded by Robolectric's shadow.
     */
    private static String loaded(Activity a, int webViewId) {
        return shadowOf((WebView) a.findViewById(webViewId)).getLastLoadedUrl();
    }

    @Test
    public void taskRewardsShowDoneTasksAndOpenTheOthers() {
        loggedIn("task1");
        QuestRewardsActivity tasks = start(QuestRewardsActivity.class, intent(QuestRewardsActivity.class));
        // tv3 is the mobile task. It shows "已完成" here because loggedIn gives the account a phone
        // number, and it serves as the signal that the task list has loaded.
        waitFor("the tasks", () -> "已完成".equals(text(tasks, R.id.tv3)));
        assertEquals("已完成", text(tasks, R.id.tv2)); // nickname set
        assertEquals("去完成", text(tasks, R.id.tv1)); // no avatar yet
        tasks.findViewById(R.id.tv1).performClick();
        assertEquals(UpdateHeadActivity.class.getName(), nextStarted(tasks).getComponent().getClassName());
    }

    @Test
    public void taskRewardsBindAFirstMobile() {
        // The empty mobile leaves the bind-mobile task undone, so tv3 shows "去完成" and opens
        // ResetMobileActivity.
        addUser("task2", "", "pw1234");
        signIn("task2", "pw1234");
        QuestRewardsActivity tasks = start(QuestRewardsActivity.class, intent(QuestRewardsActivity.class));
        waitFor("the tasks", () -> "去完成".equals(text(tasks, R.id.tv3)));
        tasks.findViewById(R.id.tv3).performClick();
        // The intent the task started is run as ResetMobileActivity. The phone number is then
        // entered and confirmed with an SMS code through the helper in AccountJobTest.
        AccountJobTest.enterMobileWithSmsCode(start(ResetMobileActivity.class, nextStarted(tasks)), "13622223333");
        assertEquals("13622223333", server.store().userByAccount("task2").s("mobile"));
        // onResume is called directly, so the task list reloads and shows the task as done.
        tasks.onResume(); // back on the task list
        waitFor("the done task", () -> "已完成".equals(text(tasks, R.id.tv3)));
        tasks.findViewById(R.id.tv3).performClick(); // a done task opens nothing
        assertNull(nextStarted(tasks));
    }

    @Test
    public void aboutOffersTheNewVersionAndOpensIntroAndFaq() {
        // "V1.0.1" is newer than the app and comes with a download URL on the test server, so the
        // about page shows the red update mark and offers the download.
        server.data().put("version", Row.of("newVersion", "V1.0.1", "updateMsg", "修复若干问题",
                "updateUrl", server.baseUrl() + "/app.apk"));
        loggedIn("about1");
        SetAboutCarActivity about = start(SetAboutCarActivity.class, intent(SetAboutCarActivity.class));
        waitFor("the update mark", () -> about.findViewById(R.id.tv_red_noti).getVisibility() == View.VISIBLE);
        about.findViewById(R.id.rl_tv_version).performClick();
        // Storage permissions are granted after the version row is tapped and before the dialog's
        // confirm button is pressed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertNotNull(viewWithText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "修复若干问题"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) about.getSystemService(Context.DOWNLOAD_SERVICE));
        // Confirming queues exactly one DownloadManager request for the offered URL.
        assertEquals(1, downloads.getRequestCount());
        assertEquals(server.baseUrl() + "/app.apk", shadowOf(downloads.getRequest(0)).getUri().toString());

        about.findViewById(R.id.rl_introducing).performClick();
        Activity intro = start(SetIntroducedActivity.class, nextStarted(about));
        assertTrue(loaded(intro, R.id.wv_detail).contains("/regular.html"));
        about.findViewById(R.id.rl_problem).performClick();
        Activity faq = start(SetProblemAvtivity.class, nextStarted(about));
        assertTrue(loaded(faq, R.id.webview_problem).endsWith("problem.html"));
    }

    @Test
    public void pointsLogListsTheUsersPointsAndOpensTheRules() {
        Row u = loggedIn("points1");
        server.store().table("credits").insert(Row.of("userid", u.s("userid"), "types", "jf", "creditsdesc", "每日签到",
                "creditsvalue", "5", "cjsj", "2024-06-01 08:00:00", "creditsdate", "2024-06-01"));
        IntegralLogActivity log = start(IntegralLogActivity.class, intent(IntegralLogActivity.class));
        shown(log, "每日签到");
        // The title bar's right view opens the new points-rules page, whose WebView loads
        // jfgz.html.
        log.getRightView().performClick();
        Intent rules = nextStarted(log);
        assertEquals(NewJifenRuleActivity.class.getName(), rules.getComponent().getClassName());
        Activity page = start(NewJifenRuleActivity.class, rules);
        assertTrue(loaded(page, R.id.wv_detail).contains("/jfgz.html"));
        quickRightSwipe(log); // a quick swipe to the right closes the log
        assertTrue(log.isFinishing());
    }

    @Test
    public void pointsRulesPageShowsTheRules() {
        JifenRuleActivity rules = start(JifenRuleActivity.class, intent(JifenRuleActivity.class));
        android.widget.ListView list = (android.widget.ListView) rules.findViewById(R.id.list_view);
        // The adapter's first item is a drawable resource id, not a text, and the first row must
        // contain an image view.
        assertEquals(R.drawable.jifen_rule_v3, list.getAdapter().getItem(0)); // the picture the other rules page shows
        assertNotNull(listRow(list, 0).findViewById(R.id.imageView));
    }

    @Test
    public void medalPageKeepsTheGapShownWhenItsReplyCameFirst() throws Exception {
        MedalToShow medal = new MedalToShow();
        medal.id = "1";
        HonourDetail page = start(HonourDetail.class, intent(HonourDetail.class).putExtra("entity", medal));
        // The page's private "handler" field is read by reflection, so replies can be posted
        // without any network call.
        java.lang.reflect.Field field = HonourDetail.class.getDeclaredField("handler");
        field.setAccessible(true);
        android.os.Handler replies = (android.os.Handler) field.get(page);
        replies.obtainMessage(com.eltalia.util.Constants.HandlerMsgId.MSG_MEDAL_GAP,
                "{\"code\":\"1\",\"result\":{\"remark\":\"连续签到7天\",\"remarkDesc\":\"还差3天\"}}").sendToTarget();
        replies.obtainMessage(com.eltalia.util.Constants.HandlerMsgId.MSG_MEDAL_DESCRIPTION,
                "{\"code\":\"1\",\"result\":{\"remark\":\"连续签到7天可得\"}}").sendToTarget();
        settle();
        assertEquals("连续签到7天可得", text(page, R.id.tv_remark));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_remarkDesc).getVisibility());
        assertEquals("还差3天", text(page, R.id.tv_remarkDesc));
    }

    @Test
    public void coinLedgerListsTheUsersCoins() {
        Row u = loggedIn("coin1");
        // A credits row of type "xb" is a coin entry, as against "jf" in the points log test, and
        // must be listed on the coin ledger.
        server.store().table("credits").insert(Row.of("userid", u.s("userid"), "types", "xb", "creditsdesc", "签到奖励芯贝",
                "creditsvalue", "20", "cjsj", "2024-06-02 09:00:00", "creditsdate", "2024-06-02"));
        MyCoreCurrencyActivity coins = start(MyCoreCurrencyActivity.class, intent(MyCoreCurrencyActivity.class));
        shown(coins, "签到奖励芯贝");
    }

    @Test
    public void orderHubListsTheOrderKindsAndOpensThem() {
        loggedIn("order1");
        // MainActivity is started from a plain intent because loggedIn has already signed in.
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        // Stored red-dot data for the user id shows that the main screen has finished its startup
        // loading.
        waitFor("the red dots", () -> com.eltalia.Utils.ReadDotShar.getHashMapData(main,
                com.eltalia.Utils.ShareUtil.getString(main, "userid")) != null);
        main.findViewById(R.id.layout_my_huiyuan).performClick();
        // The intent from the membership row is run as NewOrderActivity.
        NewOrderActivity orders = start(NewOrderActivity.class, nextStarted(main));
        View row = shown(orders, "违章处理订单");
        while (nextStarted(orders) != null) { } // what the main screen started on its own
        ((View) row.getParent()).performClick();
        assertEquals(PayRecordAcitvity.class.getName(), nextStarted(orders).getComponent().getClassName());
    }

    @Test
    public void signInAndMembershipCardPagesOpenFromHome() {
        // Both pages open in SecondKillActivity. Type "16" is the sign-in page and "13" the
        // membership card page.
        Row u = loggedIn("sign1");
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        settle();
        main.findViewById(R.id.xxtt_qd_ll).performClick();
        Intent sign = nextStarted(main);
        assertEquals("16", sign.getStringExtra("type"));
        SecondKillActivity signPage = start(SecondKillActivity.class, sign);
        String url = loaded(signPage, R.id.web_view);
        // The sign-in page URL must carry the sign-up path, the user's id and the current session
        // token.
        assertTrue(url, url.contains("/userInfo/app/toUserSignUp.shtml") && url.contains(u.s("userid"))
                && url.contains(Constants.token));
        main.findViewById(R.id.unmember_hyk).performClick();
        Intent card = nextStarted(main);
        assertEquals("13", card.getStringExtra("type"));
        assertTrue(loaded(start(SecondKillActivity.class, card), R.id.web_view).endsWith("/hyfw/hykIndex.shtml"));
    }

    @Test
    public void messageCentreGroupsNoticesAndShowsTheirDetail() {
        Row u = loggedIn("msg1");
        server.notice(u.s("userid"), "违章提醒", "您的爱车有一条新违章", 1, null);
        // The second notice has a "msgType" of "sq_wdtz" and a time one minute (60000 ms) after
        // now, so it is the later notice.
        server.notice(u.s("userid"), "帖子通知", "您的帖子有新回复", 1, "{\"msgType\":\"sq_wdtz\"}")
                .put("msgTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis() + 60000)); // a later one
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        // The check waits until the main screen has requested the push messages, and then settle
        // lets it store them before the message icon is tapped.
        waitFor("the stored notice", () -> server.requests().contains("/pushMsg/app/getPushMsg.shtml"));
        settle();
        main.findViewById(R.id.ll_iv_msg).performClick();
        Intent open = nextStarted(main);
        assertEquals(NewMsgActivity.class.getName(), open.getComponent().getClassName());
        NewMsgActivity centre = start(NewMsgActivity.class, open);
        // Group rows show "title:content". The view is climbed until its parent is the ListView,
        // which gives the list row itself.
        View row = shown(centre, "违章提醒:您的爱车有一条新违章");
        while (!(row.getParent() instanceof android.widget.ListView)) row = (View) row.getParent();
        row.performClick();
        Intent detail = nextStarted(centre);
        assertEquals(NewMsgDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Both notices were stored with 1 as their fourth argument, and the detail screen is
        // opened with type "1".
        assertEquals("1", detail.getStringExtra("type"));
        NewMsgDetailActivity notices = start(NewMsgDetailActivity.class, detail);
        View notice = shown(notices, "您的爱车有一条新违章");
        while (notice.getId() != R.id.msg_ll) notice = (View) notice.getParent();
        while (nextStarted(notices) != null) { } // what the screen started on its own
        // This notice was stored with null as its fifth argument.
        notice.performClick(); // a notice without a link opens nothing
        assertNull(nextStarted(notices));
        View post = shown(notices, "您的帖子有新回复");
        while (post.getId() != R.id.msg_ll) post = (View) post.getParent();
        post.performClick(); // a "my posts" notice opens the user's posts
        assertEquals(UserDataMyPostActivity.class.getName(), nextStarted(notices).getComponent().getClassName());
    }

    @Test
    public void weatherDetailShowsTheWeek() {
        loggedIn("weather1");
        WeatherDetailActivity weather = start(WeatherDetailActivity.class, intent(WeatherDetailActivity.class));
        // The temperature is used as the sign that today's weather has loaded. Later days are
        // checked only by the "小雨" text somewhere on screen.
        waitFor("today", () -> text(weather, R.id.tv_wendu).length() > 0);
        assertEquals("12~21℃", text(weather, R.id.tv_wendu));
        assertEquals("多云 适宜洗车", text(weather, R.id.tv_weather));
        shown(weather, "小雨");
    }

    @Test
    public void bridgeAndTunnelNoticesList() {
        loggedIn("bridge1");
        QiaoSuiActivity bridges = start(QiaoSuiActivity.class, intent(QiaoSuiActivity.class));
        shown(bridges, "长江大桥");
        // The bridge list loads with the "今日" label set.
        assertEquals("今日", text(bridges, R.id.today));
    }

    @Test
    public void homeAndFindAdsShowTheMerchantAndOpenItsPostAndShopEvent() {
        loggedIn("ads1");
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        // The pager holds two pages: the first is a "CC" ad and the second a "ZD" ad, both from
        // the same merchant.
        waitFor("the home ads", () -> main.findViewById(R.id.rmtj_vp) != null // added when the home's ad reply comes
                && ((ViewPager) main.findViewById(R.id.rmtj_vp)).getChildCount() == 2);
        ViewPager home = (ViewPager) main.findViewById(R.id.rmtj_vp);
        // A positive height shows that the ad strip was laid out and not collapsed.
        assertTrue(home.getHeight() > 0); // the strip shows
        View cc = home.getChildAt(0);
        View zd = home.getChildAt(1);
        assertEquals("示例汽车美容店", ((TextView) cc.findViewById(R.id.rmtj_sjname_tv)).getText().toString());
        assertEquals("示例汽车美容店", ((TextView) zd.findViewById(R.id.rmtj_sjname_tv)).getText().toString());
        while (nextStarted(main) != null) { } // what the main screen started on its own
        cc.findViewById(R.id.rmtj_sjtp_iv).performClick(); // a "CC" ad opens the merchant's post
        Intent post = nextStarted(main);
        // The merchant's post is opened with user id "20001", and the detail screen shows the post
        // text.
        assertEquals("20001", post.getStringExtra("userid"));
        ShangYouFriendDetailActivity detail = start(ShangYouFriendDetailActivity.class, post);
        shown(detail, "周末洗车八折");
        zd.findViewById(R.id.rmtj_sjtp_iv).performClick(); // a "ZD" ad opens the shop's event page
        Intent event = nextStarted(main);
        assertEquals(DianPuHuoDongDetailActivity.class.getName(), event.getComponent().getClassName());
        // The event page's URL must contain "B9001".
        assertTrue(loaded(start(DianPuHuoDongDetailActivity.class, event), R.id.web_view).contains("B9001"));
        zd.findViewById(R.id.rmtj_sjtx_iv).performClick(); // the avatar opens the merchant's page
        shown(start(BusinessDetailActivity.class, nextStarted(main)), "武汉市江汉区示例路1号");

        main.findViewById(R.id.layout_me).performClick(); // the find tab's banner: one page per ad
        settle();
        // The find tab's banner keeps its ViewPager as the first child of find_banner.
        ViewPager find = (ViewPager) ((ViewGroup) main.findViewById(R.id.find_banner)).getChildAt(0);
        waitFor("the find ads", () -> find.getChildCount() == 2);
        find.getChildAt(0).performClick();
        Intent found = nextStarted(main);
        assertEquals(ShangYouFriendDetailActivity.class.getName(), found.getComponent().getClassName());
        // The first find ad opens the post screen with ztid "B9001". The second passes the
        // merchant name as "nickname".
        assertEquals("B9001", found.getStringExtra("ztid"));
        find.getChildAt(1).performClick();
        assertEquals("示例汽车美容店", nextStarted(main).getStringExtra("nickname"));
    }

    @Test
    public void mallAdReplyOpensItsPageOnlyWhileTheAdIsShown() throws Exception {
        Ads ad = new Ads();
        ad.id = "AD1";
        ad.advertising_cover_url = "/ad/1.jpg";
        AdFragment page = new AdFragment();
        page.setEntity(ad);
        UseRuleActivity host = start(UseRuleActivity.class, intent(UseRuleActivity.class));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        java.lang.reflect.Field field = AdFragment.class.getDeclaredField("handler");
        field.setAccessible(true);
        android.os.Handler replies = (android.os.Handler) field.get(page);
        // Type "tp" with a page path makes the reply open WebViewActivity.
        String reply = "{\"code\":\"1\",\"result\":{\"advertising_type\":\"tp\",\"advertising_resources\":\"/ad/1.html\"}}";
        replies.obtainMessage(com.eltalia.util.Constants.HandlerMsgId.PICTURE_URL, reply).sendToTarget(); // the ad was tapped
        settle();
        assertEquals(WebViewActivity.class.getName(), nextStarted(host).getComponent().getClassName());
        host.getSupportFragmentManager().beginTransaction().remove(page).commitNow(); // the user leaves the mall
        replies.obtainMessage(com.eltalia.util.Constants.HandlerMsgId.PICTURE_URL, reply).sendToTarget(); // a late reply
        settle();
        // After the fragment has been removed, the late reply must start nothing.
        assertNull(nextStarted(host));
    }
}
