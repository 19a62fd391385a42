/*
 * Walks the fine-payment flow from the current violations list through the deal screen, the
 * cashier and the success screen, checking at each step the order, coupon and coin values the
 * backend store holds. dealIntent sets up a signed-in driver with a default car and a bound
 * licence, picks violation rows and returns the Intent for the deal screen; deal starts it and
 * waits for the coupon count request; toCashier clicks pay and returns the cashier Intent.
 * Robolectric does not route activity results, so each test hands results back with receiveResult,
 * and the bank and WeChat answers are arranged by marking backend payments paid or setting a
 * static result before the answering screen runs. The last two tests cover the payment records
 * list and its pull-to-refresh header.
 */
package com.eltalia.cars;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.Main.activity.main.BandCardActivity;
import com.eltalia.Ui.Main.GesturesPassword.GesturesPasswordActivity;
import com.eltalia.Ui.Main.activity.comm.UseCouponsActivity;
import com.eltalia.Ui.Main.activity.main.DealSuccessActivity;
import com.eltalia.Ui.Main.activity.main.PayActivity;
import com.eltalia.Ui.Main.activity.main.ViolationDealActivity;
import com.eltalia.Ui.Main.activity.main.ViolationNewListCurrentActivity;
import com.eltalia.Ui.Main.qgwzcx.PayDetailRecordAcitvity;
import com.eltalia.Ui.Main.qgwzcx.PayRecordAcitvity;
import com.eltalia.ui.me.PaymentRecordsActivity;
import com.eltalia.Utils.Constants;
import com.eltalia.server.Row;
import com.eltalia.wxapi.WXPayEntryActivity;
import com.star.lockpattern.widget.LockPatternView;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying fines: discounts, the order, the cashier, success and the handling records. */
public class PaymentJobsTest extends CarsTest {

    /** A driver with the car 鄂A12345 and the licence; the violation screen picks rows and opens the payment screen. */
    private static Intent dealIntent(String account, int... rows) {
        String userid = login(account);
        // The car is bound as default ("1"), and the licence number is both bound on the backend
        // and stored in the app's preferences under "jszh".
        addCar(userid, PLATE, "1");
        bindLicence(userid);
        com.eltalia.Utils.ShareUtil.putString(RuntimeEnvironment.getApplication(), "jszh", LICENCE);
        // The garage row from the store goes in as the "map" extra, the same shape the garage list
        // hands over.
        Intent fromGarage = intent(ViolationNewListCurrentActivity.class).putExtra("map", garageRow(userid, PLATE));
        ViolationNewListCurrentActivity current = start(ViolationNewListCurrentActivity.class, fromGarage);
        ListView list = current.findViewById(R.id.current_listview);
        // The adapter is null until the first load, so it is checked before the count.
        waitFor("the current violations", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        for (int row : rows) {
            // Rows are positions in the list; each is selected by clicking its rl layout, and row
            // 0 with row 1 are 200 and 150 yuan.
            listRow(list, row).findViewById(R.id.rl).performClick();
        }
        current.findViewById(R.id.current_btn).performClick();
        return awaitStarted(current, "the payment screen");
    }

    private static ViolationDealActivity deal(Intent intent) {
        ViolationDealActivity deal = start(ViolationDealActivity.class, intent);
        // Waiting for the queryDKQ request and then settling makes the coupon count and amount
        // shown before the tests read them.
        waitFor("the coupon count", () -> server.requests().contains("/wzcx/app/queryDKQ.shtml"));
        settle();
        return deal;
    }

    private static Row lastOrder(String account) {
        List<Row> mine = server.store().table("orders").where("userid", server.store().userByAccount(account).s("userid"));
        // The last row in store order is taken as the newest order; null when the user has none.
        return mine.isEmpty() ? null : mine.get(mine.size() - 1);
    }

    /** Clicks pay and returns the cashier's Intent (started for a result). */
    private static Intent toCashier(ViolationDealActivity deal) {
        deal.findViewById(R.id.bt_toPay).performClick();
        Intent cashier = awaitStarted(deal, "the cashier");
        assertEquals(PayActivity.class.getName(), cashier.getComponent().getClassName());
        return cashier;
    }

    @Test
    public void payFinesWithACouponMakesTheOrderAndOpensTheCashier() {
        Intent dealIntent = dealIntent("couponpayer", 0, 1); // 200 + 150 yuan
        String userid = server.store().userByAccount("couponpayer").s("userid");
        server.dispatch("/ticket/app/conversionTicket.shtml", java.util.Map.of("token", Constants.token,
                "msg", "{\"userid\":\"" + userid + "\",\"code\":\"CZT2024\"}")); // a 10-yuan coupon redeemed earlier
        ViolationDealActivity deal = deal(dealIntent);
        assertEquals("1张可用", text(deal, R.id.tv_couponCount));
        assertEquals("350", text(deal, R.id.tvRealPay));

        deal.findViewById(R.id.layout_coupon).performClick();
        Intent pick = nextStarted(deal);
        // The coupon picker receives the amount due as "je".
        assertEquals("350", pick.getStringExtra("je"));
        UseCouponsActivity coupons = start(UseCouponsActivity.class, pick);
        ListView list = coupons.findViewById(R.id.coupon_list);
        waitFor("the usable coupons", () -> list.getAdapter().getCount() > 2); // refresh header, coupon, footer
        listRow(list, 1).performClick();
        coupons.getRightView().performClick(); // 确定
        // With RESULT_OK and the picker's Intent the 10-yuan coupon comes off: 350 - 10 shows as
        // "340.0", while the cashier later gets "340".
        shadowOf(deal).receiveResult(pick, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        assertEquals("340.0", text(deal, R.id.tvRealPay));

        Intent cashier = toCashier(deal);
        Row order = lastOrder("couponpayer");
        assertEquals(order.s("ordernumber"), cashier.getStringExtra("orderID"));
        assertEquals("wzzf", cashier.getStringExtra("payType"));
        assertEquals("340", cashier.getStringExtra("money"));
        // The order records deducttype "dkq" and both violation keys, and the coupon row is marked
        // used "1".
        assertEquals("dkq", order.s("deducttype"));
        assertEquals(2, ((List<?>) order.get("keys")).size());
        assertEquals("1", server.store().table("coupons").first("userid", userid).s("used"));
    }

    @Test
    public void coinsAreDeductedOnlyAfterTheGesturePasswordAndComeBackWhenTheOrderIsCancelled() {
        Intent dealIntent = dealIntent("coinpayer", 0);
        Row user = server.store().userByAccount("coinpayer");
        user.put("xb", "50");
        user.put("gesturePass", "0125");
        // The balance of 50 is set both on the user row and as the "xb" extra the deal screen
        // reads.
        dealIntent.putExtra("xb", "50");
        ViolationDealActivity deal = deal(dealIntent);
        ((CheckBox) deal.findViewById(R.id.cb_moblie)).setChecked(true);
        // Each click moves one coin: five clicks take the 200-yuan fine to 195 and the remaining
        // coins from 50 to 45.
        for (int i = 0; i < 5; i++) {
            deal.findViewById(R.id.mobile_add).performClick();
        }
        assertEquals("195", text(deal, R.id.tvRealPay));
        assertEquals("45", text(deal, R.id.tv_mobileScore));

        deal.findViewById(R.id.bt_toPay).performClick();
        Intent gesture = awaitStarted(deal, "the gesture password");
        assertEquals("4", gesture.getStringExtra("gesturesPassword"));
        // Paying with coins opens the gesture password first, and no order exists until it is
        // verified.
        assertTrue(server.store().table("orders").where("userid", user.s("userid")).isEmpty());
        GesturesPasswordActivity password = start(GesturesPasswordActivity.class, gesture);
        draw(password.findViewById(R.id.lockPatternView), 0, 1, 2, 5);
        waitFor("the verified password", password::isFinishing);
        assertEquals(1213, shadowOf(password).getResultCode());
        // The password screen's result code 1213 is passed back unchanged, and only then is the
        // order made.
        shadowOf(deal).receiveResult(gesture, 1213, shadowOf(password).getResultIntent());

        Intent cashierIntent = awaitStarted(deal, "the cashier");
        assertEquals("195", cashierIntent.getStringExtra("money"));
        Row order = lastOrder("coinpayer");
        assertEquals("xb", order.s("deducttype"));
        // The order records deducttype "xb", and the user's coins are already down to 45.
        assertEquals("45", user.s("xb"));
        shadowOf(deal).receiveResult(cashierIntent, Activity.RESULT_OK, new Intent().putExtra("orderID", order.s("ordernumber")));
        assertEquals("5", nextStarted(deal).getStringExtra("deductamount")); // the success screen tells the coins used

        // The cashier is started from the same Intent to test giving up: back and then 确定 cancel
        // the order, the coins return to 50 and the result is RESULT_CANCELED.
        PayActivity cashier = start(PayActivity.class, cashierIntent);
        cashier.findViewById(R.id.ll_basetitle_back).performClick();
        tapInDialog("确定"); // give up paying
        waitFor("the cancelled order", () -> "2".equals(order.s("status")));
        assertEquals("50", user.s("xb"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cashier).getResultCode());
    }

    /** Draws a pattern over the cells (row * 3 + column) of the lock view. */
    static void draw(LockPatternView view, int... cells) {
        // A view that was never laid out is sized 900 by 900, so each of the nine cells is 300 px
        // square.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 900, 900);
        }
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Each point is a cell centre; cell 5 gives column 5 % 3 = 2, x = 300 * 2.5 = 750, and
            // row 5 / 3 = 1, y = 450.
            float x = view.getWidth() / 3f * (cells[i] % 3 + 0.5f);
            float y = view.getHeight() / 3f * (cells[i] / 3 + 0.5f);
            // The first point is a DOWN and the rest are MOVEs 10 ms apart; an UP at the last
            // point 5 ms later ends the pattern.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, x, y, 0));
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10 + 5, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    @Test
    public void cashierUnionPayAnswersUnpaidThenPaidAndTheSuccessScreenOffersTheRedPacket() {
        Intent dealIntent = dealIntent("unionpayer", 0);
        ViolationDealActivity deal = deal(dealIntent);
        Intent cashierIntent = toCashier(deal);
        Row order = lastOrder("unionpayer");
        PayActivity cashier = start(PayActivity.class, cashierIntent);
        // The fine cashier hides rg_alipay, so only the other payment choices can be picked.
        assertEquals(View.GONE, cashier.findViewById(R.id.rg_alipay).getVisibility()); // fines take bank cards only

        cashier.findViewById(R.id.rg_unionpay).performClick();
        cashier.findViewById(R.id.zhifu).performClick();
        waitFor("the card picker", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // pop_rl1 in the card picker opens the add-card screen, whose result is handed back to the
        // cashier.
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_rl1).performClick(); // add a card
        Intent addCard = nextStarted(cashier);
        BandCardActivity band = start(BandCardActivity.class, addCard);
        ((EditText) band.findViewById(R.id.band_et)).setText("6222020200112233445");
        band.findViewById(R.id.band_pay).performClick();
        shadowOf(cashier).receiveResult(addCard, Activity.RESULT_OK, shadowOf(band).getResultIntent());

        // The request count is taken first so the check only looks at this attempt: an unpaid
        // answer must not reach payConfirm and leaves the status at "0".
        int asked = server.requests().size();
        payWithUnionPay(cashier, false);
        waitFor("the unpaid answer", () -> "支付失败！".equals(latestToast()));
        assertEquals("0", order.s("status"));
        assertFalse(server.requests().subList(asked, server.requests().size()).contains("/pay/app/payConfirm.shtml"));

        cashier.findViewById(R.id.zhifu).performClick(); // the saved card this time
        // The second attempt picks the saved card, so the dialog's list must hold exactly one
        // card.
        waitFor("the saved card", () -> {
            ListView cards = ShadowDialog.getLatestDialog().findViewById(R.id.pay_lv);
            return cards.getAdapter() != null && cards.getAdapter().getCount() == 1;
        });
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.pay_lv)).performItemClick(null, 0, 0);
        payWithUnionPay(cashier, true);
        waitFor("the paid order", cashier::isFinishing);
        assertEquals("1", order.s("status"));

        shadowOf(deal).receiveResult(cashierIntent, Activity.RESULT_OK, shadowOf(cashier).getResultIntent());
        // Handing the paid result to the deal screen starts the success screen with the order
        // number.
        Intent done = nextStarted(deal);
        assertEquals(DealSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(order.s("ordernumber"), done.getStringExtra("orderNumber"));
        DealSuccessActivity success = start(DealSuccessActivity.class, done);
        waitFor("the red packet", () -> ShadowDialog.getLatestDialog() != null
                && viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "获得10个红包") != null);
        tapInDialog("查看红包");
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        // After 查看红包 the share popup shows, the order's rpkId matches Constants.REDPAGERID, and
        // the violation appears in the handled table.
        assertEquals(order.s("rpkId"), Constants.REDPAGERID);
        assertNotNull(server.store().table("handled").first("dzjcxh", "4201000000000001"));
    }

    /** The bank's pay screen opens for the payment just made; test code may make it answer paid. */
    private static void payWithUnionPay(PayActivity cashier, boolean paid) {
        // The bank screen's Intent is awaited before any answer is arranged.
        Intent bank = awaitStarted(cashier, "the UnionPay screen");
        if (paid) {
            // The newest payment of the order is marked paid, and resultForTests is set before the
            // bank screen is built below.
            List<String> payments = server.paymentsOf(cashier.getIntent().getStringExtra("orderID"));
            server.setPaymentPaid(payments.get(payments.size() - 1));
            com.unionpay.uppay.PayActivity.resultForTests = "success";
        }
        // setup runs the bank screen's whole start, and its result code and Intent go back to the
        // cashier.
        Activity screen = Robolectric.buildActivity(com.unionpay.uppay.PayActivity.class, bank).setup().get();
        shadowOf(cashier).receiveResult(bank, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void cashierWeChatPayIsConfirmedWhenTheWeChatCallbackSendsItsBroadcast() {
        Intent dealIntent = dealIntent("wechatpayer", 1);
        ViolationDealActivity deal = deal(dealIntent);
        Intent cashierIntent = toCashier(deal);
        Row order = lastOrder("wechatpayer");
        // payType becomes "dszf" on both the Intent and the order row, so the cashier offers
        // WeChat Pay.
        cashierIntent.putExtra("payType", "dszf"); // a payment that offers WeChat Pay
        order.put("payType", "dszf");
        PayActivity cashier = start(PayActivity.class, cashierIntent);
        cashier.findViewById(R.id.rg_wechat).performClick();
        cashier.findViewById(R.id.zhifu).performClick();
        waitFor("the payment", () -> !server.paymentsOf(order.s("ordernumber")).isEmpty());
        settle();
        // The payment must exist before it can be marked paid, and it has to be paid before the
        // callback arrives.
        server.setPaymentPaid(server.paymentsOf(order.s("ordernumber")).get(0));

        WXPayEntryActivity callback = start(WXPayEntryActivity.class, intent(WXPayEntryActivity.class));
        PayResp resp = new PayResp();
        resp.errCode = 0;
        // An errCode of 0 has to close the cashier with RESULT_OK and leave the order paid as "1".
        callback.onResp(resp);
        waitFor("the confirmed payment", cashier::isFinishing);
        assertEquals("1", order.s("status"));
        assertEquals(Activity.RESULT_OK, shadowOf(cashier).getResultCode());
    }

    @Test
    public void cashierCountdownEndsInATimeoutThatCancelsTheOrder() {
        Intent dealIntent = dealIntent("latepayer", 1);
        ViolationDealActivity deal = deal(dealIntent);
        // A "time" of "1" shortens the countdown so it ends within the test.
        Intent cashierIntent = toCashier(deal).putExtra("time", "1");
        Row order = lastOrder("latepayer");
        PayActivity cashier = start(PayActivity.class, cashierIntent);
        waitFor("the countdown to end", () -> "0".equals(text(cashier, R.id.tv_1sec)) && !cashier.timesup);
        cashier.findViewById(R.id.rg_unionpay).performClick();
        cashier.findViewById(R.id.zhifu).performClick();
        // Paying after the countdown shows the timeout dialog, whose 确定 cancels the order and
        // closes the cashier.
        assertNotNull(viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "订单已超时！请重新支付！"));
        tapInDialog("确定");
        waitFor("the cancelled order", () -> "2".equals(order.s("status")));
        assertTrue(cashier.isFinishing());
    }

    @Test
    public void handlingRecordsListTheOrderAndItsDetailCancelsIt() {
        Intent dealIntent = dealIntent("recorder", 1);
        ViolationDealActivity deal = deal(dealIntent);
        toCashier(deal);
        Row order = lastOrder("recorder");

        PayRecordAcitvity records = start(PayRecordAcitvity.class, intent(PayRecordAcitvity.class).putExtra("hphm", PLATE));
        ListView list = records.findViewById(R.id.listview);
        waitFor("the records", () -> list.getAdapter().getCount() > 2);
        list.performItemClick(null, 1, 1); // below the refresh header
        Intent open = nextStarted(records);
        assertEquals(order.s("ordernumber"), open.getStringExtra("ordernumber"));
        // The records screen passes the ordernumber and the description "待支付" for an unpaid order
        // to the detail screen.
        assertEquals("待支付", open.getStringExtra("orderDesc"));
        PayDetailRecordAcitvity detail = start(PayDetailRecordAcitvity.class, open);
        waitFor("the detail", () -> ((ListView) detail.findViewById(R.id.listview)).getAdapter() != null);

        detail.findViewById(R.id.btn1).performClick(); // 取消订单
        // The cancel reply toast comes before the check that the order row is "2".
        waitFor("the cancel reply", () -> "订单取消成功！".equals(latestToast()));
        assertEquals("2", order.s("status"));
    }

    @Test
    public void paymentRecordsScreenOpensWithItsList() {
        PaymentRecordsActivity records = start(PaymentRecordsActivity.class, intent(PaymentRecordsActivity.class));
        assertNotNull(viewWithText(records.getWindow().getDecorView(), "支付记录"));
        // The records screen uses XListView, which the pull test below relies on.
        assertTrue(records.findViewById(R.id.listview) instanceof com.eltalia.ui.common.XListView);
    }

    @Test
    public void pullingThePaymentRecordsDownRefreshesAndFoldsTheHeaderAwayInsteadOfOverflowingTheStack() {
        PaymentRecordsActivity records = start(PaymentRecordsActivity.class, intent(PaymentRecordsActivity.class));
        com.eltalia.ui.common.XListView list = records.findViewById(R.id.listview);
        // Each event time is t plus the y position, so the pull moves 100 px every 100 ms from y
        // 300 to 1200.
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        for (int y = 300; y <= 1200; y += 100) { // a slow pull down from the top of the list
            list.onTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 300, y, 0));
        }
        list.onTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 300, 1200, 0));
        settle();
        // After the release and settle the header has folded back to a visible height of 0.
        assertEquals(0, list.mHeaderView.getVisiableHeight());
    }
}
