/*
 * Drives the decision-letter, coupon and membership-card screens end to end against the in-process
 * backend: each test signs a fresh user in with login, works the screens by clicks, and then
 * checks both what the screens show and what the backend store holds. The letter tests either go
 * from search to list, deal screen and cashier, or make an order directly through server.dispatch
 * and cancel it from the record detail. The tests read and change store rows directly, at times
 * while a screen is open, to steer what the backend answers next.
 */
package com.eltalia.cars;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.eltalia.R;
import com.eltalia.Ui.Main.MyCouponActivity;
import com.eltalia.Ui.Main.UseRuleActivity;
import com.eltalia.Ui.Main.activity.main.MyCardVoucherActivity;
import com.eltalia.Ui.Main.activity.main.PayActivity;
import com.eltalia.Ui.Main.jds.DecisionActivity;
import com.eltalia.Ui.Main.jds.DecisionDealActivity;
import com.eltalia.Ui.Main.jds.DecisionDetailRecordActivity;
import com.eltalia.Ui.Main.jds.DecisionListActivity;
import com.eltalia.Ui.Main.jds.DecisionRecordActivity;
import com.eltalia.Utils.Constants;
import com.eltalia.server.Row;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Decision letters and coupons. */
public class DecisionCouponJobsTest extends CarsTest {
    /**
     * The letter number is typed into the search, and the payment test expects the order's keys to
     * be exactly this one number.
     */
    private static final String LETTER = "420100000000888";

    @Test
    public void lookUpADecisionLetterPickItAndPay() {
        String userid = login("letterpayer");
        DecisionActivity search = start(DecisionActivity.class, intent(DecisionActivity.class)); // the home tile
        search.findViewById(R.id.cb_decision).performClick();
        ((EditText) search.findViewById(R.id.et_number)).setText(LETTER);
        search.findViewById(R.id.bt_commit).performClick();
        Intent found = awaitStarted(search, "the letters");
        // The search screen hands its matches to the list screen in a serializable "list" extra;
        // this letter must give exactly one.
        assertEquals(1, ((List<?>) found.getSerializableExtra("list")).size());

        DecisionListActivity letters = start(DecisionListActivity.class, found);
        // Row 0 is selected through its rl layout before current_btn is clicked, and the deal
        // screen receives the holder's name as "whom".
        listRow(letters.findViewById(R.id.current_listview), 0).findViewById(R.id.rl).performClick();
        letters.findViewById(R.id.current_btn).performClick();
        Intent dealIntent = nextStarted(letters);
        assertEquals("张三", dealIntent.getStringExtra("whom"));
        DecisionDealActivity deal = start(DecisionDealActivity.class, dealIntent);
        assertEquals("200.0", text(deal, R.id.tvRealPay));
        // Inserting a jdsPaid row while the deal screen is already open makes the letter paid
        // after it was shown, so the first order is refused with a toast that names the letter.
        Row paidMeanwhile = server.store().table("jdsPaid").insert(Row.of("jdsbh", LETTER));
        deal.findViewById(R.id.bt_toPay).performClick();
        waitFor("the refused order", () -> ("决定书" + LETTER + "已缴款").equals(latestToast()));
        assertTrue(deal.findViewById(R.id.bt_toPay).isEnabled()); // the user can order again
        // The row returned by insert is kept so exactly that row can be removed, which lets the
        // second click go through to the cashier.
        server.store().table("jdsPaid").remove(paidMeanwhile);
        deal.findViewById(R.id.bt_toPay).performClick();

        Intent cashier = awaitStarted(deal, "the cashier");
        assertEquals(PayActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("wzjdszf", cashier.getStringExtra("payType"));
        // The order is found by the cashier's orderID extra; its amount is "200" here while the
        // deal screen showed "200.0", so the two are formatted differently.
        Row order = server.store().table("orders").first("ordernumber", cashier.getStringExtra("orderID"));
        assertEquals(userid, order.s("userid"));
        assertEquals(List.of(LETTER), order.get("keys"));
        assertEquals("200", order.s("payamount"));
    }

    @Test
    public void decisionRecordsListAnOrderWhoseDetailCancelsIt() {
        String userid = login("letterrecords");
        // The order is made by calling the addWzclJds endpoint with the signed-in token and a JSON
        // msg listing the letter; the reply's object is read as a map whose ordernumber locates
        // the stored row.
        Map<String, Object> made = (Map<String, Object>) server.dispatch("/wzclJds/app/addWzclJds.shtml", Map.of(
                "token", Constants.token, "msg", "{\"userid\":\"" + userid + "\",\"jdsbhList\":[\"" + LETTER
                        + "\"],\"deducttype\":\"n\"}")).object;
        Row order = server.store().table("orders").first("ordernumber", made.get("ordernumber"));

        DecisionRecordActivity records = start(DecisionRecordActivity.class, intent(DecisionRecordActivity.class));
        ListView list = records.findViewById(R.id.listview);
        // More than two items means at least one record besides the header and footer rows, so
        // position 1 is the first record.
        waitFor("the records", () -> list.getAdapter().getCount() > 2);
        list.performItemClick(null, 1, 1); // below the refresh header
        Intent open = nextStarted(records);
        assertEquals(order.s("ordernumber"), open.getStringExtra("ordernumber"));
        DecisionDetailRecordActivity detail = start(DecisionDetailRecordActivity.class, open);
        waitFor("the detail", () -> ((ListView) detail.findViewById(R.id.listview)).getAdapter() != null);
        detail.findViewById(R.id.btn1).performClick(); // 取消订单
        // The order row is live, so the wait polls it until its status is "2", which the test
        // takes as cancelled.
        waitFor("the cancelled order", () -> "2".equals(order.s("status")));
    }

    @Test
    public void redeemACouponCodeAndSeeItListed() {
        String userid = login("couponkeeper");
        MyCouponActivity coupons = start(MyCouponActivity.class, intent(MyCouponActivity.class)); // the side menu
        coupons.findViewById(R.id.btNoUse).performClick();
        ((EditText) coupons.findViewById(R.id.et_privilegeCode)).setText("czt2024");
        coupons.findViewById(R.id.btGet).performClick();
        ListView list = coupons.findViewById(R.id.coupon_list);
        waitFor("the new coupon", () -> list.getAdapter().getCount() == 2); // the coupon and the footer
        Row coupon = server.store().table("coupons").first("userid", userid);
        // The redeemed code gives the user a single coupon row whose yhqje is "10".
        assertEquals("10", coupon.s("yhqje"));

        ((EditText) coupons.findViewById(R.id.et_privilegeCode)).setText("CZT2024");
        // The same code in capitals must be refused as already used and leave the user with one
        // coupon, so redemption ignores letter case.
        coupons.findViewById(R.id.btGet).performClick();
        waitFor("the refusal", () -> "该兑换码已使用".equals(latestToast()));
        assertEquals(1, server.store().table("coupons").where("userid", userid).size());

        coupons.getRightView().performClick(); // 使用规则
        // The title bar's right view starts the rules screen, whose image must be set.
        UseRuleActivity rules = start(UseRuleActivity.class, nextStarted(coupons));
        assertNotNull(((android.widget.ImageView) rules.findViewById(R.id.ivRule)).getDrawable());
    }

    @Test
    public void myCardsListTheMembershipCardAndOpenItsPage() {
        String userid = login("cardholder");
        // The card row is written to the store before the screen starts so that its first load
        // already includes the card.
        server.store().table("memberCards").insert(Row.of("userid", userid, "hyklxmc", "金卡会员", "jssj", "2030-01-01"));
        MyCardVoucherActivity cards = start(MyCardVoucherActivity.class, intent(MyCardVoucherActivity.class));
        RecyclerView list = cards.findViewById(R.id.recyclerView);
        waitFor("the card", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("金卡会员", String.valueOf(((android.widget.TextView) row(list, 0).findViewById(R.id.tv_huika)).getText()));
        // The coupon count reads "0" because this user has redeemed no coupon.
        assertEquals("0", text(cards, R.id.jsz_scoretip_more_kaquan));
        row(list, 0).findViewById(R.id.rl_xiaoxilirbiao).performClick();
        // Tapping the card starts the next screen with type "9".
        assertEquals("9", nextStarted(cards).getStringExtra("type"));
    }
}
