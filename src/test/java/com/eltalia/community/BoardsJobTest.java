/*
 * Drives the community tab's boards end to end under Robolectric against the test server that
 * CommunityTest exposes as server. The boards covered are the article feed, the question board
 * (with its filter, hot posts and asking form) and the violation board (with its detail page,
 * hot-spot list and composer). Each test signs a user in and seeds users and posts in
 * server.store(). It then clicks real views and asserts on the screens started, toasts, loaded
 * URLs and the rows the server stored. Tests that seed many posts delete them in a finally block,
 * because other tests expect exact row counts; photo is also called from ClubAndSearchJobTest.
 */
package com.eltalia.community;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.Main.ADWebViewActivity;
import com.eltalia.Ui.community.activity.XXDetailActivity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.Ui.Main.activity.main.NewMyCarKu;
import com.eltalia.Ui.community.activity.SWZDetailActivity;
import com.eltalia.Ui.community.activity.XXsHomeActivity;
import com.eltalia.Ui.community.bbm.BBMTopPostsActivity_gp;
import com.eltalia.Ui.community.fragment.XXADFragment;
import com.eltalia.Ui.community.swz.IllegalAddressActivity;
import com.eltalia.Ui.community.swz.SWZPostedMessageActivity;
import com.eltalia.Ui.community.bbm.BangAddActivity_gp;
import com.eltalia.Utils.HttpUtils;
import com.eltalia.server.Row;
import com.tangxiaolv.telegramgallery.GalleryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The community tab's boards. */
public class BoardsJobTest extends CommunityTest {

    @Test
    public void homeFeedOpensAPost() {
        Intent main = signedIn("feed1", "13700000001");
        Fragment feed = communityPage(main, 0);
        RecyclerView list = feed.getView().findViewById(R.id.xxzj_xrecyclerview);
        // The feed fills from a server reply, so the test polls until there are more rows than the
        // refresh header and two header views; row 2 holds the nested recommended list.
        waitFor("the feed", () -> list.getAdapter().getItemCount() > 3);
        RecyclerView picks = row(list, 2).findViewById(R.id.xxzj_recyclerview); // 推荐: the recommended rows
        assertEquals(2, picks.getAdapter().getItemCount());
        assertEquals("交规解读", ((TextView) row(picks, 0).findViewById(R.id.tv_bq)).getText().toString());
        assertEquals("电子眼抓拍规则解读", ((TextView) row(picks, 0).findViewById(R.id.tv_bt)).getText().toString());
        // Tapping the first recommended article must start XXDetailActivity for the xxzj board
        // with that article's id, X1002.
        clickRow(picks, 0);
        Intent picked = started(feed.getActivity(), XXDetailActivity.class);
        assertEquals("xxzj", picked.getStringExtra("bk"));
        assertEquals("X1002", picked.getStringExtra("ztid")); // an article of the feed
        // Row 1 is the feed's ad carousel; tapFirstAd taps its first ad, which must start the ad
        // screen with the ad's share title.
        tapFirstAd(row(list, 1).findViewById(R.id.xxzj_home_cb), 2);
        Intent ad = started(feed.getActivity(), ADWebViewActivity.class);
        assertEquals("雨季安全行车指南", ad.getStringExtra("ggfxbt"));
        // Starting the ad screen from the captured intent checks that its web view loads the ad's
        // generated page.
        ADWebViewActivity page = start(ADWebViewActivity.class, ad);
        assertEquals("http://t.site.example/cztC/generate/X1001/X1001.html", lastUrl(page.findViewById(R.id.wv_ad)));
        page.getTvBaseRight().performClick(); // 分享: a carousel ad carries no flag
        // The share popup's first target is chosen; the asserted toast is the one asking the user
        // to install that app first.
        latestPopup().getContentView().findViewById(R.id.fenxiang_weixin).performClick();
        settle();
        assertEquals("请先安装微信应用", latestToast());
        clickRow(list, 3); // first article under the refresh header and the two header views
        Intent next = started(feed.getActivity(), XXDetailActivity.class);
        assertEquals("xxzj", next.getStringExtra("bk"));
        assertEquals("X1001", next.getStringExtra("ztid"));
        assertEquals("雨天行车的十个安全要点", next.getStringExtra("fxbt"));
    }

    @Test
    public void qaBoardFiltersAndAskingWithABountyAndAPhoto() throws Exception {
        Intent main = signedIn("asker1", "13700000002");
        // The asker gets 60 credits so that the 10-point bounty leaves exactly 50, as asserted at
        // the end.
        user("asker1").put("creditsValue", "60");
        Row other = server.store().addUser("helper1", "13700000012", "x", "热心车友");
        // Two seeded questions: one tagged wz and still open, one tagged jz with tzzk "2", so the
        // state filter below keeps just one.
        PostJobTest.addPost("bbm", other, "罚单怎么交").put("tzbq", "wz");
        PostJobTest.addPost("bbm", other, "驾照换证流程").with("tzbq", "jz").put("tzzk", "2");
        Fragment bbm = communityPage(main, 1);
        RecyclerView list = bbm.getView().findViewById(R.id.xRecyclerView_bbm);
        // 3 + 2 + 1 is the refresh header and two heads, the two seeded posts, and the footer; the
        // count must be exact, so posts left by other tests would break it.
        waitFor("the board", () -> list.getAdapter().getItemCount() == 3 + 2 + 1); // refresh header, two heads, rows, footer
        tapFirstAd(row(list, 1).findViewById(R.id.cb_bbm_gg), 2); // the board's carousel
        assertEquals("http://t.app.example/cztC/topicbbm/bbmRule.shtml",
                started(bbm.getActivity(), ADWebViewActivity.class).getStringExtra("ggdjurl"));

        // The filter popup's state grid gets position 1 ticked; confirming reloads the board to 3
        // + 1 + 1, leaving only the post without tzzk "2".
        bbm.getView().findViewById(R.id.rl_shai).performClick(); // filter: open questions only
        View panel = latestPopup().getContentView();
        GridView state = panel.findViewById(R.id.cml_bbm_tzzk);
        pick(state, 1);
        panel.findViewById(R.id.tv_confirm).performClick();
        waitFor("the filtered board", () -> list.getAdapter().getItemCount() == 3 + 1 + 1);

        bbm.getView().findViewById(R.id.tv_bbm_bkrt_title).performClick(); // hot posts
        BBMTopPostsActivity_gp hot = start(BBMTopPostsActivity_gp.class, started(bbm.getActivity(), BBMTopPostsActivity_gp.class));
        // The hot-posts screen counts as loaded once the server has recorded a request to its
        // path.
        waitFor("the hot posts", () -> server.requests().contains("/topicbbm/app/moreHot.shtml"));

        bbm.getView().findViewById(R.id.rl_fa).performClick(); // ask: the posting check first
        // The click starts no screen at once, so the loop settles up to 200 times and stops at the
        // first started screen; if none starts, open stays null and the assertion line throws.
        Intent open = null;
        for (int i = 0; i < 200 && open == null; i++) {
            settle();
            open = nextStarted(bbm.getActivity());
        }
        assertEquals(BangAddActivity_gp.class.getName(), open.getComponent().getClassName());
        BangAddActivity_gp ask = start(BangAddActivity_gp.class, open);
        waitFor("the tags and bounties", () -> ask.findViewById(R.id.iv_xsjf).hasOnClickListeners());

        // The tag dialog's first row is chosen; the stored question's tzbq of "wz" shows that row
        // is the wz tag.
        ask.findViewById(R.id.ll_choose_question).performClick();
        settle();
        Dialog tags = latestDialog();
        clickRow(tags.findViewById(R.id.question_recycler), 0);
        tags.findViewById(R.id.btn).performClick();
        ((EditText) ask.findViewById(R.id.et_text)).setText("罚单逾期了还能网上交吗");

        ask.findViewById(R.id.iv_xsjf).performClick();
        View bounties = latestPopup().getContentView();
        GridView choices = bounties.findViewById(R.id.bz);
        pick(choices, 1); // 10 points
        bounties.findViewById(R.id.btn).performClick();

        // Storage permissions are granted first so that tapping the picture tile goes on to the
        // album dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(ask.findViewById(R.id.Layout_cyq_photo), 0).findViewById(R.id.image_cyq_photo).performClick(); // the add-picture tile
        settle();
        latestDialog().findViewById(R.id.tv_photo_album).performClick();
        Intent gallery = nextStarted(ask);
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo("ticket.png").getPath());
        // The gallery's reply is simulated with one file path under "PHOTOS", which is why the
        // stored question lists exactly one picture in nrtp.
        shadowOf(ask).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("PHOTOS", photos));

        // The right-hand title button submits the question; the form finishing is the sign the
        // server accepted it.
        ask.getTvBaseRight().performClick();
        waitFor("the question", () -> ask.isFinishing());
        Row q = server.store().table("topicPosts").first("ztbt", "罚单逾期了还能网上交吗");
        assertEquals("wz", q.s("tzbq"));
        assertEquals("10", q.s("xsjf"));
        // nrtp holds the uploaded pictures joined by commas, so one picture gives one element
        // after the split.
        assertEquals(1, q.s("nrtp").split(",").length);
        assertEquals(50, user("asker1").n("creditsValue"));
    }

    @Test
    public void hotPostsLoadMoreAfterAFilterResetRepeatsNoPage() {
        signedIn("hot1", "13700000006");
        Row author = server.store().addUser("hotw1", "13700000016", "x", "热心车友");
        for (int i = 0; i < 15; i++) { // more than one page of 10
            PostJobTest.addPost("bbm", author, "热帖" + i);
        }
        try {
            BBMTopPostsActivity_gp hot = start(BBMTopPostsActivity_gp.class, intent(BBMTopPostsActivity_gp.class));
            RecyclerView list = hot.findViewById(R.id.xRecyclerView);
            // Fifteen seeded posts against a page of 10 give 1 + 2 + 10 + 1 = 14 items on page 1,
            // leaving five for the next page that loadMoreAfterAFilterReset fetches.
            waitFor("page 1", () -> list.getAdapter().getItemCount() == 1 + 2 + 10 + 1); // refresh header, two heads, rows, footer
            loadMoreAfterAFilterReset(list, hot.findViewById(R.id.rl_shai), R.id.tv_reset);
        } finally {
            // The removal holds the store's lock so it cannot interleave with other code that
            // synchronizes on the same store.
            synchronized (server.store()) { // the board test counts the board's posts
                server.store().table("topicPosts").removeIf(p -> p.s("userid").equals(author.s("userid")));
            }
        }
    }

    @Test
    public void boardLoadMoreAfterAFilterResetRepeatsNoPage() {
        Intent main = signedIn("board1", "13700000008");
        Row author = server.store().addUser("boardw1", "13700000018", "x", "热心车友");
        for (int i = 0; i < 15; i++) { // more than one page of 10
            PostJobTest.addPost("bbm", author, "板块帖" + i);
        }
        try {
            Fragment bbm = communityPage(main, 1);
            RecyclerView list = bbm.getView().findViewById(R.id.xRecyclerView_bbm);
            // At least rather than exactly, since the board also lists posts seeded outside this
            // test.
            waitFor("page 1", () -> list.getAdapter().getItemCount() >= 1 + 2 + 10 + 1);
            loadMoreAfterAFilterReset(list, bbm.getView().findViewById(R.id.rl_shai), R.id.tv_reset);
        } finally {
            synchronized (server.store()) { // the board test counts the board's posts
                server.store().table("topicPosts").removeIf(p -> p.s("userid").equals(author.s("userid")));
            }
        }
    }

    @Test
    public void theQaBoardOpenedWithoutNetworkSaysSoAndLiftsTheLoadingCoverInsteadOfCrashing() {
        Intent main = signedIn("board2", "13700000009");
        offline();
        Fragment bbm = communityPage(main, 1);
        // With the network off, opening the board must show the local-network-error toast and hide
        // the fl_gif loading cover.
        assertEquals("本地网络异常", latestToast());
        assertEquals(View.GONE, bbm.getView().findViewById(R.id.fl_gif).getVisibility());
    }

    @Test
    public void askingOpensTheTagPickerBeforeTheTagsArrive() {
        signedIn("asker3", "13700000005");
        // Port 1 on the loopback address is not listening, so every request of this test fails and
        // the tag list stays empty.
        HttpUtils.MutilServerIP = "http://127.0.0.1:1/cztC"; // no network: the tags never arrive
        BangAddActivity_gp ask = start(BangAddActivity_gp.class, intent(BangAddActivity_gp.class));
        ask.findViewById(R.id.ll_choose_question).performClick();
        settle();
        RecyclerView tags = latestDialog().findViewById(R.id.question_recycler);
        // The picker must still open, showing zero tags.
        assertEquals(0, tags.getAdapter().getItemCount());
    }

    @Test
    public void violationBoardReadConsoleCommentReportAndHotSpots() {
        Intent main = signedIn("shai1", "13700000003");
        // The viewer gets 20 credits, matching the dqyhjf balance passed to ifJoin below, so that
        // the 10-point consolation leaves 10.
        user("shai1").put("creditsValue", "20");
        Row other = server.store().addUser("fined1", "13700000013", "x", "倒霉车主");
        // The post's violation place, wzdd, is what the hot-spot screen looks up.
        Row post = PostJobTest.addPost("swz", other, "路口右转被拍了").with("wzdd", "中山大道与江汉路交叉口");
        Fragment swz = communityPage(main, 2);
        RecyclerView list = swz.getView().findViewById(R.id.xRecyclerView);
        waitFor("the board", () -> list.getAdapter().getItemCount() > 3); // refresh header, two heads, the post

        // Row 3 is the first post after the refresh header and two heads; its nearby-violations
        // link starts IllegalAddressActivity.
        row(list, 3).findViewById(R.id.ll_fujinweizhang).performClick(); // hot-spots near the place
        IllegalAddressActivity spots = start(IllegalAddressActivity.class, started(swz.getActivity(), IllegalAddressActivity.class));
        RecyclerView spotList = spots.findViewById(R.id.xRecyclerView);
        waitFor("the hot-spots", () -> spotList.getAdapter().getItemCount() > 2); // two violations there

        row(list, 3).performClick(); // the row (ll_swz_recycler_item)
        SWZDetailActivity d = start(SWZDetailActivity.class, started(swz.getActivity(), SWZDetailActivity.class));
        String me = user("shai1").s("userid");
        // The detail page must load with the post id, the viewer's id and Constants.token as query
        // parameters.
        assertEquals("http://server.example/cztC/topicswz/getSwzDetail.shtml?ztid=" + post.s("ztid") + "&userid=" + me
                + "&token=" + com.eltalia.Utils.Constants.token, lastUrl(d.findViewById(R.id.wv_swz_detail)));
        // The page's JavaScript callbacks are invoked directly, as the loaded page would; ifJoin
        // supplies a balance of 20 and two gifts worth 5 and 10 points.
        d.topicJudge("1", "1", post.s("ztid"), other.s("userid"), "fined1");
        d.ifJoin("t", "1", "{\"dqyhjf\":20,\"listGiftJson\":[{\"zpid\":\"1\",\"zpjf\":\"5\",\"zpmc\":\"5\"},"
                + "{\"zpid\":\"2\",\"zpjf\":\"10\",\"zpmc\":\"10\"}]}", "swz");
        d.findViewById(R.id.tv_swz_detail_comfort).performClick(); // 安慰一下
        View comfort = latestPopup().getContentView();
        GridView amounts = comfort.findViewById(R.id.gv_drawerView);
        // Item 1 is the 10-point gift; the view is built from the adapter because the grid has not
        // been laid out.
        amounts.performItemClick(amounts.getAdapter().getView(1, null, amounts), 1, 1);
        comfort.findViewById(R.id.bt_drawerview_confirm).performClick();
        // Operation type "6" is the consolation record; after it, the viewer has 20 - 10 = 10 and
        // the author 10.
        waitFor("the consolation", () -> ops(post.s("ztid"), "6").size() == 1);
        assertEquals(10, user("shai1").n("creditsValue"));
        assertEquals(10, other.n("creditsValue"));

        d.findViewById(R.id.tv_swz_detail_reply).performClick();
        View reply = latestPopup().getContentView();
        ((EditText) reply.findViewById(R.id.et_reply)).setText("下次注意");
        reply.findViewById(R.id.tv_send).performClick();
        waitFor("the comment", () -> comments(post.s("ztid")).stream().anyMatch(c -> c.s("text").equals("下次注意")));

        d.report();
        Dialog report = latestDialog();
        report.findViewById(R.id.guanshui).performClick();
        report.findViewById(R.id.conform).performClick();
        // Operation type "5" is the report, and its jbly reason must be the one picked in the
        // dialog.
        waitFor("the report", () -> ops(post.s("ztid"), "5").size() == 1);
        assertEquals("灌水", ops(post.s("ztid"), "5").get(0).s("jbly"));
    }

    @Test
    public void hotSpotsLoadMoreRepeatsNoRows() {
        // This runs with no sign-in; the place named must have exactly two violations in the
        // server data.
        IllegalAddressActivity spots = start(IllegalAddressActivity.class,
                intent(IllegalAddressActivity.class).putExtra("wzdd", "中山大道与江汉路交叉口"));
        RecyclerView list = spots.findViewById(R.id.xRecyclerView);
        waitFor("the hot-spots", () -> list.getAdapter().getItemCount() == 1 + 2 + 2 + 1); // refresh header, two heads, two violations, footer
        // The page size is larger than two rows, so loading more must add nothing and the count
        // stays at 6.
        loadMore(list); // there is no second page
        assertEquals(1 + 2 + 2 + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void anAdOfTheXxHomeKeepsItsLinkWhenItsScreenIsRecreated() {
        signedIn("adxx1", "13700000007");
        // The controller is kept so the activity can be recreated and closed; setup drives it to
        // the resumed state.
        ActivityController<XXsHomeActivity> home = Robolectric.buildActivity(XXsHomeActivity.class, intent(XXsHomeActivity.class)).setup();
        // commitNow adds the ad fragment synchronously under the tag "ad", so the later lookup by
        // that tag works.
        home.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                new XXADFragment("ad/x1.jpg", "http://t.site.example/ad/x1.html", "", "", "", "1"), "ad").commitNow();
        // After recreation the framework rebuilds the fragment itself rather than calling this
        // constructor, so the click shows whether the link survived through saved state.
        home.recreate(); // as on turning the phone
        home.get().getSupportFragmentManager().findFragmentByTag("ad").getView().findViewById(R.id.iv_ad).performClick();
        assertEquals("http://t.site.example/ad/x1.html", started(home.get(), ADWebViewActivity.class).getStringExtra("ggdjurl"));
        home.close();
    }

    @Test
    public void postingOneOfMyViolations() throws Exception {
        Intent main = signedIn("shai2", "13700000004");
        Fragment swz = communityPage(main, 2);
        // The board counts as loaded once the server has logged a request to its index path.
        waitFor("the board", () -> server.requests().contains("/topicswz/app/index.shtml"));
        // The posting check runs first, so the loop settles up to 200 times until the garage
        // screen starts.
        swz.getView().findViewById(R.id.rl_fa).performClick(); // the posting check, then my garage to pick one
        Intent garage = null;
        for (int i = 0; i < 200 && garage == null; i++) {
            settle();
            garage = nextStarted(swz.getActivity());
        }
        assertEquals(NewMyCarKu.class.getName(), garage.getComponent().getClassName());

        // the violation's detail screen (cars and violations) opens the composer with the record and its pictures
        Intent compose = intent(SWZPostedMessageActivity.class).putExtra("dzjcxh", "4201030000123456")
                .putExtra("path", photo("scene.png").getPath()).putExtra("Detailpath", photo("detail.png").getPath())
                .putExtra("wfdz", "解放大道武胜路段");
        // The composer receives a record number, a scene photo, a detail photo and the place,
        // standing in for the violation detail screen that normally opens it.
        SWZPostedMessageActivity post = start(SWZPostedMessageActivity.class, compose);
        ((EditText) post.findViewById(R.id.et_cyh_posted_title)).setText("停车五分钟就被贴条");
        // The right-hand title button posts; the composer then finishes and starts MainActivity
        // with leixing "swz" to return to the board.
        post.getRightView().performClick();
        waitFor("back to the board", () -> post.isFinishing());
        Intent back = nextStarted(post);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("swz", back.getStringExtra("leixing"));
        Row p = server.store().table("topicPosts").first("dzjcxh", "4201030000123456");
        assertEquals("解放大道武胜路段", p.s("wzdd"));
        // Two pictures were handed in, so the stored nrtp splits into two entries.
        assertEquals(2, p.s("nrtp").split(",").length);
    }

    /** Ticks a choice of a choice grid (ChooseMoneyLayout). */
    static void pick(GridView grid, int position) {
        ((CheckBox) grid.getAdapter().getView(position, null, grid).findViewById(R.id.money_pay_cb)).setChecked(true);
    }

    /** A small picture file, as the gallery hands back. */
    static File photo(String name) throws Exception {
        // The file goes in the app's cache directory under the given name, replacing any earlier
        // file of that name.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A 40 by 30 bitmap filled with one opaque colour keeps the file tiny while still decoding
        // as a real image.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        // The stream is closed before the File is returned, so callers see a complete PNG.
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
