package com.eltalia.lawyer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.eltalia.BackendTest;
import com.eltalia.R;
import com.eltalia.Ui.Lawyer.ConsultActivity;
import com.eltalia.Ui.Lawyer.LawMainActivity;
import com.eltalia.Ui.Lawyer.ProblemActivity;
import com.eltalia.Ui.Lawyer.SelectActivity;
import com.eltalia.Ui.Main.activity.comm.UseCouponsActivity;
import com.eltalia.Ui.Main.activity.main.PayActivity;
import com.eltalia.Utils.Constants;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.server.Json;
import com.eltalia.server.Reply;
import com.eltalia.server.Row;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps of the lawyer jobs that several tests take (the program's own screens, in the program's order). */
abstract class LawyerJobs extends BackendTest {
    static final String QUESTION = "追尾事故对方全责，保险公司一直拖着不赔怎么办？";

    /** A new account (mobile may be "") signed in through the login screen; returns its user id. */
    static String newUser(String account, String mobile) {
        addUser(account, mobile, "secret1");
        signIn(account, "secret1");
        return ShareUtil.getString(RuntimeEnvironment.getApplication(), "userid");
    }

    static Row user(String userid) {
        return server.store().user(userid);
    }

    /** A 5-yuan coupon for lawyer consults. */
    static void giveCoupon(String uid) {
        synchronized (server.store()) {
            server.store().table("coupons").insert(Row.of("userid", uid, "yhqm", "LS5-" + uid, "yhqje", "5", "yhlx", "1",
                    "zhkz", "", "zddk", "5", "rangeCode", "律师咨询", "lqsj", "2026-01-01", "gqsj", "2099-12-31",
                    "ticket_flag", "1", "zls_flag", "1", "type", "2", "used", "0"));
        }
    }

    /** Opens the coupon list from the given view, taps the first coupon and confirms. */
    static void toggleCoupon(ConsultActivity consult, int opener) {
        consult.findViewById(opener).performClick();
        Intent pick = awaitStarted(consult);
        UseCouponsActivity coupons = start(UseCouponsActivity.class, pick);
        ListView list = coupons.findViewById(R.id.coupon_list);
        waitFor("my coupon", () -> list.getAdapter().getCount() > 2); // refresh header, coupon, footer
        listRow(list, 1).performClick();
        coupons.getRightView().performClick(); // 确定
        shadowOf(consult).receiveResult(pick, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
    }

    /** Lawyer services as the car-insurance page's findLawyer bridge opens them (this logs into the cloud IM). */
    static LawMainActivity openLawyerServices() {
        LawMainActivity main = start(LawMainActivity.class, intent(LawMainActivity.class));
        waitFor("the lawyer ads", () -> server.requests().contains("/lawyerBasic/app/queryLawyerGG.shtml"));
        settle();
        return main;
    }

    /** The Intent that the screen starts next (waits for the network). */
    static Intent awaitStarted(Activity from) {
        final Intent[] started = new Intent[1];
        waitFor("a screen started by " + from.getClass().getSimpleName(), () -> (started[0] = nextStarted(from)) != null);
        return started[0];
    }

    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent i = awaitStarted(from);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return start(screen, i);
    }

    static void clickRow(RecyclerView rv, int position) {
        rowView(rv, position).performClick();
    }

    /** The laid-out row of an adapter position. */
    static View rowView(RecyclerView rv, int position) {
        waitFor("row " + position, () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > position);
        return row(rv, position);
    }

    /** Clicks the view showing the text in the dialog shown last. */
    static void clickInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog", d);
        View v = find(d.getWindow().getDecorView(), text);
        assertNotNull("\"" + text + "\" in the dialog", v);
        v.performClick();
        settle();
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Online consult: question type 交通事故, the question, then the price screen. */
    static ProblemActivity askQuestionScreen() {
        SelectActivity select = start(SelectActivity.class, intent(SelectActivity.class).putExtra("type", "1"));
        clickRow((RecyclerView) select.findViewById(R.id.recyclerView), 0);
        return next(select, ProblemActivity.class);
    }

    static void submitQuestion(ProblemActivity problem) {
        ((EditText) problem.findViewById(R.id.et_problem)).setText(QUESTION);
        problem.findViewById(R.id.bt_submit).performClick();
    }

    static ConsultActivity priceScreen() {
        ProblemActivity problem = askQuestionScreen();
        submitQuestion(problem);
        return next(problem, ConsultActivity.class);
    }

    /** Posts to the backend replacement as the signed-in user. */
    static Reply post(String path, Object... kv) {
        Map<String, Object> msg = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            msg.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        Map<String, String> form = new HashMap<>();
        form.put("token", Constants.token);
        form.put("msg", Json.write(msg));
        return server.dispatch(path, form);
    }

    /** As post; asserts success and returns the reply object. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> call(String path, Object... kv) {
        Reply r = post(path, kv);
        assertEquals(path + ": " + r.message, "1", r.code);
        return (Map<String, Object>) r.object;
    }

    /** A consultation in service (type "1" online, "2" phone), set up through the endpoints with a member's pre-paid order. */
    static String sessionOf(String userid, String type, String mobile) {
        server.store().table("memberCards").insert(Row.of("userid", userid, "hykh", "VIP" + userid, "jssj", "2099-12-31"));
        Map<String, Object> m = call("/lawyerBasic/app/matchingLawer.shtml", "type", type, "userId", userid,
                "questionType", "交通事故", "userTel", mobile);
        Object orderId = m.get("orderId");
        if ("1".equals(type)) {
            orderId = call("/lawyerBasic/app/addUserQuestion.shtml", "type", "1", "matchId", m.get("matchId"),
                    "userid", userid, "questionType", "交通事故", "questionContent", QUESTION).get("orderId");
        }
        server.store().table("memberCards").removeIf(c -> c.s("userid").equals(userid));
        return (String) call("/lawyerBasic/app/endOrder.shtml", "type", type, "userId", userid, "orderId", orderId)
                .get("sessionId");
    }

    /**
     * Pays at the cashier with Alipay: its stand-in answers unpaid ("支付失败") and the order stays unpaid;
     * then test code makes the provider answer paid and marks that payment paid on the backend replacement.
     */
    static void payUnpaidThenPaid(PayActivity pay, String orderId) {
        pay.findViewById(R.id.rg_alipay).performClick();
        pay.findViewById(R.id.zhifu).performClick();
        waitFor("the unpaid answer", () -> "支付失败".equals(latestToast()));
        assertEquals("0", Orders.status(orderId));
        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        paid.put("result", "");
        PayTask.resultForTests = paid;
        pay.findViewById(R.id.zhifu).performClick();
        long end = System.currentTimeMillis() + 15000;
        while (server.paymentsOf(orderId).size() < 2) { // the main looper is not run: the reply waits
            assertTrue("a second payment", System.currentTimeMillis() < end);
            sleep(20);
        }
        List<String> payments = server.paymentsOf(orderId);
        server.setPaymentPaid(payments.get(payments.size() - 1));
        waitFor("the paid answer", pay::isFinishing);
        assertEquals("1", Orders.status(orderId));
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static final class Orders {
        static String status(String orderId) {
            Row o = server.store().table("orders").first("ordernumber", orderId);
            return o == null ? null : o.s("status");
        }

        static Row of(String orderId) {
            return server.store().table("orders").first("ordernumber", orderId);
        }
    }

    static Row session(String sessionId) {
        return server.store().table("lawyerSessions").first("sessionId", sessionId);
    }

    static List<Row> orders(String userid) {
        return server.store().table("orders").where("userid", userid);
    }
}
