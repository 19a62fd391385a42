/*
 * Drives the community travel board and board detail screens end to end under Robolectric against
 * the in-process test server, and checks what that server's store recorded. Each test signs in a
 * new user and starts an activity directly or through homePage. It then taps and types, and polls
 * with waitFor or startedAfterReply until the asynchronous server reply has been handled. Results
 * are read from the topicPosts, moderatorApplies and smsCodes tables, and an offline failure is
 * judged by the progress overlay being hidden again.
 */
package com.eltalia.community;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.community.activity.SecondApplyingModeratorActivity;
import com.eltalia.Ui.community.activity.XXsHomeActivity;
import com.eltalia.Ui.community.ddd.DDDSectionRuleActivity;
import com.eltalia.Ui.community.ddd.DDDSelectActivity;
import com.eltalia.Ui.community.ddd.DDDetailActivity;
import com.eltalia.Ui.community.ddd.DiDaActivity;
import com.eltalia.Ui.community.ddd.TourStrategyActivity;
import com.eltalia.Ui.community.swz.ModeratorSucceedActivity;
import com.eltalia.Ui.community.swz.MyCameraActivity;
import com.eltalia.Ui.community.swz.SWZApplyingDataActivity;
import com.eltalia.Ui.community.swz.SWZPhoneNumberActivity;
import com.eltalia.server.Row;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The travel board (quick post, travel guide) and a board's info, rules and moderator application. */
public class TravelBoardJobTest extends CommunityTest {

    /** The community home screen (XXsHomeActivity, opened from the merchant certification result) at a page. */
    private static Fragment homePage(int index) {
        // Each call starts a new home activity, so the fragment returned belongs to that new
        // instance.
        XXsHomeActivity home = start(XXsHomeActivity.class, intent(XXsHomeActivity.class));
        ViewPager pager = home.findViewById(R.id.viewpager);
        pager.setCurrentItem(index);
        // Settling after the page change lets the pager attach that page's fragment before the
        // adapter is asked for it.
        settle();
        return (Fragment) pager.getAdapter().instantiateItem(pager, index);
    }

    /**
     * Some taps ask the server first and start the next screen only when the reply arrives. This
     * polls up to 200 rounds, settling each time, and stops at the first non-null intent. If
     * nothing starts, it returns null and the caller's getComponent call fails.
     */
    private static Intent startedAfterReply(Activity from) {
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            settle();
            next = nextStarted(from);
        }
        return next;
    }

    @Test
    public void travelBoardQuickPostAndTravelGuide() {
        signedIn("trip6", "13400000001");
        // Page 4 is the page that requests the travel board index, which the next line waits for.
        Fragment ddd = homePage(4);
        waitFor("the board", () -> server.requests().contains("/topicdda/app/index.shtml"));
        // The next screen depends on a server reply, so startedAfterReply is used rather than
        // started.
        ddd.getView().findViewById(R.id.rl_fa).performClick(); // the posting check
        Intent select = startedAfterReply(ddd.getActivity());
        assertEquals(DDDSelectActivity.class.getName(), select.getComponent().getClassName());

        DDDSelectActivity kind = start(DDDSelectActivity.class, select);
        kind.findViewById(R.id.rl_ddd).performClick(); // 随手拍
        DiDaActivity quick = start(DiDaActivity.class, started(kind, DiDaActivity.class));
        ((EditText) quick.findViewById(R.id.et_text)).setText("东湖绿道骑行");
        quick.getTvBaseRight().performClick();
        waitFor("the quick post", () -> quick.isFinishing());
        // The quick post is found by its title, and ztlx must be "1". The guide below must carry
        // "2".
        assertEquals("1", server.store().table("topicPosts").first("ztbt", "东湖绿道骑行").s("ztlx"));

        // The same selection intent starts a second selection screen, because the first one has
        // already launched the quick post.
        DDDSelectActivity kindAgain = start(DDDSelectActivity.class, select);
        kindAgain.findViewById(R.id.rl_gl).performClick(); // 旅游攻略
        TourStrategyActivity guide = start(TourStrategyActivity.class, started(kindAgain, TourStrategyActivity.class));
        ((EditText) guide.findViewById(R.id.tv_land)).setText("恩施大峡谷");
        guide.findViewById(R.id.ll_month).performClick();
        Dialog months = latestDialog();
        // Picker value 4 is expected to be saved as "五月" in tjyf, as asserted further down.
        ProfileJobTest.find(months.getWindow().getDecorView(), NumberPicker.class).setValue(4);
        withText(months.getWindow().getDecorView(), "确定").performClick();
        ((EditText) guide.findViewById(R.id.et_title)).setText("恩施两日游");
        ((EditText) guide.findViewById(R.id.et_text)).setText("第一天大峡谷，第二天土司城");
        guide.getTvBaseRight().performClick();
        waitFor("the guide", () -> guide.isFinishing());
        Row g = server.store().table("topicPosts").first("ztbt", "恩施两日游");
        assertEquals("恩施大峡谷", g.s("ggd"));
        assertEquals("五月", g.s("tjyf"));
        assertEquals("2", g.s("ztlx"));
    }

    @Test
    public void aQuickPostThatFailsWithoutNetworkLeavesSubmitUsableForAnotherTry() {
        signedIn("trip6q", "13400000007");
        DiDaActivity quick = start(DiDaActivity.class, intent(DiDaActivity.class));
        ((EditText) quick.findViewById(R.id.et_text)).setText("东湖绿道骑行");
        // The network goes off before the first tap, so every submit attempt fails.
        offline();
        failsTwiceOffline(quick.getTvBaseRight()); // the second try is sent and fails the same way
        // The progress overlay must be gone after the failure, otherwise it would keep covering
        // the form.
        assertEquals(View.GONE, quick.findViewById(R.id.ll_progress).getVisibility());
    }

    @Test
    public void aTravelGuideThatFailsWithoutNetworkLeavesSubmitUsableForAnotherTry() {
        signedIn("trip6n", "13400000006");
        TourStrategyActivity guide = start(TourStrategyActivity.class, intent(TourStrategyActivity.class));
        ((EditText) guide.findViewById(R.id.tv_land)).setText("恩施大峡谷");
        guide.findViewById(R.id.ll_month).performClick();
        Dialog months = latestDialog();
        ProfileJobTest.find(months.getWindow().getDecorView(), NumberPicker.class).setValue(4);
        withText(months.getWindow().getDecorView(), "确定").performClick();
        ((EditText) guide.findViewById(R.id.et_title)).setText("恩施两日游");
        ((EditText) guide.findViewById(R.id.et_text)).setText("第一天大峡谷");
        offline();
        failsTwiceOffline(guide.getTvBaseRight()); // the second try is sent and fails the same way
        assertEquals(View.GONE, guide.findViewById(R.id.ll_progress).getVisibility());
    }

    @Test
    public void boardInfoRulesAndApplyingToModerate() throws Exception {
        signedIn("mod6", "13400000002");
        Row me = user("mod6");
        // The user row is raised in the store before the board screen loads, so the screen's
        // moderator check reads the new value.
        me.put("jyz", "900"); // 三星芯粉: may apply
        // The bk extra chooses the board. The stored application must carry the same bk value.
        DDDetailActivity board = start(DDDetailActivity.class, intent(DDDetailActivity.class).putExtra("bk", "bbm")); // the Q&A board's head
        // tv1 is filled only from the board info reply, so this waits for that reply to be
        // applied.
        waitFor("the board info", () -> "有问必答".equals(((TextView) board.findViewById(R.id.tv1)).getText().toString()));
        board.getRightView().performClick(); // 版规
        DDDSectionRuleActivity rules = start(DDDSectionRuleActivity.class, started(board, DDDSectionRuleActivity.class));
        // The rules web view must load the rule page for the board chosen by bk.
        assertEquals("http://t.app.example/cztC/topicbbm/bbmRule.shtml", lastUrl(rules.findViewById(R.id.ddd_section_rule_wv)));

        board.findViewById(R.id.dddetail_btn).performClick(); // 我也要做版主
        Intent phoneStep = startedAfterReply(board);
        assertEquals(SWZPhoneNumberActivity.class.getName(), phoneStep.getComponent().getClassName());
        SWZPhoneNumberActivity phone = start(SWZPhoneNumberActivity.class, phoneStep);
        ((EditText) phone.findViewById(R.id.et_phone)).setText("13400000002");
        phone.findViewById(R.id.bt_getcode).performClick();
        // This waits for both the request and the stored code, because the code is read from the
        // store just below.
        waitFor("the SMS code", () -> server.requests().contains("/login/app_getRadnomNum.shtml")
                && server.store().table("smsCodes").first("mobile", "13400000002") != null);
        // Settling lets the activity finish handling the code reply before the code field is
        // filled.
        settle();
        ((EditText) phone.findViewById(R.id.et_vertifi_code)).setText(
                server.store().table("smsCodes").first("mobile", "13400000002").s("randomNum"));
        phone.findViewById(R.id.bt_next).performClick();

        SWZApplyingDataActivity form = start(SWZApplyingDataActivity.class, started(phone, SWZApplyingDataActivity.class));
        ((EditText) form.findViewById(R.id.et_apply_person_name)).setText("王五");
        ((EditText) form.findViewById(R.id.et_apply_person_QQ)).setText("10001");
        ((EditText) form.findViewById(R.id.et_emergency_contact_name)).setText("赵六");
        ((EditText) form.findViewById(R.id.et_emergency_contact_phone)).setText("13400000012");
        ((EditText) form.findViewById(R.id.et_apply_reason)).setText("每天都在答题");
        form.findViewById(R.id.dddetail_btn).performClick();

        SecondApplyingModeratorActivity ids = start(SecondApplyingModeratorActivity.class,
                started(form, SecondApplyingModeratorActivity.class));
        // Permissions are granted before the photo buttons are tapped, so picking the camera goes
        // straight to MyCameraActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each pair gives the type extra and the file name. Entry i goes with button i, so the
        // front photo is tagged sfzz and the back photo sfzf.
        String[][] sides = {{"sfzz", "front.png"}, {"sfzf", "back.png"}};
        int[] buttons = {R.id.iv_idcard_positive_photo, R.id.iv_idcard_nagative_photo};
        for (int i = 0; i < 2; i++) {
            ids.findViewById(buttons[i]).performClick();
            latestPopup().getContentView().findViewById(R.id.tv_take_picture).performClick();
            Intent camera = started(ids, MyCameraActivity.class);
            // This stands in for MyCameraActivity returning a photo path and its side.
            shadowOf(ids).receiveResult(camera, Activity.RESULT_OK, new Intent()
                    .putExtra("path", BoardsJobTest.photo(sides[i][1]).getPath()).putExtra("type", sides[i][0]));
        }
        ((CheckBox) ids.findViewById(R.id.accept_law_cb)).setChecked(true);
        ids.findViewById(R.id.bt_commit_apply).performClick();
        Intent done = startedAfterReply(ids);
        assertEquals(ModeratorSucceedActivity.class.getName(), done.getComponent().getClassName());
        Row application = server.store().table("moderatorApplies").first("userid", me.s("userid"));
        assertEquals("bbm", application.s("bk"));
        assertEquals("13400000002", application.s("sqrdh"));
        // The file stored under the application's sfz key must not be empty, which shows an ID
        // photo reached the server.
        assertTrue(server.store().file(application.s("sfz")).length > 0);
    }

    @Test
    public void travelGuideDraftKeepsItsBody() {
        signedIn("draft6", "13400000003");
        TourStrategyActivity guide = start(TourStrategyActivity.class, intent(TourStrategyActivity.class));
        ((EditText) guide.findViewById(R.id.et_text)).setText("第一天大峡谷");
        // Tapping back asks about a draft, and confirming saves it before the screen finishes.
        guide.getTitleBack().performClick(); // 保存草稿箱？
        tapInDialog("确定");
        assertTrue(guide.isFinishing());
        // A new guide screen must refill the body from the saved draft.
        TourStrategyActivity again = start(TourStrategyActivity.class, intent(TourStrategyActivity.class));
        assertEquals("第一天大峡谷", ((EditText) again.findViewById(R.id.et_text)).getText().toString());
    }

    @Test
    public void travelBoardFilterWithoutMatchesShowsNoPosts() {
        signedIn("trip6f", "13400000005");
        // Another user puts one post on the ddd board, so the unfiltered list holds one more row
        // than the empty layout.
        PostJobTest.addPost("ddd", server.store().addUser("trip6g", "13400000015", "x", "驴友"), "武当山一日游");
        Fragment ddd = homePage(4);
        RecyclerView list = ddd.getView().findViewById(R.id.xRecyclerView);
        // More than 4 items means at least one post has loaded.
        waitFor("the board", () -> list.getAdapter().getItemCount() > 3 + 1); // refresh header, two heads, posts, footer
        ddd.getView().findViewById(R.id.rl_shai).performClick(); // filter: recommended posts only
        View panel = latestPopup().getContentView();
        // Grid cm3 item 1 is picked. The added post is not recommended, so no post should match.
        BoardsJobTest.pick((GridView) panel.findViewById(R.id.cm3), 1);
        panel.findViewById(R.id.tv_confirm).performClick();
        // Exactly 4 rows means the filter left no posts.
        waitFor("the filtered board", () -> list.getAdapter().getItemCount() == 3 + 1);
    }
}
