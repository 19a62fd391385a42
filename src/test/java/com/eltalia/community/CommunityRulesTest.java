/*
 * Tests the rules the community screens enforce before anything reaches the test server. The
 * question screen must refuse a bounty the asker's points can't cover, both when it is chosen and
 * again at submit. After a failed submit the button must work again. The report box must insist on
 * a reason. Each test signs a user in, drives the screen through clicks, and checks toasts, view
 * state and the rows the store holds.
 */
package com.eltalia.community;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.eltalia.R;
import com.eltalia.Ui.community.activity.XXDetailActivity;
import com.eltalia.Ui.community.bbm.BangAddActivity_gp;
import com.eltalia.server.Row;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the community jobs rest on: bounty and points balance, report reasons. */
public class CommunityRulesTest extends CommunityTest {

    @Test
    public void aBountyMustBeCoveredByThePoints() {
        // Points are set on the user's store row after sign-in, so the screen sees 60 when it
        // loads the bounty choices.
        signedIn("bounty", "13200000002");
        Row me = user("bounty");
        me.put("creditsValue", "60");
        BangAddActivity_gp ask = start(BangAddActivity_gp.class, intent(BangAddActivity_gp.class));
        // The bounty button gets its listener only once the tags and bounties arrive, so clicking
        // earlier would do nothing.
        waitFor("the tags and bounties", () -> ask.findViewById(R.id.iv_xsjf).hasOnClickListeners());
        ask.findViewById(R.id.ll_choose_question).performClick();
        settle();
        Dialog tags = latestDialog();
        clickRow(tags.findViewById(R.id.question_recycler), 1);
        tags.findViewById(R.id.btn).performClick();
        ((EditText) ask.findViewById(R.id.et_text)).setText("科目三挂了怎么约考");
        ask.findViewById(R.id.iv_xsjf).performClick();
        View panel = latestPopup().getContentView();
        GridView choices = panel.findViewById(R.id.bz);
        // Position 4 of the bounty grid is the 100-point choice; the grid compares each choice
        // with the points the screen loaded.
        CheckBox hundred = choices.getAdapter().getView(4, null, choices).findViewById(R.id.money_pay_cb);
        assertFalse(hundred.isClickable()); // 100 > 60: greyed out
        BoardsJobTest.pick(choices, 3); // 50
        panel.findViewById(R.id.btn).performClick();

        // Lowering the points after choosing 50 but before submitting checks that submit tests the
        // bounty against the current balance (10 < 50), not the 60 seen at load.
        me.put("creditsValue", "10"); // spent elsewhere before submitting
        ask.getTvBaseRight().performClick();
        waitFor("the refusal", () -> latestToast() != null && latestToast().startsWith("积分不足"));
        assertTrue(ask.getTvBaseRight().isClickable()); // may try again
        // No post with this title may be stored, so the refusal happens before anything is
        // written.
        assertNull(server.store().table("topicPosts").first("ztbt", "科目三挂了怎么约考"));
        // The balance stays at 10: nothing is deducted for a refused question.
        assertEquals(10, me.n("creditsValue"));
    }

    @Test
    public void aQuestionThatFailsWithoutNetworkLeavesSubmitUsableForAnotherTry() {
        signedIn("asker4", "13200000004");
        user("asker4").put("creditsValue", "60");
        BangAddActivity_gp ask = start(BangAddActivity_gp.class, intent(BangAddActivity_gp.class));
        waitFor("the tags and bounties", () -> ask.findViewById(R.id.iv_xsjf).hasOnClickListeners());
        ask.findViewById(R.id.ll_choose_question).performClick();
        settle();
        Dialog tags = latestDialog();
        clickRow(tags.findViewById(R.id.question_recycler), 0);
        tags.findViewById(R.id.btn).performClick();
        ((EditText) ask.findViewById(R.id.et_text)).setText("罚单逾期了还能网上交吗");
        ask.findViewById(R.id.iv_xsjf).performClick();
        View panel = latestPopup().getContentView();
        BoardsJobTest.pick(panel.findViewById(R.id.bz), 1); // 10
        panel.findViewById(R.id.btn).performClick();
        // Network is cut only after the form is complete, so the failure comes from the submit
        // request itself.
        offline();
        ask.getTvBaseRight().performClick();
        assertEquals("本地网络异常", latestToast());
        assertTrue(ask.getTvBaseRight().isClickable()); // may try again
        // The progress view must be hidden again, or it would cover the form after the failure.
        assertEquals(View.GONE, ask.findViewById(R.id.ll_progress).getVisibility());
    }

    @Test
    public void reportNeedsAReason() {
        signedIn("reporter", "13200000003");
        XXDetailActivity d = start(XXDetailActivity.class, intent(XXDetailActivity.class).putExtra("bk", "xxzj").putExtra("ztid", "X1001"));
        WebView web = d.findViewById(R.id.wv_detail);
        // Marks the post's own URL as the page in view; report() is ignored while another site's
        // page is shown, as PostJobTest checks.
        shadowOf(web).getWebViewClient().onPageStarted(web, lastUrl(web), null);
        d.report();
        Dialog report = latestDialog();
        // Confirming with no reason picked must stop at a toast and store nothing.
        report.findViewById(R.id.conform).performClick();
        assertEquals("请选择举报类型", latestToast());
        report.findViewById(R.id.zhengzhi).performClick();
        report.findViewById(R.id.conform).performClick();
        // Operation type 5 holds reports; waitFor polls because the report is sent off the main
        // thread.
        waitFor("the report", () -> ops("X1001", "5").size() == 1);
        assertEquals("政治敏感", ops("X1001", "5").get(0).s("jbly"));
    }
}
