/*
 * Walks the phone-consultation flow through the app's own screens and checks both what the views
 * show and what lands in the test server's tables. A test picks a question type with type extra
 * "2", answers the dialog that follows, then moves through the price screen, an optional coupon
 * and the cashier to the call screen. Other tests use sessionOf to create a consultation straight
 * through the endpoints, so they can open the call screen directly. Each test signs in its own
 * account and mobile number, so its match, order and session rows can be found by userid or
 * sessionId.
 */
package com.eltalia.lawyer;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.Lawyer.Complaintactivity;
import com.eltalia.Ui.Lawyer.ComplaintotherActivity;
import com.eltalia.Ui.Lawyer.ConsultActivity;
import com.eltalia.Ui.Lawyer.SelectActivity;
import com.eltalia.Ui.Main.activity.main.PayActivity;
import com.eltalia.Ui.Main.me.ResetMobileActivity;
import com.eltalia.Ui.TelingActivity;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.server.Row;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone consultation, its end and a complaint. */
public class LawyerPhoneJobTest extends LawyerJobs {

    private static SelectActivity phoneTypes() {
        // Type "2" lists the phone-consult question types. Row 0 is tapped, but no next screen is
        // awaited, because a dialog (bind a mobile, or confirm the number) has to be answered
        // first.
        SelectActivity select = start(SelectActivity.class, intent(SelectActivity.class).putExtra("type", "2"));
        clickRow((RecyclerView) select.findViewById(R.id.recyclerView), 0);
        return select;
    }

    /** What the submit bar reads: its words one after the other. */
    private static String submitBar(Activity consult) {
        // Every child is cast to TextView, so a child of any other kind throws ClassCastException;
        // the texts are joined with no separator, giving strings such as "提交(20.0元)".
        ViewGroup bar = consult.findViewById(R.id.ll_money_submit);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bar.getChildCount(); i++) {
            b.append(((TextView) bar.getChildAt(i)).getText());
        }
        return b.toString();
    }

    @Test
    public void phoneConsultNeedsABoundMobile() {
        newUser("law21", "");
        // mobile_update is cleared as well: aChangedNumberIsTheOneTheLawyerCalls shows that a
        // number stored there is the one the consult uses, so this leaves the user with no number
        // at all.
        ShareUtil.putString(RuntimeEnvironment.getApplication(), "mobile_update", "");
        SelectActivity select = phoneTypes();
        clickInDialog("去绑定");
        Intent bind = nextStarted(select);
        assertEquals(ResetMobileActivity.class.getName(), bind.getComponent().getClassName());
        // Type "3" is the same binding mode the settings screen opens in AccountJobTest.
        assertEquals("3", bind.getStringExtra("type"));
    }

    @Test
    public void phoneConsultOrderedPaidAndCalledBack() {
        String uid = newUser("law22", "13900000022");
        giveCoupon(uid);
        openLawyerServices();
        SelectActivity select = phoneTypes();
        clickInDialog("确定");
        ConsultActivity consult = next(select, ConsultActivity.class);
        // Ten minutes cost 20.0, and the number is shown masked: 13900000022 becomes
        // "139****0022".
        assertEquals("10", text(consult, R.id.tv_minutes));
        assertEquals("20.0", text(consult, R.id.tv_money));
        assertEquals("139****0022", text(consult, R.id.tv_phone));
        assertEquals("提交(20.0元)", submitBar(consult));

        // The 5-yuan coupon from giveCoupon lowers the price from 20.0 to 15.0, and the order
        // below is created with payamount "15".
        toggleCoupon(consult, R.id.ll_quan);
        assertEquals("5元抵扣券", text(consult, R.id.tv_avaliableCard_Num));
        assertEquals("提交(15.0元)", submitBar(consult));

        consult.findViewById(R.id.ll_money_submit).performClick();
        Intent toPay = awaitStarted(consult);
        assertEquals(PayActivity.class.getName(), toPay.getComponent().getClassName());
        assertEquals("dhzx", toPay.getStringExtra("payType"));
        String orderId = toPay.getStringExtra("orderID");
        assertEquals("15", Orders.of(orderId).s("payamount"));
        PayActivity pay = start(PayActivity.class, toPay);
        payUnpaidThenPaid(pay, orderId);
        // Screens that were started separately do not pass results to each other, so the cashier's
        // result is handed back to the consult screen by hand.
        shadowOf(consult).receiveResult(toPay, PayActivity.RESULT_OK, shadowOf(pay).getResultIntent());

        TelingActivity call = next(consult, TelingActivity.class);
        Row s = session(Orders.of(orderId).s("sessionId"));
        assertEquals("13900000022", s.s("userTel"));
        // Ten minutes booked give 600 seconds of calling.
        assertEquals("600", s.s("callSeconds"));
        // The call-back is placed asynchronously. Once it is done, callsLeft reads "2" and the
        // lawyerCalls table holds one row for the session.
        waitFor("the call-back", () -> "2".equals(s.s("callsLeft")));
        assertEquals("王明律师", call.getTitleText().getText().toString());
        assertEquals(1, server.store().table("lawyerCalls").where("sessionId", s.s("sessionId")).size());
    }

    @Test
    public void aChangedNumberIsTheOneTheLawyerCalls() {
        String uid = newUser("law25", "13900000025");
        ShareUtil.putString(RuntimeEnvironment.getApplication(), "mobile_update", "13900000125");
        SelectActivity select = phoneTypes();
        clickInDialog("确定");
        next(select, ConsultActivity.class);
        // The match stores the mobile_update number 13900000125, not the account's own
        // 13900000025.
        assertEquals("13900000125", server.store().table("lawyerMatches").first("userid", uid).s("userTel"));
    }

    @Test
    public void droppingTheCouponPaysTheFullPrice() {
        String uid = newUser("law26", "13900000026");
        giveCoupon(uid);
        SelectActivity select = phoneTypes();
        clickInDialog("确定");
        ConsultActivity consult = next(select, ConsultActivity.class);
        toggleCoupon(consult, R.id.ll_quan);
        assertEquals("提交(15.0元)", submitBar(consult));
        toggleCoupon(consult, R.id.ll_quan); // the chosen coupon tapped again: no coupon
        assertEquals("提交(20.0元)", submitBar(consult));
        consult.findViewById(R.id.ll_money_submit).performClick();
        // After the coupon is dropped, the money extra handed to the cashier is the full "20.0".
        assertEquals("20.0", awaitStarted(consult).getStringExtra("money"));
    }

    @Test
    public void usedUpCallBacksLeadToRenewal() {
        String uid = newUser("law23", "13900000023");
        openLawyerServices();
        String sid = sessionOf(uid, "2", "13900000023");
        // Three callTel requests leave the session with no call-backs, so the call screen shows
        // the renewal text.
        for (int i = 0; i < 3; i++) {
            call("/lawyerBasic/app/callTel.shtml", "sessionId", sid);
        }
        TelingActivity call = start(TelingActivity.class, intent(TelingActivity.class).putExtra("SessionId", sid)
                .putExtra("status", "1").putExtra("lawyerName", "王明律师").putExtra("count", "0"));
        waitFor("the lawyer", () -> "本次服务已结束，继续咨询点击续费！".equals(text(call, R.id.tv_call)));
        call.findViewById(R.id.tv_call).performClick();
        clickInDialog("去续费");
        Intent renew = awaitStarted(call);
        assertEquals(ConsultActivity.class.getName(), renew.getComponent().getClassName());
        assertEquals("2", renew.getStringExtra("type"));
        // Renewal reopens the price screen as phone type "2", with isXuFei set in the bundle. The
        // new match's renewOf points back to the old session.
        assertTrue(renew.getBundleExtra("bundle").getBoolean("isXuFei"));
        assertEquals(sid, server.store().table("lawyerMatches")
                .first("matchId", renew.getBundleExtra("bundle").getString("matchId")).s("renewOf"));
    }

    @Test
    public void endedConsultAsksForAnEvaluationAndTakesAComplaint() {
        String uid = newUser("law24", "13900000024");
        openLawyerServices();
        String sid = sessionOf(uid, "2", "13900000024");
        // An end time one second in the past makes the consultation count as over when the screen
        // asks for it.
        session(sid).put("end", System.currentTimeMillis() - 1000); // the consultation has ended
        TelingActivity call = start(TelingActivity.class, intent(TelingActivity.class).putExtra("SessionId", sid)
                .putExtra("status", "0").putExtra("lawyerName", "王明律师").putExtra("count", "0"));
        waitFor("the ended service", () -> "本次服务已结束，继续咨询点击续费！".equals(text(call, R.id.tv_call)));
        // Answering the evaluation dialog with "没有解决" opens the complaint reasons.
        clickInDialog("没有解决");

        Intent toReasons = awaitStarted(call);
        Complaintactivity reasons = start(Complaintactivity.class, toReasons);
        // complaint_rl5 opens the free-text complaint screen instead of sending a fixed reason.
        reasons.findViewById(R.id.complaint_rl5).performClick();
        Intent toOther = nextStarted(reasons);
        ComplaintotherActivity other = start(ComplaintotherActivity.class, toOther);
        ((EditText) other.findViewById(R.id.complaintother_et)).setText("律师一直没有回拨电话");
        other.findViewById(R.id.complaint_btn).performClick();
        // Each result is passed back by hand, innermost first: the free-text screen to the reasons
        // screen (which then finishes), then the reasons screen to the call screen.
        shadowOf(reasons).receiveResult(toOther, ComplaintotherActivity.RESULT_OK, shadowOf(other).getResultIntent());
        assertTrue(reasons.isFinishing());
        shadowOf(call).receiveResult(toReasons, Complaintactivity.RESULT_OK, shadowOf(reasons).getResultIntent());

        waitFor("the thanks", () -> "感谢您的评价！".equals(latestToast()));
        Row complaint = server.store().table("lawyerComplaints").first("sessionId", sid);
        assertEquals("律师一直没有回拨电话", complaint.s("contents"));
        // The complaint is filed against the lawyer of the session, L1001.
        assertEquals("L1001", complaint.s("lawerId"));
        // The count reads "1" after the evaluation has been sent.
        assertEquals("1", call("/lawyerBasic/app/querySessionEndTime.shtml", "sessionId", sid).get("count"));
    }
}
