/*
 * Tests the screens that host web pages. Robolectric's WebView loads nothing, so the tests read
 * the last URL handed to it, drive page start and finish through the screen's own WebViewClient,
 * and call the page's script bridges by reflection. loaded, finishLoading, bridge and call wrap
 * those steps. After a load, a javascript: URL as the last one shows what the screen told the
 * page. The last two tests cover the older violation share screen, which is checked by its text,
 * requests and started intents.
 */
package com.eltalia.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.eltalia.BackendTest;
import com.eltalia.R;
import com.eltalia.Ui.Main.activity.main.EditImageActivity;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.Ui.Main.GesturesPassword.GesturesPasswordActivity;
import com.eltalia.Ui.Main.topic.TopicActivity;
import com.eltalia.Ui.find.PKTableActivity;
import com.eltalia.Utils.Constants;
import com.eltalia.bean.WeiZhangBean;
import com.eltalia.lichenqi_activity.FindKanJiaActivity;
import com.eltalia.lichenqi_activity.KaiPingGgDetailActivity;
import com.eltalia.lichenqi_activity.LiPkListActivity;
import com.eltalia.lichenqi_activity.LiTopicListActivity;
import com.eltalia.lichenqi_activity.MyNewBaskViolationActivity;
import com.eltalia.lichenqi_activity.VipH5CardActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static com.eltalia.circle.CircleJobTest.shows;
import static com.eltalia.circle.CircleJobTest.userid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Web pages: bargain, ad detail, VIP card, PK and topic list hosts; the older share-a-violation flow. */
public class WebPagesJobTest extends BackendTest {

    /**
     * This includes javascript: URLs the screen runs on the page, not only page addresses.
     */
    private static String loaded(Activity screen, int id) {
        return shadowOf((WebView) screen.findViewById(id)).getLastLoadedUrl();
    }

    /** The page finished loading: the screen hands the signed-in user to it. */
    private static String finishLoading(Activity screen, int id) {
        WebView web = screen.findViewById(id);
        shadowOf(web).getWebViewClient().onPageStarted(web, loaded(screen, id), null);
        shadowOf(web).getWebViewClient().onPageFinished(web, loaded(screen, id));
        return loaded(screen, id);
    }

    private static Object bridge(Activity screen, int id, String name) {
        return shadowOf((WebView) screen.findViewById(id)).getJavascriptInterface(name);
    }

    /**
     * Looks the method up with one String parameter per argument. Four arguments find
     * method(String, String, String, String), so an overload with other types or counts is not
     * reached.
     */
    private static void call(Object bridge, String method, String... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method m = bridge.getClass().getMethod(method, types);
        // Lets the call go through even when the bridge's class is not public.
        m.setAccessible(true);
        m.invoke(bridge, (Object[]) args);
    }

    @Test
    public void bargainPageGetsTheUserAndOffersSharing() throws Exception {
        addUser("bargainer", "13800000091", "pw91");
        signIn("bargainer", "pw91");
        // as the find tab's "砍价" module opens it
        FindKanJiaActivity page = start(FindKanJiaActivity.class,
                intent(FindKanJiaActivity.class).putExtra("UrlLJ", "http://kj.example/cztC/kanjia/index.shtml"));
        assertEquals("http://kj.example/cztC/kanjia/index.shtml", loaded(page, R.id.web_view));
        String js = finishLoading(page, R.id.web_view);
        // The user's data goes in as a JSON string inside a string literal, so its quotes arrive
        // escaped, as in \"username\":\"bargainer\".
        assertTrue(js, js.startsWith("javascript:getUserInfo(\"") && js.contains("\\\"username\\\":\\\"bargainer\\\""));
        Object android = bridge(page, R.id.web_view, "android");
        call(android, "shareMsg", "kj/share.png", "http://kj.example/cztC/kanjia/1.shtml", "帮我砍一刀", "还差10元");
        call(android, "shareFrid", "kj/share.png", "http://kj.example/cztC/kanjia/1.shtml", "帮我砍一刀", "还差10元");
        // After both share calls, the latest popup is the share choice, and its fenxiang_weibo
        // item answers with a toast.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.fenxiang_weibo).performClick();
        assertEquals("点击了微博", latestToast());
    }

    @Test
    public void bargainPageAsksToShareFromTheWebViewsBridgeThreadAndTheShareChoiceOpensOnTheMainThread() throws Exception {
        addUser("bargainer2", "13800000097", "pw97");
        signIn("bargainer2", "pw97");
        FindKanJiaActivity page = start(FindKanJiaActivity.class,
                intent(FindKanJiaActivity.class).putExtra("UrlLJ", "http://kj.example/cztC/kanjia/index.shtml"));
        Object android = bridge(page, R.id.web_view, "android");
        HandlerThread javaBridge = new HandlerThread("JavaBridge"); // where a WebView runs the page's calls
        javaBridge.start();
        try {
            CountDownLatch called = new CountDownLatch(1);
            new Handler(javaBridge.getLooper()).post(() -> {
                try {
                    // Any exception is printed rather than thrown, and the latch is released in
                    // finally. A failing call therefore shows up in the popup checks below instead
                    // of as a hang.
                    call(android, "shareFrid", "kj/share.png", "http://kj.example/cztC/kanjia/1.shtml", "帮我砍一刀", "还差10元");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    called.countDown();
                }
            });
            assertTrue(called.await(10, TimeUnit.SECONDS));
        } finally {
            // quitSafely lets work already posted finish before the thread stops.
            javaBridge.quitSafely();
        }
        // Runs pending main-thread work, so anything the bridge posted there has run.
        settle();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        // The content view's handler shows which thread's looper the popup was set up on.
        assertEquals(Looper.getMainLooper(), share.getContentView().getHandler().getLooper());
    }

    @Test
    public void adDetailPageCarriesTheUserAndGoesHome() {
        addUser("reader2", "13800000092", "pw92");
        signIn("reader2", "pw92");
        // as the ad strip opens it
        Intent fromAd = intent(KaiPingGgDetailActivity.class).putExtra("ggdjurl", "http://ad.example/cztC/ad/1.shtml")
                .putExtra("ggfxnr", "夏季保养").putExtra("ggfxtp", "ad/1.png").putExtra("ggfxbt", "保养优惠");
        KaiPingGgDetailActivity ad = start(KaiPingGgDetailActivity.class, fromAd);
        String url = loaded(ad, R.id.wv_ad);
        // The ad address gets a msg query holding the user id and ends with the app's token.
        assertTrue(url, url.startsWith("http://ad.example/cztC/ad/1.shtml?msg=") && url.contains(userid("reader2"))
                && url.endsWith("&token=" + Constants.token));
        assertTrue(finishLoading(ad, R.id.wv_ad).contains("\\\"username\\\":\\\"reader2\\\""));
        ad.getRightView().performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // The back view goes home to the main screen and finishes the ad page.
        ad.getFHBack().performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(ad).getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void vipCardPageGetsTheUserAndPaysThroughTheApp() throws Exception {
        addUser("member", "13800000093", "pw93");
        signIn("member", "pw93");
        VipH5CardActivity card = start(VipH5CardActivity.class, intent(VipH5CardActivity.class));
        assertTrue(loaded(card, R.id.web_view).endsWith("/hyfw/myhyfw.shtml"));
        WebView web = card.findViewById(R.id.web_view);
        // Only the page start is reported here. The URL it passes is what lets the later payment
        // request open the gesture screen.
        shadowOf(web).getWebViewClient().onPageStarted(web, loaded(card, R.id.web_view), null);

        card.toPayVerPass(); // the page asks for the payment gesture
        Intent gesture = nextStarted(card);
        assertEquals(GesturesPasswordActivity.class.getName(), gesture.getComponent().getClassName());
        // The gesture screen's result, with request code 1213 and a Password extra, becomes an
        // orderPay call on the page.
        shadowOf(card).receiveResult(gesture, 1213, new Intent().putExtra("Password", "0125"));
        assertEquals("javascript:orderPay(\"0125\")", loaded(card, R.id.web_view));

        shadowOf(web).getWebViewClient().onPageFinished(web, "http://web.example/cztC/hyfw/myhyfw.shtml");
        assertTrue(loaded(card, R.id.web_view).contains("\\\"username\\\":\\\"member\\\""));
        card.topay("0", "out_trade_no=VIP1", "VIP1"); // Alipay's stand-in answers unpaid
        waitFor("the unpaid answer", () -> "支付失败".equals(latestToast()));
        // After settling, the screen answers this result broadcast by calling
        // tomyEquityOrOrderDetail on the page.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("WX").setPackage("com.eltalia")); // WeChat's result
        settle();
        assertEquals("javascript:tomyEquityOrOrderDetail()", loaded(card, R.id.web_view));
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://elsewhere.example/x.html", null); // a link off the site
        card.toPayVerPass();
        assertNull(nextStarted(card)); // that page opens no payment password
    }

    @Test
    public void aClosedVipCardPageNoLongerTakesPaymentResultsOrEvents() {
        ActivityController<VipH5CardActivity> card = Robolectric.buildActivity(VipH5CardActivity.class, intent(VipH5CardActivity.class)).setup();
        WebView web = card.get().findViewById(R.id.web_view);
        card.pause().stop().destroy();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("WX").setPackage("com.eltalia")); // a later WeChat result
        settle();
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/hyfw/myhyfw.shtml"));
        assertFalse(EventBus.getDefault().isRegistered(card.get()));
    }

    @Test
    public void pkAndTopicListHostsShowTheirLists() {
        addUser("debater", "13800000094", "pw94");
        signIn("debater", "pw94");
        LiPkListActivity pk = start(LiPkListActivity.class, intent(LiPkListActivity.class));
        // Each host puts its list fragment under tag "0", and the request to the list's endpoint
        // shows that the fragment has started loading.
        assertTrue(pk.getSupportFragmentManager().findFragmentByTag("0") instanceof PKTableActivity);
        waitFor("the PK list", () -> server.requests().contains("/topichuati/app/pkList.shtml"));
        assertTrue(shows(pk, "PK台"));
        LiTopicListActivity topics = start(LiTopicListActivity.class, intent(LiTopicListActivity.class));
        assertTrue(topics.getSupportFragmentManager().findFragmentByTag("0") instanceof TopicActivity);
        waitFor("the topics", () -> server.requests().contains("/topichuati/app/index.shtml"));
    }

    @Test
    public void olderShareAViolationFlowShowsTheInviteCodeAndTheStatistics() {
        addUser("sharer2", "13800000095", "pw95");
        signIn("sharer2", "pw95");
        WeiZhangBean.SurveilList violation = new WeiZhangBean.SurveilList();
        violation.setDzjcxh("4201000000000009");
        violation.setWfdz("中山大道与江汉路交叉口");
        violation.setWfxw("机动车违反禁止标线指示的");
        violation.setWfjfs("3");
        violation.setFkje("200");
        violation.setXtwfrs("126");
        // as the violation detail screen's WeChat button opens it
        Intent fromDetail = intent(MyNewBaskViolationActivity.class).putExtra("titleText", "weixin").putExtra("type", "weixin")
                .putExtra("flag", false).putExtra("carNumber", "鄂A12345").putExtra("hpzl", "02").putExtra("vDetail", violation);
        MyNewBaskViolationActivity share = start(MyNewBaskViolationActivity.class, fromDetail);
        waitFor("the invite code", () -> shows(share, "Y" + userid("sharer2")));
        assertTrue(shows(share, "中山大道与江汉路交叉口"));
        assertTrue(shows(share, "分享微信好友"));
        waitFor("the violation statistics asked for", () -> server.requests().contains("/wzcx/app/querySurveilTj.shtml"));
        share.findViewById(R.id.tv_basetitle_ok).performClick(); // hands the share to WeChat
        assertTrue(share.isFinishing());
    }

    @Test
    public void olderShareAViolationWithoutAScreenshotOpensTheEditorOnAFreshDevice() {
        addUser("sharer3", "13800000096", "pw96");
        signIn("sharer3", "pw96");
        WeiZhangBean.SurveilList violation = new WeiZhangBean.SurveilList();
        violation.setDzjcxh("4201000000000010");
        violation.setWfdz("中山大道与江汉路交叉口");
        MyNewBaskViolationActivity share = start(MyNewBaskViolationActivity.class, intent(MyNewBaskViolationActivity.class)
                .putExtra("titleText", "weixin").putExtra("type", "weixin").putExtra("flag", false)
                .putExtra("carNumber", "鄂A12345").putExtra("hpzl", "02").putExtra("vDetail", violation));
        // no CZT_img folder yet: the placeholder picture is written there and handed to the editor
        share.findViewById(R.id.bt_edit_image).performClick();
        // The editor is started with the path of the picture to edit.
        Intent edit = nextStarted(share);
        assertEquals(EditImageActivity.class.getName(), edit.getComponent().getClassName());
        // The path must name a non-empty file, which shows the placeholder picture was really
        // written.
        assertTrue(new java.io.File(edit.getStringExtra("path")).length() > 0);
    }
}
