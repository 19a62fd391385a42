/*
 * Checks how push messages reach screens and how coins are recharged. The push tests feed a
 * message in three ways: by a jump screen's intent extra, by a direct call to the broadcast
 * receiver, or as a sticky EventBus string. Each then reads which screen the app starts next. The
 * recharge tests go from the coin ledger to the recharge screen, get an SMS code stored by the
 * test backend and work the points dialog, with two helpers sharing those steps. Shared state a
 * test changes (the sticky event, the connection flag and channel, the backend's recharge switch)
 * is reset in finally.
 */
package com.eltalia.circle;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.eltalia.BackendTest;
import com.eltalia.R;
import com.eltalia.Ui.Main.MyReceiver;
import com.eltalia.Ui.Main.activity.main.StartAnimActivity;
import com.eltalia.Ui.Main.coreCurrency.MyCoreCurrencyActivity;
import com.eltalia.Ui.imchart.activity.MyNearestContacActivity;
import com.eltalia.Utils.APP;
import com.eltalia.lichenqi_activity.HuaWeiJumpActivity;
import com.eltalia.lichenqi_activity.XiaoMiJumpActivity;
import com.eltalia.lichenqi_activity.XinBiChongZhiActivity;
import com.eltalia.lichenqi_activity.XinFriendDetailActivity;
import com.eltalia.netty.NettyConnectionClient;
import com.eltalia.server.Row;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


import static com.eltalia.circle.CircleJobTest.frames;
import static com.eltalia.circle.CircleJobTest.postOf;
import static com.eltalia.circle.CircleJobTest.userid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening the app from a Huawei or Xiaomi push; recharging coins with carrier points. */
public class PushAndCoinJobTest extends BackendTest {

    /**
     * Given a post id, the jump screen looks the post up, opens the post detail with its id, text
     * and author, and finishes. For an id with no post it shows the deleted notice and opens
     * nothing.
     */
    @Test
    public void xiaomiPushOpensTheFriendsPostOrSaysItIsGone() {
        addUser("pushed", "13800000081", "pw81");
        addUser("author", "13800000082", "pw82");
        String mid = postOf("author", "周末去钓鱼");
        signIn("pushed", "pw81");

        XiaoMiJumpActivity jump = start(XiaoMiJumpActivity.class, intent(XiaoMiJumpActivity.class).putExtra("mid", mid));
        Intent[] next = new Intent[1];
        // A one-element array lets the lambda keep the intent it polled, and waitFor retries until
        // the screen has started something.
        waitFor("the post", () -> (next[0] = nextStarted(jump)) != null);
        assertEquals(XinFriendDetailActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(mid, next[0].getStringExtra("mid"));
        assertEquals("周末去钓鱼", next[0].getStringExtra("content"));
        assertEquals(userid("author"), next[0].getStringExtra("userid"));
        assertTrue(jump.isFinishing());

        XiaoMiJumpActivity gone = start(XiaoMiJumpActivity.class, intent(XiaoMiJumpActivity.class).putExtra("mid", "999"));
        waitFor("the notice", () -> "该帖子已被删除".equals(latestToast()));
        assertNull(nextStarted(gone));
    }

    @Test
    public void jpushFriendsPostNoticeTappedWhileTheAppRunsOpensTheJumpScreen() {
        Application app = RuntimeEnvironment.getApplication();
        runningTask(StartAnimActivity.class);
        // The inner message is a JSON string nested as the othercontent value, so each of its
        // quotes is escaped. For example, {"mId":"7"} becomes {\"mId\":\"7\"} inside the outer
        // object.
        String inner = "{\"msgType\":\"xyq_detail\",\"mId\":\"7\"}";
        new MyReceiver().onReceive(app, new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra(
                "cn.jpush.android.EXTRA", "{\"msgtype\":\"1\",\"othercontent\":\"" + inner.replace("\"", "\\\"") + "\"}"));
        // The started intent is read from the application's shadow, since no activity of this test
        // launched it.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(XiaoMiJumpActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("7", page.getStringExtra("mid"));
    }

    @Test
    public void huaweiPushOpensTheFriendsPostAndAChatMessageOpensRecentContacts() {
        addUser("hw", "13800000083", "pw83");
        addUser("hwauthor", "13800000084", "pw84");
        String mid = postOf("hwauthor", "新路线");
        start(StartAnimActivity.class, intent(StartAnimActivity.class)); // the app has been started
        signIn("hw", "pw83");
        Uri click = Uri.parse("eltalia://com.eltalia/push?action=open");
        try {
            // the push SDK hands the message over before the notification's link opens the screen
            EventBus.getDefault().postSticky("[{\"msgtype\":\"9\",\"othercontent\":\"{\\\"mId\\\":\\\"" + mid + "\\\"}\"}]");
            HuaWeiJumpActivity jump = start(HuaWeiJumpActivity.class, new Intent(Intent.ACTION_VIEW, click));
            Intent[] next = new Intent[1];
            waitFor("the post", () -> (next[0] = nextStarted(jump)) != null);
            assertEquals(XinFriendDetailActivity.class.getName(), next[0].getComponent().getClassName());
            assertEquals(mid, next[0].getStringExtra("mid"));
            // Opening from this push also brings the user online on the long connection, both in
            // the app's flag and on the server.
            waitFor("the user online", () -> "1".equals(APP.getNettyFlag()) && server.im().online(userid("hw")));

            // An empty msgtype with baseMsgtype 122, the chat message code, opens the recent
            // contacts instead of a post.
            EventBus.getDefault().postSticky("[{\"msgtype\":\"\",\"baseMsgtype\":\"122\"}]");
            HuaWeiJumpActivity chat = start(HuaWeiJumpActivity.class, new Intent(Intent.ACTION_VIEW, click));
            assertEquals(MyNearestContacActivity.class.getName(), nextStarted(chat).getComponent().getClassName());
        } finally {
            // Otherwise the sticky event outlives the test and would reach the next screen that
            // registers for String.
            EventBus.getDefault().removeStickyEvent(String.class);
            APP.setNettyFlag("0"); // so that closing does not reconnect
            // The static channel future is null when no connection was made. Closing waits, so the
            // socket is gone before the next test.
            if (NettyConnectionClient.channelFuture != null) {
                NettyConnectionClient.channelFuture.channel().close().awaitUninterruptibly();
            }
        }
    }

    /** Has the carrier send its SMS code to the phone on the recharge screen; returns the code. */
    private static String smsCode(XinBiChongZhiActivity recharge, String phone) {
        server.store().table("operatorCodes").removeIf(r -> r.s("phone").equals(phone)); // one sent in an earlier test
        ((EditText) recharge.findViewById(R.id.et_phone)).setText(phone);
        recharge.findViewById(R.id.tv_get_code).performClick();
        // Both the stored code and the toast must appear, which shows the code was sent and the
        // screen handled the answer.
        waitFor("the SMS code", () -> server.store().table("operatorCodes").first("phone", phone) != null
                && "验证码已发送到您手机，请注意查收".equals(latestToast()));
        return server.store().table("operatorCodes").first("phone", phone).s("code");
    }

    /** The points dialog, once the recharge screen shows it. */
    private static DialogFragment pointsDialog(XinBiChongZhiActivity recharge) {
        DialogFragment[] amount = new DialogFragment[1];
        waitFor("the points dialog", () -> {
            // Settling inside each attempt runs pending main-thread work, so a fragment added by a
            // click becomes visible to getFragments.
            settle();
            // If several DialogFragments are present, the last one in the manager's list is kept.
            for (android.support.v4.app.Fragment f : recharge.getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment) amount[0] = (DialogFragment) f;
            }
            return amount[0] != null;
        });
        return amount[0];
    }

    @Test
    public void rechargeCoinsWithCarrierPointsAndTheBlockedState() {
        addUser("coins", "13800000085", "pw85");
        signIn("coins", "pw85");
        MyCoreCurrencyActivity ledger = start(MyCoreCurrencyActivity.class, intent(MyCoreCurrencyActivity.class));
        // Waits for the ledger request, then settles so its answer is applied before the recharge
        // button is clicked.
        waitFor("the ledger", () -> server.requests().contains("/personal/app/listXbByPage.shtml"));
        settle();
        ledger.findViewById(R.id.tv_attention).performClick();
        Intent open = nextStarted(ledger);
        assertEquals(XinBiChongZhiActivity.class.getName(), open.getComponent().getClassName());

        XinBiChongZhiActivity recharge = start(XinBiChongZhiActivity.class, open);
        String sms = smsCode(recharge, "13800000000");

        ((EditText) recharge.findViewById(R.id.et_yzm)).setText("000000".equals(sms) ? "111111" : "000000");
        recharge.findViewById(R.id.tv_go_chongzhi).performClick();
        assertEquals("您输入的验证码和获取的验证码不一致", latestToast());

        ((EditText) recharge.findViewById(R.id.et_yzm)).setText(sms);
        recharge.findViewById(R.id.tv_go_chongzhi).performClick();
        android.app.Dialog d = pointsDialog(recharge).getDialog();
        d.findViewById(R.id.tv_add).performClick();
        d.findViewById(R.id.tv_add).performClick();
        // Two increments lead to the amount shown here and, after confirming, to two coins.
        assertEquals("4800分", ((android.widget.TextView) d.findViewById(R.id.jifen)).getText().toString());
        d.findViewById(R.id.tv_sure).performClick();
        // The screen finishes once the recharge is answered and hands the number of coins back in
        // duihuanNum.
        waitFor("the recharge", recharge::isFinishing);
        assertEquals("2", server.store().userByAccount("coins").s("xb"));
        assertEquals("2", org.robolectric.Shadows.shadowOf(recharge).getResultIntent().getStringExtra("duihuanNum"));

        server.data().put("xbRecharge", "0"); // the exchange is switched off
        try {
            MyCoreCurrencyActivity blocked = start(MyCoreCurrencyActivity.class, intent(MyCoreCurrencyActivity.class));
            settle();
            frames();
            blocked.findViewById(R.id.tv_attention).performClick();
            assertEquals("服务升级中,暂时不能兑换", latestToast());
            // With the switch off, the ledger shows a notice and opens no recharge screen.
            assertNull(nextStarted(blocked));
        } finally {
            server.data().put("xbRecharge", "1");
        }
    }

    @Test
    public void thePointsDialogClosesInsteadOfCrashingWhenItsScreenIsRecreated() {
        addUser("turn85", "13800000086", "pw86");
        signIn("turn85", "pw86");
        ActivityController<XinBiChongZhiActivity> screen =
                Robolectric.buildActivity(XinBiChongZhiActivity.class, intent(XinBiChongZhiActivity.class)).setup();
        XinBiChongZhiActivity recharge = screen.get();
        ((EditText) recharge.findViewById(R.id.et_yzm)).setText(smsCode(recharge, "13800000000"));
        recharge.findViewById(R.id.tv_go_chongzhi).performClick();
        pointsDialog(recharge);
        screen.recreate(); // as on turning the phone
        settle();
        // the screen's listener that fills the dialog and answers its buttons can't be kept over the re-creation
        assertTrue(screen.get().getSupportFragmentManager().getFragments().isEmpty());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        screen.close();
    }
}
