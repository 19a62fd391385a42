/*
 * Drives the app's main screen under Robolectric against the test backend. Each test seeds users,
 * rows or notices through server, signs in, starts an activity, and then checks views, fragments,
 * dialogs, preferences, local messages and the intents the screen starts. Replies reach the
 * screens asynchronously, so tests either wait on a condition with waitFor or flush pending work
 * with settle before they assert. Started intents are read one at a time with nextStarted, and
 * each read consumes one. The push tests instead send JPush notification-opened broadcasts to the
 * application and read the application's own started-activity queue.
 */
package com.eltalia.start;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.eltalia.BackendTest;
import com.eltalia.R;
import com.eltalia.Ui.Main.Fragment.main.CarPageFragment;
import com.eltalia.Ui.Main.Fragment.main.MainFragment;
import com.eltalia.Ui.Main.IntegralLogActivity;
import com.eltalia.Ui.Main.LoginActivity;
import com.eltalia.Ui.Main.NewOrderActivity;
import com.eltalia.Ui.Main.SetAboutCarActivity;
import com.eltalia.Ui.Main.SettingActivity;
import com.eltalia.Ui.Main.UseRuleActivity;
import com.eltalia.Ui.Main.activity.main.EditVehicleInformationActivity;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.Ui.Main.activity.main.QuestRewardsActivity;
import com.eltalia.Ui.Main.activity.main.StartAnimActivity;
import com.eltalia.Ui.Main.activity.main.WebViewActivity;
import com.eltalia.Ui.Main.common.SystemMessageDB;
import com.eltalia.Ui.Main.coreCurrency.MyCoreCurrencyActivity;
import com.eltalia.Ui.TheAudioCommunity.BL.TribeDetailActivity;
import com.eltalia.Ui.community.fragment.XXsHomeFragment;
import com.eltalia.Ui.find.FindFragment;
import com.eltalia.Ui.find.IntegralShoppingMallActivity;
import com.eltalia.Ui.find.SecondKillActivity;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.fragment.XinYouQuanFragment;
import com.eltalia.logic.bean.carfrends.Cyq;
import com.eltalia.ui.main.fragment.HomeFragment;
import com.eltalia.server.Row;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, its tabs and side menu, the home data, the find tab, logging out, pushes. */
public class MainScreenJobTest extends BackendTest {

    /**
     * Adds and signs in a user with password "pw" and starts MainActivity with the intent that
     * sign-in returns.
     */
    private MainActivity openMain(String account) {
        // The phone number is built from the current user count, so each call gets a different
        // number as long as users are only added. For example, with 2 users stored the number is
        // "1390000" + 1002 = "13900001002".
        addUser(account, "1390000" + (1000 + server.store().users().size()), "pw");
        return start(MainActivity.class, signIn(account, "pw"));
    }

    /**
     * Reads a TextView's text on the main screen. The cast fails if the id belongs to another kind
     * of view.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsAndSideMenuHeaderAndRows() {
        addUser("tabs1", "13900002001", "pw");
        // The signature ("gxqm") and coin count ("xb") are set on the stored user before sign-in,
        // so the side-menu header can show them on its first load.
        server.store().userByAccount("tabs1").put("gxqm", "一路平安");
        server.store().userByAccount("tabs1").put("xb", "35");
        MainActivity main = start(MainActivity.class, signIn("tabs1", "pw"));
        // The nickname fills in only after the user data arrives, so the test waits on it before
        // it checks the other header fields.
        waitFor("the side-menu header", () -> "tabs1".equals(text(main, R.id.tv_nickname)));
        assertEquals("一路平安", text(main, R.id.tv_qianming));
        assertEquals("35", text(main, R.id.jsz_scoretip_more_xinbi));
        assertTrue(visible(main, MainFragment.class));
        // tabs and shown are parallel arrays: clicking tabs[i] must leave shown[i] visible.
        // layout_me shows FindFragment and layout_integral shows XinYouQuanFragment. layout_home
        // comes last, so the loop ends back on MainFragment.
        int[] tabs = {R.id.layout_msg, R.id.layout_integral, R.id.layout_me, R.id.layout_home};
        Class<?>[] shown = {XXsHomeFragment.class, XinYouQuanFragment.class, FindFragment.class, MainFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            settle();
            assertTrue(shown[i].getSimpleName(), visible(main, shown[i]));
        }
        // rows[i] must open opened[i]. Each click's intent is read at once, so the intents never
        // pile up between rows.
        int[] rows = {R.id.layout_jsz, R.id.layout_my_car, R.id.layout_my_huiyuan, R.id.layout_medal_xinbi,
                R.id.layout_medal_sets, R.id.layout_medal_about};
        Class<?>[] opened = {IntegralLogActivity.class, QuestRewardsActivity.class, NewOrderActivity.class,
                MyCoreCurrencyActivity.class, SettingActivity.class, SetAboutCarActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(opened[i].getName(), nextStarted(main).getComponent().getClassName());
        }
    }

    @Test
    public void tabsStillSwitchAfterTheScreenIsRecreated() {
        // The message tab is selected before recreating, so the checks show that the recreated
        // screen comes back on the home tab and not on the tab that was last chosen.
        MainActivity main = openMain("turn1");
        main.findViewById(R.id.layout_msg).performClick();
        settle();
        main.recreate(); // as on turning the phone
        settle();
        // recreate builds a new activity, so the old main reference is stale. The new one is read
        // from MainActivity.instance.
        MainActivity turned = MainActivity.instance;
        assertTrue(visible(turned, MainFragment.class));
        assertFalse(visible(turned, XXsHomeFragment.class));
    }

    /**
     * Returns the state of the first fragment of the given type in the support fragment manager.
     * It is false when no such fragment is present, and a later fragment of the same type is never
     * checked.
     */
    private static boolean visible(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.isAdded() && !f.isHidden();
        }
        return false;
    }

    @Test
    public void guestIsSentToLoginFromTheSideMenu() {
        // Setting "LoginType" to "4" before the screen starts makes it run as a guest. No sign-in
        // is done, and MainActivity starts from a plain intent.
        ShareUtil.putString(RuntimeEnvironment.getApplication(), "LoginType", "4");
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        assertEquals(View.GONE, main.findViewById(R.id.btn_set_self_info_logout).getVisibility());
        // For a guest, the settings row leads to LoginActivity instead of SettingActivity, and
        // passes the LoginType value on as "tourists".
        main.findViewById(R.id.layout_medal_sets).performClick();
        Intent next = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("tourists"));
    }

    @Test
    public void homeShowsServerDataStoresMessagesAndPopsUpTheActivity() {
        // The "indexWindow" row feeds the home pop-up. Its "tklj" value comes back as the "tklj"
        // extra when the pop-up is tapped.
        server.data().put("indexWindow", Row.of("flag", "1", "pic", "pop/a.jpg", "sfkgb", "1", "sfxf", "1",
                "xftp", "pop/b.png", "tklj", "/activity/spring.shtml"));
        addUser("home1", "13900002002", "pw");
        String userid = server.store().userByAccount("home1").s("userid");
        // A membership card row for this user provides the card name that the home page shows in
        // hyth_tv.
        server.store().table("memberCards").insert(Row.of("userid", userid, "hyklxmc", "金卡会员", "jssj", "2030-01-01"));
        // One stored notice for the user. The local message database must later hold exactly one
        // group for this user id.
        server.notice(userid, "违章提醒", "您的爱车有一条新违章", 1, null);
        MainActivity main = start(MainActivity.class, signIn("home1", "pw"));
        // The restriction, temperature and car-wash texts are not seeded in this test. They arrive
        // with the home data, so the first of them being non-empty is taken as the signal that the
        // home page has loaded.
        waitFor("the home data", () -> text(main, R.id.main_xianxing).length() > 0);
        assertEquals("今日限行尾号 3 和 8", text(main, R.id.main_xianxing));
        assertEquals("21/12℃", text(main, R.id.main_wendu));
        assertEquals("适宜洗车", text(main, R.id.main_xiche));
        assertEquals("金卡会员", text(main, R.id.hyth_tv));
        assertEquals(1, ((android.support.v4.view.ViewPager) main.findViewById(R.id.tips_pager)).getAdapter().getCount());
        // Each check opens its own SystemMessageDB and closes it again, so no connection is left
        // open while the condition is polled.
        waitFor("the messages", () -> {
            SystemMessageDB db = new SystemMessageDB(main);
            int n = db.getLocalMessageGroupBy(userid).size();
            db.close();
            return n == 1;
        });
        waitFor("the pop-up", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Tapping the pop-up's jump view opens SecondKillActivity with type "14" and the link from
        // the indexWindow row.
        main.findViewById(R.id.sy_huodongtiaozhuan).performClick();
        Intent next = nextStarted(main);
        assertEquals(SecondKillActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("14", next.getStringExtra("type"));
        assertEquals("/activity/spring.shtml", next.getStringExtra("tklj"));
    }

    /** The old home page in place of the new one on the main screen (its car list needs that screen). */
    private HomeFragment hostedHome(String account) {
        // The fragment is created before the main screen opens. It then replaces main.mainFragment
        // in android.R.id.content. commitNow makes its view exist before the method returns, so
        // callers can use getView at once.
        HomeFragment home = new HomeFragment();
        MainActivity main = openMain(account);
        main.getSupportFragmentManager().beginTransaction().remove(main.mainFragment).add(android.R.id.content, home).commitNow();
        return home;
    }

    /**
     * Builds a one-item road-condition list whose only road has address wfdz and traffic "heavy".
     */
    private static List<Cyq> roads(String address) {
        Cyq road = new Cyq();
        road.wfdz = address;
        road.traffic = "heavy";
        List<Cyq> roads = new ArrayList<>();
        roads.add(road);
        return roads;
    }

    @Test
    public void roadConditionsShownAgainShowTheNewRoads() {
        HomeFragment home = hostedHome("road1");
        home.cyqlkshow(roads("长江大桥"));
        settle();
        // The pager is looked up once, after the first list. The second check then shows that the
        // same pager view now holds the new road.
        View pager = home.getView().findViewById(R.id.slk_viewpager);
        assertNotNull(viewWithText(pager, "长江大桥"));
        home.cyqlkshow(roads("二七路"));
        settle();
        assertNotNull(viewWithText(pager, "二七路"));
    }

    @Test
    public void roadConditionsShowAfterTheHomeViewIsBuiltAgain() {
        HomeFragment home = hostedHome("road2");
        home.cyqlkshow(roads("长江大桥"));
        settle();
        // Detach and then attach, both with commitNow, makes the fragment destroy and rebuild its
        // view in place while the fragment object stays the same.
        home.getFragmentManager().beginTransaction().detach(home).commitNow(); // its view is dropped
        home.getFragmentManager().beginTransaction().attach(home).commitNow(); // and built again
        home.cyqlkshow(roads("二七路"));
        settle();
        // The pager is looked up again after the rebuild, since the earlier view tree was dropped.
        View pager = home.getView().findViewById(R.id.slk_viewpager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertNotNull(viewWithText(pager, "二七路"));
    }

    @Test
    public void tappingTheImageOfACarWithoutBrandIconOpensItsEditScreen() {
        // A car map with only a plate number, plate type and authflag, which is the case where the
        // brand image is tapped instead of a brand icon.
        HashMap<String, String> car = new HashMap<>();
        car.put("hphm", "12345");
        car.put("hpzlcn", "小型汽车");
        car.put("authflag", "0"); // no ppicon, clpp and the rest
        // UseRuleActivity serves only as a host activity for the CarPageFragment.
        UseRuleActivity host = start(UseRuleActivity.class, intent(UseRuleActivity.class));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, CarPageFragment.newInstance(car)).commitNow();
        host.findViewById(R.id.bf_iv1).performClick();
        Intent edit = nextStarted(host);
        assertEquals(EditVehicleInformationActivity.class.getName(), edit.getComponent().getClassName());
        // The plate "12345" reaches the edit screen with the "鄂A" prefix added, giving "鄂A12345".
        // The plate type is passed through unchanged.
        assertEquals("鄂A12345", edit.getStringExtra("hphm"));
        assertEquals("小型汽车", edit.getStringExtra("hpzlcn"));
    }

    @Test
    public void homeOffersANewerVersionWithFewerParts() {
        // The offered version "V1.1" has two parts against the app's three (1.0.0), and the update
        // message must still appear. The update URL is empty.
        server.data().put("version", Row.of("newVersion", "V1.1", "updateMsg", "新增年检提醒", "updateUrl", ""));
        openMain("version1"); // the app is 1.0.0
        // The offer counts only when a dialog is showing and contains the update message, since
        // other dialogs may also be open.
        waitFor("the update offer", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && viewWithText(d.getWindow().getDecorView(), "新增年检提醒") != null));
    }

    @Test
    public void homeListsFlashSaleCrowdfundingAndModulesAndOpensThem() {
        MainActivity main = openMain("shop1");
        // A one-element array lets the waiting lambda hand the view it found back to the test.
        View[] ms = new View[1];
        waitFor("the flash sale", () -> main.findViewById(R.id.ms_recyclerview) != null
                && (ms[0] = viewWithText(main.findViewById(R.id.ms_recyclerview), "汽车玻璃水 2L")) != null);
        // The text view sits inside its row, so its parent is the clickable row that holds the
        // price and time views.
        View msRow = (View) ms[0].getParent();
        assertEquals("¥9.9", ((TextView) msRow.findViewById(R.id.ms_price)).getText().toString());
        // The remaining time must read "剩余" + digits + "天", for example "剩余3天".
        assertTrue(((TextView) msRow.findViewById(R.id.ms_time)).getText().toString().matches("剩余\\d+天")); // ends in days
        msRow.performClick();
        Intent next = nextStarted(main);
        assertEquals(SecondKillActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://t.app.example/cztC/ms/msDetail.shtml?id=101", next.getStringExtra("UrlLJ"));
        // The crowdfunding row is found the same way as the flash-sale row, through the parent of
        // its name's text view.
        View zcRow = (View) viewWithText(main.findViewById(R.id.zc_recyclerview), "行车记录仪").getParent();
        assertEquals("已筹12件", ((TextView) zcRow.findViewById(R.id.zc_number)).getText().toString());
        assertEquals("60%", ((TextView) zcRow.findViewById(R.id.zc_progresnumber)).getText().toString());
        zcRow.performClick();
        assertEquals("http://t.app.example/cztC/zc/zcDetail.shtml?id=201", nextStarted(main).getStringExtra("UrlLJ"));
        View modules = main.findViewById(R.id.dbmk_recyclerview);
        assertNotNull(viewWithText(modules, "预约附近洗车门店"));
        ((View) viewWithText(modules, "洗车服务").getParent()).performClick();
        next = nextStarted(main);
        assertEquals(SecondKillActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6", next.getStringExtra("type"));
        // The car-wash module's link embeds the fixed service id and the signed-in user's id,
        // which is read from the "userid" preference. Only the start of the URL is checked.
        assertTrue(next.getStringExtra("UrlLJ").startsWith("http://t.webhost.example/cztC/yuyue/yy_master_list.shtml"
                + "?fwid=G1634E3F4C79193FE0BB2AB5&msg={'userId':'" + ShareUtil.getString(main, "userid") + "'}"));
        ((View) viewWithText(modules, "积分兑换").getParent()).performClick();
        next = nextStarted(main);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://mall.example/cztC/jfsc/index.shtml", next.getStringExtra("url"));
    }

    @Test
    public void findTabListsTheServersModules() {
        MainActivity main = openMain("find1");
        // layout_me opens the find tab, as in tabsAndSideMenuHeaderAndRows.
        main.findViewById(R.id.layout_me).performClick();
        View[] module = new View[1];
        waitFor("the find modules", () -> (module[0] = viewWithText(main.getWindow().getDecorView(), "积分商城")) != null);
        ((View) module[0].getParent()).performClick();
        assertEquals(IntegralShoppingMallActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void logoutRecordsOnlineTimeClearsPrefsAndOpensLogin() {
        MainActivity main = openMain("out1");
        // settle lets the home page finish its own startup work and prompts before the logout
        // button is tapped.
        settle();
        main.findViewById(R.id.btn_set_self_info_logout).performClick();
        View confirm = null;
        // Every shown dialog is scanned, and the confirm button is taken from the last showing
        // dialog that asks "是否退出账号?".
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) { // the home page may have its own prompt open
            if (d.isShowing() && viewWithText(d.getWindow().getDecorView(), "是否退出账号?") != null) {
                confirm = viewWithText(d.getWindow().getDecorView(), "确定");
            }
        }
        confirm.performClick();
        // Each nextStarted call consumes one intent, so intents started before the login screen
        // are skipped until LoginActivity appears.
        waitFor("the login screen", () -> {
            Intent next = nextStarted(main);
            return next != null && next.getComponent() != null
                    && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // After logout the stored user id is "" and the "LoginActivity" flag is true.
        assertEquals("", ShareUtil.getString(main, "userid"));
        assertTrue(ShareUtil.getBoolean(main, "LoginActivity"));
        // Exactly one online-time row must be written. The logout request is then checked by its
        // path among the server's requests.
        waitFor("the online time", () -> server.store().table("onlineTime").size() == 1);
        waitFor("the logout", () -> server.requests().contains("/login/app/logout.shtml"));
    }

    @Test
    public void pushTokenUpdateWithoutExtrasKeepsTheHomeScreen() {
        MainActivity main = openMain("token1");
        // An "action.updateUI" broadcast without extras must upload the push token and leave
        // MainActivity running.
        main.sendBroadcast(new Intent("action.updateUI"));
        waitFor("the token upload", () -> server.requests().contains("/userInfo/app/updateHWPush.shtml"));
        assertFalse(main.isFinishing());
    }

    /**
     * Builds a JPush notification-opened intent in the app's category. The "othercontent" field is
     * itself a JSON string inside the extra, which is why its quotes are escaped twice. For
     * "xt_jfmx" the extra reads {"msgtype":"xt","othercontent":"{\"msgType\":\"xt_jfmx\"}"}.
     */
    private static Intent pushOpened(String msgType) {
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        push.addCategory("com.eltalia");
        push.putExtra("cn.jpush.android.EXTRA", "{\"msgtype\":\"xt\",\"othercontent\":\"{\\\"msgType\\\":\\\"" + msgType + "\\\"}\"}");
        return push;
    }

    @Test
    public void pushOnColdStartGoesThroughLauncherToItsScreen() {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(pushOpened("xt_jfmx"));
        settle();
        // Activities started from the broadcast are read from the application's queue, since no
        // activity started them.
        Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StartAnimActivity.class.getName(), launched.getComponent().getClassName());
        assertEquals("9", ShareUtil.getString(app, "whichActivity"));
        MainActivity main = openMain("push1");
        // Idling the main looper for 1600 ms runs the delayed work that opens the pushed screen
        // after the main screen is up.
        ShadowLooper.idleMainLooper(1600, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IntegralLogActivity.class.getName(), next.getComponent().getClassName());
        // "isAppRun" is false once the pushed screen has opened.
        assertFalse(ShareUtil.getBoolean(app, "isAppRun"));
    }

    @Test
    public void tribeNoticeTappedOnColdStartGoesThroughLauncherToTheTribePage() {
        Context app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        push.addCategory("com.eltalia");
        // A tribe notice of type "blftyj" carries the tribe id "B7". It is stored in the "blid"
        // preference and leads to TribeDetailActivity after the launcher.
        push.putExtra("cn.jpush.android.EXTRA", "{\"msgtype\":\"1\",\"othercontent\":\"{\\\"msgType\\\":\\\"blftyj\\\",\\\"blid\\\":\\\"B7\\\"}\"}");
        app.sendBroadcast(push);
        settle();
        Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StartAnimActivity.class.getName(), launched.getComponent().getClassName());
        openMain("push2");
        ShadowLooper.idleMainLooper(1600, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TribeDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("B7", ShareUtil.getString(app, "blid"));
    }

    @Test
    public void pushWhileRunningOpensItsScreenAtOnce() {
        Context app = RuntimeEnvironment.getApplication();
        // The app is marked as having MainActivity running before the broadcast, so the push opens
        // IntegralLogActivity directly without passing through StartAnimActivity.
        runningTask(MainActivity.class);
        app.sendBroadcast(pushOpened("xt_jfmx"));
        settle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IntegralLogActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(ShareUtil.getBoolean(app, "isAppRun"));
    }
}
