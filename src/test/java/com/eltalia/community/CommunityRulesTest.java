package com.eltalia.community;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.eltalia.R;
import com.eltalia.Ui.community.activity.XXDetailActivity;
import com.eltalia.Ui.community.bbm.BangAddActivity_gp;
import com.eltalia.Ui.community.ddd.DDDetailActivity;
import com.eltalia.Ui.community.swz.ModeratorSucceedActivity;
import com.eltalia.server.Row;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the community jobs rest on: posting permission, bounty and points balance, report reasons, moderator application. */
public class CommunityRulesTest extends CommunityTest {

    @Test
    public void postingNeedsABoundMobile() {
        Intent main = signedIn("nophone", "13200000001");
        user("nophone").put("mobile", ""); // e.g. a WeChat account that never bound its number
        Fragment bbm = communityPage(main, 1);
        waitFor("the board", () -> server.requests().contains("/topicbbm/app/index.shtml"));
        bbm.getView().findViewById(R.id.rl_fa).performClick();
        waitFor("the refusal", () -> "请先绑定手机号后再发帖".equals(latestToast()));
        noScreenFrom(bbm.getActivity());
    }

    @Test
    public void aBountyMustBeCoveredByThePoints() {
        signedIn("bounty", "13200000002");
        Row me = user("bounty");
        me.put("creditsValue", "60");
        BangAddActivity_gp ask = start(BangAddActivity_gp.class, intent(BangAddActivity_gp.class));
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
        CheckBox hundred = choices.getAdapter().getView(4, null, choices).findViewById(R.id.money_pay_cb);
        assertFalse(hundred.isClickable()); // 100 > 60: greyed out
        BoardsJobTest.pick(choices, 3); // 50
        panel.findViewById(R.id.btn).performClick();

        me.put("creditsValue", "10"); // spent elsewhere before submitting
        ask.getTvBaseRight().performClick();
        waitFor("the refusal", () -> latestToast() != null && latestToast().startsWith("积分不足"));
        assertTrue(ask.getTvBaseRight().isClickable()); // may try again
        assertNull(server.store().table("topicPosts").first("ztbt", "科目三挂了怎么约考"));
        assertEquals(10, me.n("creditsValue"));
    }

    @Test
    public void reportNeedsAReasonAndCountsOnce() {
        signedIn("reporter", "13200000003");
        XXDetailActivity d = start(XXDetailActivity.class, intent(XXDetailActivity.class).putExtra("bk", "xxzj").putExtra("ztid", "X1001"));
        d.report();
        Dialog report = latestDialog();
        report.findViewById(R.id.conform).performClick();
        assertEquals("请选择举报类型", latestToast());
        report.findViewById(R.id.zhengzhi).performClick();
        report.findViewById(R.id.conform).performClick();
        // the reply too, not only the stored report: a late "举报成功" would hide the refusal below
        waitFor("the report", () -> ops("X1001", "5").size() == 1 && "举报成功".equals(latestToast()));
        assertEquals("政治敏感", ops("X1001", "5").get(0).s("jbly"));

        d.report();
        Dialog again = latestDialog();
        again.findViewById(R.id.buya).performClick();
        again.findViewById(R.id.conform).performClick();
        waitFor("the refusal", () -> "您已经举报过了".equals(latestToast()));
        assertEquals(1, ops("X1001", "5").size());
    }

    @Test
    public void moderatorApplicationNeedsTheLevelAndOneAtATime() {
        signedIn("junior", "13200000004"); // a new account: 实习芯粉
        DDDetailActivity board = start(DDDetailActivity.class, intent(DDDetailActivity.class).putExtra("bk", "swz"));
        board.findViewById(R.id.dddetail_btn).performClick();
        waitFor("the refusal", () -> "三星芯粉及以上等级才能申请版主".equals(latestToast()));
        noScreenFrom(board);

        Row me = user("junior");
        me.put("jyz", "1000");
        synchronized (server.store()) {
            server.store().table("moderatorApplies").insert(Row.of("userid", me.s("userid"), "bk", "bbm", "status", "0"));
        }
        board.findViewById(R.id.dddetail_btn).performClick();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            settle();
            next = nextStarted(board);
        }
        assertEquals(ModeratorSucceedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("您的版主申请正在审核中，请耐心等待", next.getStringExtra("remark"));
    }
}
