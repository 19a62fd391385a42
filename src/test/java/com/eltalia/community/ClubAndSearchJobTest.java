/*
 * Covers a car-club event's sign-up and QR pass, merchant certification, the knowledge base and
 * search. Each test drives the real screens under Robolectric against the test server's store.
 * Sign-up and certification share smsCode, which requests a code, waits for the server to store
 * it, and types it back. Where a click first awaits a server reply before opening a screen, the
 * tests settle in a bounded loop until nextStarted returns an intent. The car-club head tests host
 * HeadView in a bare activity and feed it reply maps built by ad. The knowledge-base tests reach
 * the tab's fragment through openKnowledgeBase.
 */
package com.eltalia.community;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.Main.ADWebViewActivity;
import com.eltalia.Ui.community.activity.ApplyingDataActivity;
import com.eltalia.Ui.community.activity.CertifictionMerchantsActivity;
import com.eltalia.Ui.community.activity.ConfirmPhoneNumberActivity;
import com.eltalia.Ui.community.activity.ImmediatelyJoinActivity;
import com.eltalia.Ui.community.activity.MerchantinfoActivity;
import com.eltalia.Ui.community.activity.QRCodeActivity;
import com.eltalia.Ui.community.activity.SeekActivity;
import com.eltalia.Ui.community.activity.SeekParticularsActivity;
import com.eltalia.Ui.community.activity.XXDetailActivity;
import com.eltalia.Ui.community.activity.XXsHomeActivity;
import com.eltalia.Ui.community.cyh.AdvertisementActivity;
import com.eltalia.Ui.community.cyh.CYHApplyingActivity;
import com.eltalia.Ui.community.cyh.HeadView;
import com.eltalia.server.Row;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A car-club event's sign-up and QR pass, merchant certification, the knowledge base and search. */
public class ClubAndSearchJobTest extends CommunityTest {

    /** Asks for an SMS code on a form (phone field, get-code button) and types the code the server sent. */
    private static void smsCode(Activity form, String mobile) {
        ((EditText) form.findViewById(R.id.et_phone)).setText(mobile);
        // The server stores each sent code in smsCodes keyed by mobile, so the test waits for that
        // row instead of reading an actual SMS.
        form.findViewById(R.id.bt_getcode).performClick();
        waitFor("the SMS code", () -> server.store().table("smsCodes").first("mobile", mobile) != null);
        settle();
        ((EditText) form.findViewById(R.id.et_vertifi_code)).setText(server.store().table("smsCodes").first("mobile", mobile).s("randomNum"));
    }

    @Test
    public void joinACarClubEventAndShowItsPass() {
        signedIn("club7", "13300000001");
        Row organiser = server.store().addUser("org7", "13300000011", "x", "车友会会长");
        Row event = PostJobTest.addPost("cyh", organiser, "周六木兰草原自驾");
        Intent open = intent(XXDetailActivity.class).putExtra("bk", "cyh").putExtra("ztid", event.s("ztid"));
        XXDetailActivity d = start(XXDetailActivity.class, open);
        WebView web = d.findViewById(R.id.wv_detail);
        // The event page loads from the generated cyh path, starting with the event's id.
        assertTrue(lastUrl(web).startsWith("http://t.site.example/cztC/generate/cyh/" + event.s("ztid")));
        // Firing onPageStarted by hand does what the web view client would do at page load, before
        // the page's callback runs.
        shadowOf(web).getWebViewClient().onPageStarted(web, lastUrl(web), null);
        // The page's ifJoin callback is called directly, with "2" meaning, per this test, sign-up
        // open and not joined; the button then offers to join.
        d.ifJoin("t", "2", "", "cyh"); // the page: sign-up open, not joined
        Button bt = d.findViewById(R.id.bt_detail);
        assertEquals("马上参加", bt.getText().toString());
        bt.performClick();
        Intent joinIntent = started(d, ImmediatelyJoinActivity.class);
        ImmediatelyJoinActivity join = start(ImmediatelyJoinActivity.class, joinIntent);
        smsCode(join, "13300000001");
        join.findViewById(R.id.bt_join).performClick();
        waitFor("the sign-up", () -> join.isFinishing());
        // The sign-up row must carry the phone number verified by SMS.
        Row signed = server.store().table("eventJoins").first("ztid", event.s("ztid"));
        assertEquals("13300000001", signed.s("usermobile"));
        QRCodeActivity pass = start(QRCodeActivity.class, started(join, QRCodeActivity.class));
        assertNotNull(((ImageView) pass.findViewById(R.id.iv_qrcode)).getDrawable());

        // The join screen's own result is handed back to the detail screen; the button then
        // switches to viewing the QR code, and the QR code shown must use the stored scanUrl.
        shadowOf(d).receiveResult(joinIntent, Activity.RESULT_OK, shadowOf(join).getResultIntent());
        assertEquals("查看二维码", bt.getText().toString());
        bt.performClick();
        assertEquals(signed.s("scanUrl"), started(d, QRCodeActivity.class).getStringExtra("scanUrl"));
    }

    @Test
    public void theCarClubHeadShowsTheNewAdsWhenNoLimitedTimeEventComesWithThem() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HeadView head = new HeadView(host);
        host.setContentView(head);
        // One event map with an empty postCount map stands in for a limited-time event of the
        // first reply.
        HashMap<String, Object> event = new HashMap<>(Collections.singletonMap("postCount", new HashMap<String, Object>()));
        head.SetHeadJson(Arrays.asList(ad("cyh/old1.html"), ad("cyh/old2.html")), Collections.singletonList(event));
        // A second call with one new ad and no events must replace the old carousel; tapping its
        // first ad must open the new ad's link.
        head.SetHeadJson(Collections.singletonList(ad("cyh/new.html")), new ArrayList<>()); // a later page: no events
        tapFirstAd(head.findViewById(R.id.rool_page_view), 1);
        assertEquals("cyh/new.html", started(host, AdvertisementActivity.class).getStringExtra("gglj"));
    }

    @Test
    public void theCarClubHeadOffersNoLimitedTimeEventBeforeItsListArrives() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HeadView head = new HeadView(host);
        // No SetHeadJson call is made, so the limited-time section must stay hidden.
        host.setContentView(head); // as the list shows it before its first reply, or when that reply fails
        assertEquals(View.GONE, head.findViewById(R.id.ll_xianshicanyu).getVisibility());
    }

    /** An ad of the car-club list's reply (ggwList). */
    private static HashMap<String, Object> ad(String gglj) {
        HashMap<String, Object> ad = new HashMap<>();
        // The four share and file keys are set to empty strings so that HeadView finds every key
        // it reads; only gglj varies between ads.
        for (String key : new String[] {"wjlj", "fxtp", "fxnr", "fxbt"}) {
            ad.put(key, "");
        }
        ad.put("gglj", gglj);
        return ad;
    }

    @Test
    public void merchantCertification() throws Exception {
        signedIn("shop7", "13300000002");
        CYHApplyingActivity apply = start(CYHApplyingActivity.class, intent(CYHApplyingActivity.class));
        apply.findViewById(R.id.bt_apply).performClick();
        Intent next = null;
        // Applying first awaits a server check, so the loop settles up to 200 times until the
        // phone-confirmation screen starts.
        for (int i = 0; i < 200 && next == null; i++) {
            settle();
            next = nextStarted(apply);
        }
        assertEquals(ConfirmPhoneNumberActivity.class.getName(), next.getComponent().getClassName());
        ConfirmPhoneNumberActivity phone = start(ConfirmPhoneNumberActivity.class, next);
        smsCode(phone, "13300000002");
        phone.findViewById(R.id.bt_next).performClick();

        ApplyingDataActivity contact = start(ApplyingDataActivity.class, started(phone, ApplyingDataActivity.class));
        ((EditText) contact.findViewById(R.id.et_busyname)).setText("江城洗车行");
        ((EditText) contact.findViewById(R.id.et_applyname)).setText("孙七");
        ((EditText) contact.findViewById(R.id.et_qqnum)).setText("20002");
        ((EditText) contact.findViewById(R.id.et_emergency_name)).setText("周八");
        ((EditText) contact.findViewById(R.id.et_emergency_phone)).setText("13300000012");
        contact.findViewById(R.id.bt_next).performClick();

        MerchantinfoActivity info = start(MerchantinfoActivity.class, started(contact, MerchantinfoActivity.class));
        ((EditText) info.findViewById(R.id.et_yynumber)).setText("91420100MA4K000000");
        ((EditText) info.findViewById(R.id.et_address)).setText("武汉市江汉区建设大道100号");
        // The licence picture tile opens a popup whose tv2 option asks for an image through
        // ACTION_GET_CONTENT.
        info.findViewById(R.id.iv_zhizhao).performClick();
        latestPopup().getContentView().findViewById(R.id.tv2).performClick(); // from the album
        Intent album = nextStarted(info);
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        Uri licence = Uri.fromFile(BoardsJobTest.photo("licence.png"));
        // The album reply hands back a real PNG, after which the screen starts uCrop; the crop
        // reply returns the same file as its output.
        shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(licence));
        Intent crop = nextStarted(info); // uCrop's screen
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, licence));
        // Committing uploads the data and the licence; the loop waits for the certification status
        // screen, which must be told the application was submitted.
        info.findViewById(R.id.bt_commit).performClick();
        Intent result = null;
        for (int i = 0; i < 200 && result == null; i++) {
            settle();
            result = nextStarted(info);
        }
        assertEquals(CertifictionMerchantsActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("tijiaoshenhe", result.getStringExtra("panduan"));
        Row a = server.store().table("authentis").first("userid", user("shop7").s("userid"));
        assertEquals("江城洗车行", a.s("sjmc"));
        assertEquals("13300000002", a.s("lxrdh"));
        // The stored yyzz value names an uploaded file, and that file must be non-empty.
        assertTrue(server.store().file(a.s("yyzz")).length > 0);
    }

    @Test
    public void aModeratorIsNotSentToMerchantCertification() {
        addUser("mod7", "13300000006", "pw-mod7");
        // userType "3" marks a moderator; applying must show the already-a-moderator toast and
        // start no screen.
        user("mod7").put("userType", "3"); // 版主
        signIn("mod7", "pw-mod7");
        CYHApplyingActivity apply = start(CYHApplyingActivity.class, intent(CYHApplyingActivity.class));
        apply.findViewById(R.id.bt_apply).performClick();
        assertEquals("你已是版主用户", latestToast());
        settle();
        noScreenFrom(apply);
    }

    /** The community home's knowledge base tab, as the user opens it. */
    private Fragment openKnowledgeBase() {
        XXsHomeActivity home = start(XXsHomeActivity.class, intent(XXsHomeActivity.class));
        ViewPager pager = home.findViewById(R.id.viewpager);
        // Switching to page 1 and settling lets the pager create the knowledge-base fragment and
        // its view.
        pager.setCurrentItem(1); // 知识库
        settle();
        return (Fragment) pager.getAdapter().instantiateItem(pager, 1);
    }

    @Test
    public void knowledgeBase() {
        signedIn("know8", "13300000003");
        Row helper = server.store().addUser("helper8", "13300000013", "x", "答主");
        // An answered question (tzzk "2") on bbm appears in the knowledge base; the equally
        // answered cyh post must not.
        PostJobTest.addPost("bbm", helper, "年检需要带什么材料").put("tzzk", "2"); // answered
        PostJobTest.addPost("cyh", helper, "车友会周末自驾").put("tzzk", "2"); // kept, on no knowledge board
        Fragment zsk = openKnowledgeBase();
        Activity home = zsk.getActivity();
        RecyclerView list = zsk.getView().findViewById(R.id.xrecyclerView);
        // More than the refresh header, two heads and two further rows are needed; row 3 must be
        // the answered question and row 4 an article.
        waitFor("the knowledge base", () -> list.getAdapter().getItemCount() > 3 + 2);
        assertNotNull(withText(row(list, 3), "年检需要带什么材料"));
        // Row 1 holds the tab's ad carousel; its first ad must open the same generated page as the
        // feed's first ad.
        tapFirstAd(row(list, 1).findViewById(R.id.zsk_cb), 2); // the carousel
        assertEquals("http://t.site.example/cztC/generate/X1001/X1001.html",
                started(home, ADWebViewActivity.class).getStringExtra("ggdjurl"));
        row(list, 4).findViewById(R.id.ll_post_details_xxzj).performClick(); // an article
        Intent open = started(home, XXDetailActivity.class);
        assertEquals("xxzj", open.getStringExtra("bk"));
    }

    @Test
    public void theKnowledgeBaseOpenedWithoutNetworkSaysSoAndLiftsTheLoadingCoverInsteadOfCrashing() {
        signedIn("know10", "13300000008");
        offline();
        // Starting the home screen creates the first two tabs, so the knowledge-base fragment
        // exists without switching pages, and its failed request has already run.
        XXsHomeActivity home = start(XXsHomeActivity.class, intent(XXsHomeActivity.class)); // makes the first two tabs
        settle();
        ViewPager pager = home.findViewById(R.id.viewpager);
        Fragment zsk = (Fragment) pager.getAdapter().instantiateItem(pager, 1); // 知识库
        assertEquals("本地网络异常", latestToast());
        assertEquals(View.GONE, zsk.getView().findViewById(R.id.fl_gif).getVisibility());
    }

    @Test
    public void knowledgeLoadMoreAfterAFilterResetRepeatsNoPage() {
        signedIn("know9", "13300000007");
        Row helper = server.store().addUser("helper9", "13300000017", "x", "答主");
        // Fifteen answered questions against a page of 10 give 3 + 10 + 1 = 14 items on page 1.
        for (int i = 0; i < 15; i++) { // answered questions: more than one page of 10
            PostJobTest.addPost("bbm", helper, "已解答" + i).put("tzzk", "2");
        }
        try {
            Fragment zsk = openKnowledgeBase();
            RecyclerView list = zsk.getView().findViewById(R.id.xrecyclerView);
            waitFor("page 1", () -> list.getAdapter().getItemCount() == 3 + 10 + 1); // refresh header, two heads, rows, footer
            loadMoreAfterAFilterReset(list, zsk.getView().findViewById(R.id.rl_shai), R.id.tv_reset);
        } finally {
            // Removing the seeded posts under the store's lock keeps other lists' exact counts
            // valid in later tests.
            synchronized (server.store()) { // other lists count the board's posts
                server.store().table("topicPosts").removeIf(p -> p.s("userid").equals(helper.s("userid")));
            }
        }
    }

    @Test
    public void searchWithHistory() {
        Intent main = signedIn("seek8", "13300000004");
        Row writer = server.store().addUser("writer8", "13300000014", "x", "车主");
        Row post = PostJobTest.addPost("bbm", writer, "电子眼抓拍到底准不准");
        Fragment feed = communityPage(main, 0);
        // The search icon sits on the main activity hosting the feed, not on the feed fragment's
        // view.
        feed.getActivity().findViewById(R.id.iv_sao).performClick();
        SeekActivity seek = start(SeekActivity.class, started(feed.getActivity(), SeekActivity.class));
        EditText box = seek.findViewById(R.id.my_chat_seach);
        box.setText("电子眼");
        // Submitting through the keyboard's search action is what runs the query; results arrive
        // only after a server reply, so the loop polls.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent results = null;
        for (int i = 0; i < 200 && results == null; i++) {
            settle();
            results = nextStarted(seek);
        }
        assertEquals(SeekParticularsActivity.class.getName(), results.getComponent().getClassName());
        SeekParticularsActivity found = start(SeekParticularsActivity.class, results);
        RecyclerView rows = found.findViewById(R.id.xRecyclerView);
        // Beyond the first row, at least the matching post and an article are listed; row 1 is the
        // post.
        waitFor("the results", () -> rows.getAdapter().getItemCount() > 2); // the post and the article
        assertNotNull(withText(row(rows, 1), "电子眼抓拍到底准不准"));

        // the history: the next search screen lists the keyword
        SeekActivity again = start(SeekActivity.class, intent(SeekActivity.class));
        ListView history = again.findViewById(R.id.lv_lishijilv);
        assertEquals("电子眼", history.getAdapter().getItem(0));
    }

    @Test
    public void searchAgainAfterNothingWasFound() {
        signedIn("seek9", "13300000005");
        PostJobTest.addPost("bbm", server.store().addUser("writer9", "13300000015", "x", "车主"), "雨天刹车变软");
        SeekActivity seek = start(SeekActivity.class, intent(SeekActivity.class));
        EditText box = seek.findViewById(R.id.my_chat_seach);
        // A one-element array holds the started intent because a lambda can only assign through an
        // effectively final reference.
        Intent[] next = {null};
        box.setText("查无此帖");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the empty result", () -> (next[0] = nextStarted(seek)) != null);
        // An empty search still starts the result screen, marked with the not-found message.
        assertEquals("没有找到相关内容", next[0].getStringExtra("msg"));
        box.setText("刹车");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the results", () -> (next[0] = nextStarted(seek)) != null);
        // After the empty search, a matching keyword must start the result screen marked
        // "chenggong".
        assertEquals("chenggong", next[0].getStringExtra("msg"));
    }
}
