/*
 * Exercises the Find tab's screens under Robolectric: the violation hot-spot drill-down from type
 * to area to spot to map, the hot-spot search, and several WebView pages together with the bridge
 * methods those pages call. The helpers read state off Robolectric shadows: started turns the next
 * started Intent into a class name or null, loaded gives the last URL a WebView was told to load,
 * and finishLoading replays the page callbacks so the screen's WebViewClient injects the signed-in
 * user as a javascript: URL. Bridge methods are called straight from the tests, and a later
 * onPageStarted with an off-site address checks that the same bridges then do nothing. The last
 * two tests cover the points mall's exchange screens when their server cannot be reached.
 */
package com.eltalia.cars;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import com.eltalia.R;
import com.eltalia.Ui.Lawyer.LawMainActivity;
import com.eltalia.Ui.Main.ADWebViewActivity;
import com.eltalia.Ui.Main.DuihuanFragment;
import com.eltalia.Ui.Main.GesturesPassword.GesturesPasswordActivity;
import com.eltalia.Ui.Main.MsActivity;
import com.eltalia.Ui.Main.MyCouponActivity;
import com.eltalia.Ui.Main.UseRuleActivity;
import com.eltalia.Ui.Main.activity.main.BonusmallActivity;
import com.eltalia.Ui.Main.activity.main.NewMyCarKu;
import com.eltalia.Ui.Main.activity.main.QDggActivity;
import com.eltalia.Ui.Main.insured.InsuredWebViewActivity;
import com.eltalia.Ui.find.ActivCenterActivity;
import com.eltalia.Ui.find.ActivDetailActivity;
import com.eltalia.Ui.find.AddressSelectActivity;
import com.eltalia.Ui.find.CrossroadsMapActivity;
import com.eltalia.Ui.find.IllegalEpicenterActivity;
import com.eltalia.Ui.find.IllegalEpicenterDetailActivity;
import com.eltalia.Ui.find.IllegalEpicenterSearchActivity;
import com.eltalia.Ui.find.IntegralShoppingMallActivity;
import com.eltalia.Ui.find.RaiseActivity;
import com.eltalia.Ui.find.SecondKillActivity;
import com.eltalia.Ui.find.SheetMetalAndSprayPaintActivity;
import com.eltalia.Ui.Main.topic.TopicToDiscussActivity;
import com.eltalia.Utils.Constants;
import com.eltalia.Utils.HttpUtils;
import com.eltalia.Utils.ShareUtil;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Find tab's services: violation hot-spots and the web pages with their bridges. */
public class FindServicesJobsTest extends CarsTest {

    /**
     * Gives the class name of the next screen started from the activity, or null when nothing was
     * started, so asserting null proves a bridge call opened nothing.
     */
    private static String started(Activity from) {
        Intent next = nextStarted(from);
        return next == null ? null : next.getComponent().getClassName();
    }

    private static String loaded(WebView web) {
        // The shadow keeps only the last loadUrl, so once a script has been injected this returns
        // that javascript: URL rather than the page address.
        return shadowOf(web).getLastLoadedUrl();
    }

    /** The page finished loading: the screen hands the signed-in user to it. */
    private static String finishLoading(WebView web) {
        // Both callbacks get the current address so a client that records the page on start
        // finishes the same page; the return is whatever loaded last, the user script when one was
        // injected or the unchanged page URL when none was, as the sheet-metal test relies on.
        shadowOf(web).getWebViewClient().onPageStarted(web, loaded(web), null);
        shadowOf(web).getWebViewClient().onPageFinished(web, loaded(web));
        return loaded(web);
    }

    @Test
    public void violationHotSpotsByTypeAreaSpotAndMap() {
        login("spotter");
        IllegalEpicenterActivity types = start(IllegalEpicenterActivity.class, intent(IllegalEpicenterActivity.class));
        ((GridView) types.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        Intent byType = nextStarted(types);
        assertEquals("01", byType.getStringExtra("wzlxdm"));

        AddressSelectActivity areas = start(AddressSelectActivity.class, byType);
        RecyclerView areaList = areas.findViewById(R.id.xRecyclerView);
        waitFor("the areas", () -> areaList.getAdapter().getItemCount() == 2); // the refresh header and 江汉区
        // Row 0 of the area list is the refresh header, so row 1 is the first area, whose code
        // goes on as wzqydm.
        row(areaList, 1).findViewById(R.id.rl_base).performClick();
        Intent byArea = nextStarted(areas);
        assertEquals("420103", byArea.getStringExtra("wzqydm"));

        IllegalEpicenterDetailActivity spots = start(IllegalEpicenterDetailActivity.class, byArea);
        RecyclerView spotList = spots.findViewById(R.id.xRecyclerView);
        waitFor("the spots", () -> spotList.getAdapter().getItemCount() == 3);
        // Row 1 is again the first entry after the header; its address reaches the map screen as
        // wzxqdd.
        row(spotList, 1).findViewById(R.id.rl_item).performClick(); // the spot with most violations first
        Intent toMap = nextStarted(spots);
        assertEquals("解放大道武胜路段", toMap.getStringExtra("wzxqdd"));

        CrossroadsMapActivity map = start(CrossroadsMapActivity.class, toMap);
        RecyclerView nearby = map.findViewById(R.id.recyclerView);
        waitFor("the nearby spots", () -> nearby.getAdapter().getItemCount() == 3); // the spot itself and both of its area
        assertEquals("解放大道武胜路段", text(map, R.id.tv_title));
    }

    @Test
    public void searchAHotSpotAndOpenItOnTheMap() {
        login("spotsearcher");
        IllegalEpicenterActivity types = start(IllegalEpicenterActivity.class, intent(IllegalEpicenterActivity.class));
        types.findViewById(R.id.iv_search).performClick();
        IllegalEpicenterSearchActivity search = start(IllegalEpicenterSearchActivity.class, nextStarted(types));
        ((EditText) search.findViewById(R.id.et_search)).setText("中山");
        RecyclerView found = search.findViewById(R.id.xRecyclerView_search);
        waitFor("the one spot found", () -> "中山大道与江汉路交叉口".equals(
                String.valueOf(((android.widget.TextView) row(found, 1).findViewById(R.id.tv_question)).getText())));
        row(found, 1).performClick();
        Intent toMap = nextStarted(search);
        assertEquals("中山大道与江汉路交叉口", toMap.getStringExtra("wfdz"));
        // The map Intent carries the address, the x coordinate and the violation count, all as
        // strings.
        assertEquals("114.2836", toMap.getStringExtra("wzdd_x"));
        assertEquals("126", toMap.getStringExtra("nums"));
        CrossroadsMapActivity map = start(CrossroadsMapActivity.class, toMap);
        waitFor("the spot on the map", () -> "中山大道与江汉路交叉口".equals(text(map, R.id.tv_title)));
    }

    @Test
    public void pageHostLoadsTheCarWashPageWithTheUserAndItsBridgeOpensScreens() {
        String userid = login("washer");
        // The address already holds the userid in a msg parameter and the token, and the page must
        // load it unchanged.
        String url = "http://app.example/cztC/yuyue/yy_master_list.shtml?fwid=G1634E3F4C79193FE0BB2AB5&msg={'userId':'"
                + userid + "'}&token=" + Constants.token; // as the Find tab's car-wash tile passes it
        SecondKillActivity page = start(SecondKillActivity.class,
                intent(SecondKillActivity.class).putExtra("type", "6").putExtra("UrlLJ", url));
        assertEquals(url, loaded(page.findViewById(R.id.web_view)));

        // Each bridge call is checked before the next, because started takes the next started
        // Intent off the queue.
        page.toYhq();
        assertEquals(MyCouponActivity.class.getName(), started(page));
        page.rzcz();
        assertEquals(NewMyCarKu.class.getName(), started(page));
        page.jfsc();
        assertEquals(IntegralShoppingMallActivity.class.getName(), started(page));
        page.jrwd();
        assertEquals(ActivCenterActivity.class.getName(), started(page));
        // jfcj is given a base ending in "?", and the lottery screen appends msg with the userId
        // and then the token, as the expected URL shows.
        page.jfcj("http://t.webhost.example/cztC/jfcj/index.shtml?");
        Intent bonus = nextStarted(page);
        BonusmallActivity lottery = start(BonusmallActivity.class, bonus);
        assertEquals("http://t.webhost.example/cztC/jfcj/index.shtml?msg={'userId':'" + userid + "'}&token=" + Constants.token,
                loaded(lottery.findViewById(R.id.web_view)));
        page.jrgg("http://t.webhost.example/cztC/qdgg/index.shtml");
        QDggActivity ads = start(QDggActivity.class, nextStarted(page));
        // The ad page only gets the user after finishLoading; the escaped quotes show the user
        // goes in as a JSON text inside a JavaScript string literal.
        assertTrue(finishLoading(ads.findViewById(R.id.web_view)).contains("\\\"username\\\":\\\"washer\\\""));
    }

    @Test
    public void pageHostPaysThroughTheStandInsAndTheGesturePassword() {
        login("flashbuyer");
        // The stored gesture password matches the pattern drawn later over cells 0, 1, 2 and 5.
        server.store().userByAccount("flashbuyer").put("gesturePass", "0125");
        SecondKillActivity flash = start(SecondKillActivity.class, intent(SecondKillActivity.class).putExtra("type", "8"));
        WebView web = flash.findViewById(R.id.web_view);
        assertEquals("http://t.webhost.example/cztC/ms/index.shtml", loaded(web));
        // The flash-sale page receives the user through getUserInfo, and the same script must name
        // this account.
        assertTrue(finishLoading(web).startsWith("javascript:getUserInfo(\""));
        assertTrue(loaded(web).contains("\\\"username\\\":\\\"flashbuyer\\\""));

        flash.toPayVerPass();
        Intent gesture = nextStarted(flash);
        assertEquals("4", gesture.getStringExtra("gesturesPassword"));
        GesturesPasswordActivity password = start(GesturesPasswordActivity.class, gesture);
        PaymentJobsTest.draw(password.findViewById(R.id.lockPatternView), 0, 1, 2, 5);
        waitFor("the verified password", password::isFinishing);
        // Robolectric does not route the password screen's result on its own, so receiveResult
        // hands its code and Intent to the page, which then loads orderPay with the stored
        // pattern.
        shadowOf(flash).receiveResult(gesture, shadowOf(password).getResultCode(), shadowOf(password).getResultIntent());
        assertEquals("javascript:orderPay('0125')", loaded(web));

        // A "0" first argument with an out_trade_no order string takes one payment path; "1" with
        // the JSON of app, partner and prepay fields takes the WeChat Pay path.
        flash.topay("0", "out_trade_no=MS1", "MS1"); // Alipay's stand-in answers unpaid
        waitFor("the unpaid answer", () -> "支付失败".equals(latestToast()));
        flash.topay("1", "{\"appid\":\"a\",\"partnerid\":\"p\",\"prepayid\":\"MS2\",\"package\":\"Sign=WXPay\","
                + "\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}", "MS2");
        // The broadcast with action "WX" is limited to the app's own package; settle runs the
        // pending work, after which the page is told to open the order through
        // tomyEquityOrOrderDetail.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("WX").setPackage("com.eltalia")); // WeChat's callback
        settle();
        assertEquals("javascript:tomyEquityOrOrderDetail()", loaded(web));
        // Once the WebView reports a page off the site, the same bridge call must start nothing.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://elsewhere.example/x.html", null); // a link off the site
        flash.toPayVerPass();
        assertNull(started(flash)); // that page opens no payment password
    }

    @Test
    public void pointsMallFlashSaleAndCrowdfundingPagesGetTheUser() throws Exception {
        login("shopper");
        // The stored password holds a quote and a backslash so the injected script has to escape
        // both.
        ShareUtil.putString(RuntimeEnvironment.getApplication(), "password", "pa\"ss\\1"); // a quote and a backslash
        IntegralShoppingMallActivity mall = start(IntegralShoppingMallActivity.class, intent(IntegralShoppingMallActivity.class));
        WebView mallWeb = mall.findViewById(R.id.web_view);
        assertEquals("http://mall.example/cztC/jfsc/index.shtml", loaded(mallWeb));
        String js = finishLoading(mallWeb);
        assertTrue(js.contains("\\\"username\\\":\\\"shopper\\\""));
        // The argument between the first "(" and the last ")" is parsed as a JSON string literal,
        // and that text is parsed again as a JSON object, so a wrongly escaped password would fail
        // one of the two parses or come back changed.
        String handed = (String) new JSONTokener(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'))).nextValue();
        assertEquals("pa\"ss\\1", new JSONObject(handed).getString("password")); // the page gets the password as stored
        shadowOf(mallWeb).getWebViewClient().onPageStarted(mallWeb, "http://elsewhere.example/x.html", null); // a link off the mall
        // The mall's topay after an off-site page start must show no toast once pending work has
        // run.
        mall.topay("0", "out_trade_no=JF1", "JF1");
        settle();
        assertNull(latestToast()); // that page starts no payment

        MsActivity flash = start(MsActivity.class, intent(MsActivity.class));
        WebView flashWeb = flash.findViewById(R.id.web_view);
        assertEquals("http://app.example/cztC/ms/index.shtml", loaded(flashWeb));
        assertTrue(finishLoading(flashWeb).contains("\\\"username\\\":\\\"shopper\\\""));
        flash.toPayVerPass();
        // On its own site the flash page opens the gesture password screen; after the off-site
        // page start the same call opens none.
        assertEquals(GesturesPasswordActivity.class.getName(), started(flash));
        shadowOf(flashWeb).getWebViewClient().onPageStarted(flashWeb, "http://elsewhere.example/x.html", null); // a link off the site
        flash.toPayVerPass();
        assertNull(started(flash)); // that page opens no payment password

        RaiseActivity raise = start(RaiseActivity.class, intent(RaiseActivity.class));
        WebView raiseWeb = raise.findViewById(R.id.web_view);
        assertEquals("http://app-server.example/cztC/zc/index.shtml", loaded(raiseWeb));
        assertTrue(finishLoading(raiseWeb).contains("\\\"username\\\":\\\"shopper\\\""));
        SecondKillActivity crowd = start(SecondKillActivity.class, intent(SecondKillActivity.class).putExtra("type", "17"));
        // Type "17" loads the crowdfunding address on the page host, while RaiseActivity loads its
        // own address.
        assertEquals("http://t.webhost.example/cztC/zc/index.shtml", loaded(crowd.findViewById(R.id.web_view)));
    }

    @Test
    public void shopTabPagePaysThroughItsBridgeOnlyOnTheShopSite() {
        login("shoptab");
        UseRuleActivity host = start(UseRuleActivity.class, intent(UseRuleActivity.class));
        DuihuanFragment shop = new DuihuanFragment();
        // commitNow attaches the fragment straight away, so its view and WebView exist before the
        // next line reads them.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shop).commitNow();
        WebView web = shop.getView().findViewById(R.id.web_view);
        assertSame(shop, shadowOf(web).getJavascriptInterface("android")); // the page can call topay
        finishLoading(web);
        shop.topay("0", "out_trade_no=DH1", "DH1"); // Alipay's stand-in answers unpaid
        waitFor("the unpaid answer", () -> "支付失败".equals(latestToast()));
        // The toast count is taken after the first answer because the last toast text would still
        // match; only a new toast would raise the count.
        int toasts = ShadowToast.shownToastCount();
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://elsewhere.example/x.html", null); // a link off the shop
        shop.topay("0", "out_trade_no=DH2", "DH2");
        settle();
        assertEquals(toasts, ShadowToast.shownToastCount()); // that page starts no payment
    }

    @Test
    public void carInsurancePageGetsTheUserAndFindsALawyer() {
        login("insured");
        InsuredWebViewActivity insurance = start(InsuredWebViewActivity.class, intent(InsuredWebViewActivity.class));
        WebView web = insurance.findViewById(R.id.webview);
        assertEquals("http://insure.example/cztC/insure/index.shtml", loaded(web));
        assertTrue(finishLoading(web).startsWith("javascript:setUserInfo(\""));
        assertTrue(loaded(web).contains("\\\"username\\\":\\\"insured\\\""));
        KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        // onKeyDown returns false for a volume key, so the screen does not consume it.
        assertFalse(insurance.onKeyDown(volume.getKeyCode(), volume)); // left to the system
        insurance.findLawyer();
        // The lawyer screen is only started after pending work runs, hence settle before the
        // check.
        settle();
        assertEquals(LawMainActivity.class.getName(), started(insurance));
    }

    @Test
    public void activityCentreListsActivitiesAndOpensOne() {
        login("joiner");
        ActivCenterActivity centre = start(ActivCenterActivity.class, intent(ActivCenterActivity.class));
        RecyclerView list = centre.findViewById(R.id.xRecyclerView_now);
        // Four items are the refresh header, two activities and the footer, so row 1 is the first
        // activity, sent on as id "A1001".
        waitFor("the activities", () -> list.getAdapter().getItemCount() == 4); // refresh header, two activities, footer
        row(list, 1).findViewById(R.id.ll_layout).performClick();
        Intent open = nextStarted(centre);
        assertEquals("A1001", open.getStringExtra("id"));
        ActivDetailActivity detail = start(ActivDetailActivity.class, open);
        WebView web = detail.findViewById(R.id.webview);
        assertEquals("http://t.service.example/cztC/actInfo/detailAct.shtml?id=A1001", loaded(web));
        assertTrue(finishLoading(web).contains("\\\"username\\\":\\\"joiner\\\""));
        // openTopic starts the discussion screen with the topic id as ztid.
        detail.openTopic("T9");
        Intent topic = nextStarted(detail);
        assertEquals(TopicToDiscussActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("T9", topic.getStringExtra("ztid"));
    }

    @Test
    public void homeAdPageLoadsTheAdAndItsBridgeOpensActivities() {
        String userid = login("adreader");
        // The Intent carries every share extra, empty where unused, as the carousel builds it.
        Intent fromCarousel = intent(ADWebViewActivity.class).putExtra("flag", "2") // as the home carousel passes a page ad
                .putExtra("url", "http://t.webhost.example/cztC/gg/detail.shtml").putExtra("ggdjurl", "")
                .putExtra("jlbh", "G1").putExtra("ggfxnr", "").putExtra("ggfxtp", "").putExtra("ggfxbt", "");
        ADWebViewActivity ad = start(ADWebViewActivity.class, fromCarousel);
        // The screen appends userId and then userName to the ad address as query parameters.
        assertTrue(loaded(ad.findViewById(R.id.wv_ad)).startsWith(
                "http://t.webhost.example/cztC/gg/detail.shtml?userId=" + userid + "&userName="));
        ad.clickActivity("wd");
        assertEquals(ActivCenterActivity.class.getName(), started(ad));
        // clickActivity "wd" opens the activity centre, while "ms" starts the page host with type
        // "8".
        ad.clickActivity("ms");
        Intent flash = nextStarted(ad);
        assertEquals("8", flash.getStringExtra("type"));
        WebView web = ad.findViewById(R.id.wv_ad);
        // Two history entries give the WebView somewhere to go back to, so back calls goBack once
        // and the screen stays open.
        shadowOf(web).pushEntryToHistory(loaded(web));
        shadowOf(web).pushEntryToHistory("http://t.webhost.example/cztC/gg/more.shtml"); // a link on the page
        ad.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(ad.isFinishing()); // back returns to the ad, the screen stays
    }

    @Test
    public void sheetMetalAndPaintPageGetsTheUser() {
        login("painter");
        SheetMetalAndSprayPaintActivity page = start(SheetMetalAndSprayPaintActivity.class,
                intent(SheetMetalAndSprayPaintActivity.class)); // the Find tab's tile
        WebView web = page.findViewById(R.id.wv_detail);
        // The page address is built on HttpUtils.MutilServerIP.
        assertEquals(HttpUtils.MutilServerIP + "/bpInfo/index.shtml", loaded(web));
        assertTrue(finishLoading(web).contains("\\\"username\\\":\\\"painter\\\""));
        web.loadUrl("http://other.example/ad.html"); // a link on the page leads to another site
        // finishLoading returns the other site's address itself because no user script was
        // injected for it.
        assertEquals("http://other.example/ad.html", finishLoading(web)); // which gets no account
    }

    @Test
    public void aFailedPointsExchangeSaysSoAndCanBeTriedAgain() {
        // No user signs in here; the credits are seeded in the user_info preferences before the
        // confirm screen opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit().putInt("credits", 500).commit();
        com.eltalia.logic.bean.shoppingmall.GoodsDetails goods = new com.eltalia.logic.bean.shoppingmall.GoodsDetails();
        // The goods fields are filled as the goods detail screen passes them on in the
        // goodsDetails extra.
        goods.id = "7"; // a car wash voucher, as the goods detail screen hands it on
        goods.photo_url = new String[]{""};
        goods.name = "洗车券";
        goods.types = "04";
        goods.price = "20";
        goods.score_money = "150";
        goods.storage_cnt = "10";
        goods.purchase_num = "2";
        goods.businfo = "江汉路洗车店";
        com.eltalia.ui.shoppingmall.OrderConfirmActivity confirm = start(com.eltalia.ui.shoppingmall.OrderConfirmActivity.class,
                intent(com.eltalia.ui.shoppingmall.OrderConfirmActivity.class).putExtra("goodsDetails", goods));
        ((EditText) confirm.findViewById(R.id.order_buyer)).setText("张三");
        ((EditText) confirm.findViewById(R.id.order_phone)).setText("13912345678");
        confirm.findViewById(R.id.conversion).performClick(); // the mall's server is not reachable: a failure reply
        waitFor("the failure shown", () -> "网络连接失败".equals(latestToast()));
        // After the failure the conversion button must be enabled again so the exchange can be
        // retried.
        assertTrue(confirm.findViewById(R.id.conversion).isEnabled());
    }

    @Test
    public void myExchangesSayWhenTheirListFailedInsteadOfShowingNone() {
        com.eltalia.ui.shoppingmall.MyConversionActivity mine = start(com.eltalia.ui.shoppingmall.MyConversionActivity.class,
                intent(com.eltalia.ui.shoppingmall.MyConversionActivity.class).putExtra("fromConversion", true)); // as a done exchange opens it
        waitFor("the failure shown", () -> "网络连接失败".equals(latestToast())); // the mall's server is not reachable
        // guide stays GONE, so a failed load is not mistaken for an empty list of exchanges.
        assertEquals(android.view.View.GONE, mine.findViewById(R.id.guide).getVisibility()); // not "no exchanges yet"
    }
}
