/*
 * Covers entering lawyer services from the insurance page, paying for an online consult with
 * points, money, a coupon or a member card, and cancelling a match. Helpers from LawyerJobs reach
 * the price and question screens, run the cashier and read orders. Each test then checks the
 * started intent and the user, session, order or match rows in the server store.
 */
package com.eltalia.lawyer;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.eltalia.R;
import com.eltalia.Ui.Lawyer.ChattingActivity;
import com.eltalia.Ui.Lawyer.ConsultActivity;
import com.eltalia.Ui.Lawyer.LawMainActivity;
import com.eltalia.Ui.Lawyer.LawyerListActivity;
import com.eltalia.Ui.Lawyer.ProblemActivity;
import com.eltalia.Ui.Lawyer.SelectActivity;
import com.eltalia.Ui.Main.activity.main.PayActivity;
import com.eltalia.Ui.Main.insured.InsuredWebViewActivity;
import com.eltalia.server.Row;
import com.yuntongxun.ecsdk.ECDevice;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Open lawyer services, consult a lawyer online (points, money, member), cancel the match. */
public class LawyerConsultJobTest extends LawyerJobs {

    @Test
    public void insurancePageOpensLawyerServicesWithImLoginAdsAndTiles() {
        newUser("law01", "13900000001");
        // Resetting the IM SDK lets the test show that opening LawMainActivity initializes it
        // again.
        ECDevice.unInitial(); // as at the program's start: not yet logged into the cloud IM
        InsuredWebViewActivity insure = start(InsuredWebViewActivity.class, intent(InsuredWebViewActivity.class));
        insure.findLawyer();
        LawMainActivity main = next(insure, LawMainActivity.class);
        ViewPager ads = main.findViewById(R.id.adview_vp);
        // The ad adapter is set after the server reply, and it must hold exactly one page.
        waitFor("the lawyer ad strip", () -> ads.getAdapter() != null && ads.getAdapter().getCount() == 1);
        assertTrue(ECDevice.isInitialized());

        main.findViewById(R.id.rl_online_consult).performClick();
        Intent online = nextStarted(main);
        assertEquals(SelectActivity.class.getName(), online.getComponent().getClassName());
        // Online consult passes type "1" and phone consult passes type "2".
        assertEquals("1", online.getStringExtra("type"));
        main.findViewById(R.id.rl_phone_consult).performClick();
        assertEquals("2", nextStarted(main).getStringExtra("type"));
        main.findViewById(R.id.ll_my_lawyer).performClick();
        assertEquals(LawyerListActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void onlineConsultPaidWithPointsOpensTheChat() {
        String uid = newUser("law02", "13900000002");
        user(uid).put("creditsValue", "5000");
        openLawyerServices();
        ConsultActivity consult = priceScreen();
        assertEquals("消耗3000积分", text(consult, R.id.tv_integral));
        assertEquals("30元/次", text(consult, R.id.tv_money));

        consult.findViewById(R.id.rb_integral).performClick();
        consult.findViewById(R.id.tv_submit).performClick();
        Intent chat = awaitStarted(consult);
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("L1001", chat.getStringExtra("to"));
        Row s = session(chat.getStringExtra("SessionId"));
        assertEquals(uid, s.s("userid"));
        assertEquals(QUESTION, s.s("question"));
        // Worked example: 5000 credits minus the 3000-point price leaves "2000".
        assertEquals("2000", user(uid).s("creditsValue"));
    }

    @Test
    public void pointsShortOfThePriceAreRefused() {
        String uid = newUser("law03", "13900000003");
        user(uid).put("creditsValue", "100");
        openLawyerServices();
        ConsultActivity consult = priceScreen();
        // With 100 credits, below the 3000-point price, the shortfall line is shown.
        assertEquals(View.VISIBLE, consult.findViewById(R.id.tv_integral3).getVisibility());

        // The order count is taken first, so the test can show that the refused attempt made no
        // order.
        int orders = orders(uid).size();
        consult.findViewById(R.id.rb_integral).performClick();
        consult.findViewById(R.id.tv_submit).performClick();
        settle();
        assertEquals("积分不足", latestToast());
        assertEquals(orders, orders(uid).size());
        assertEquals("100", user(uid).s("creditsValue"));
    }

    @Test
    public void moneyGoesThroughTheCashierAndOnlyAPaidOrderOpensTheChat() {
        String uid = newUser("law04", "13900000004");
        openLawyerServices();
        ConsultActivity consult = priceScreen();
        consult.findViewById(R.id.rb_money).performClick();
        assertEquals("提交(30元)", text(consult, R.id.tv_submit));
        consult.findViewById(R.id.tv_submit).performClick();

        Intent toPay = awaitStarted(consult);
        assertEquals(PayActivity.class.getName(), toPay.getComponent().getClassName());
        assertEquals("zxzx", toPay.getStringExtra("payType"));
        String orderId = toPay.getStringExtra("orderID");
        assertEquals("30", Orders.of(orderId).s("payamount"));
        PayActivity pay = start(PayActivity.class, toPay);
        // The helper makes the order go from unpaid to paid. Only a paid order may lead on to the
        // chat.
        payUnpaidThenPaid(pay, orderId);

        // Passing the cashier's result back to the consult screen is what makes it open the chat.
        shadowOf(consult).receiveResult(toPay, PayActivity.RESULT_OK, shadowOf(pay).getResultIntent());
        Intent chat = awaitStarted(consult);
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(uid, session(chat.getStringExtra("SessionId")).s("userid"));
    }

    @Test
    public void droppingTheCouponPaysTheFullPrice() {
        giveCoupon(newUser("law27", "13900000027"));
        openLawyerServices();
        ConsultActivity consult = priceScreen();
        consult.findViewById(R.id.rb_money).performClick();
        // Choosing the coupon from giveCoupon lowers 30 to 25, and the label shows it as "25.0".
        toggleCoupon(consult, R.id.coupon);
        assertEquals("提交(25.0元)", text(consult, R.id.tv_submit));
        toggleCoupon(consult, R.id.coupon); // the chosen coupon tapped again: no coupon
        assertEquals("提交(30元)", text(consult, R.id.tv_submit));
        consult.findViewById(R.id.tv_submit).performClick();
        // With the coupon dropped, the cashier gets the full price, 30.
        assertEquals("30", awaitStarted(consult).getStringExtra("money"));
    }

    @Test
    public void memberOrderArrivesPrepaidAtPriceZero() {
        String uid = newUser("law05", "13900000005");
        // A member card that ends far in the future makes the user a member.
        server.store().table("memberCards").insert(Row.of("userid", uid, "hykh", "VIP1", "jssj", "2099-12-31"));
        openLawyerServices();
        ProblemActivity problem = askQuestionScreen();
        submitQuestion(problem);

        Intent toPay = awaitStarted(problem);
        assertEquals(PayActivity.class.getName(), toPay.getComponent().getClassName());
        // A member's order is created at price "0" and already has status "1". The pay button then
        // only finishes the cashier.
        assertEquals("0.0", toPay.getStringExtra("money"));
        assertTrue(toPay.getBooleanExtra("vipFlag", false));
        Row order = Orders.of(toPay.getStringExtra("orderID"));
        assertEquals("0", order.s("payamount"));
        assertEquals("1", order.s("status"));
        PayActivity pay = start(PayActivity.class, toPay);
        pay.findViewById(R.id.zhifu).performClick();
        assertTrue(pay.isFinishing());

        // Null result data is enough here, because the member's order is already settled on the
        // server.
        shadowOf(problem).receiveResult(toPay, PayActivity.RESULT_OK, null);
        Intent chat = awaitStarted(problem);
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(uid, session(chat.getStringExtra("SessionId")).s("userid"));
    }

    @Test
    public void leavingTheQuestionCancelsTheMatch() {
        String uid = newUser("law06", "13900000006");
        openLawyerServices();
        ProblemActivity problem = askQuestionScreen();
        problem.getTitleBack().performClick();
        // Opening the question screen creates the match. Leaving the screen must mark it
        // cancelled, and the test polls because the cancel request is asynchronous.
        Row match = server.store().table("lawyerMatches").where("userid", uid).get(0);
        waitFor("the cancelled match", () -> "cancelled".equals(match.s("status")));
    }
}
