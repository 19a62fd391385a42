/*
 * Drives the app's start-up screens under Robolectric against the BackendTest backend. It covers
 * the guide pages, account, SMS-code, guest and WeChat logins, the weather splash, the ad splash,
 * and the older splash and login screens. Each test builds a screen, acts on its views, then polls
 * with waitFor until a toast, a stored SMS code or a started intent shows up, instead of asserting
 * at once. Tests share state through the app's preferences (ShareUtil and "user_info") and the
 * backend's store, which they fill before starting a screen. The older-screen tests point the
 * static CarApi.SERVER_IP_PORT at a local HttpServer and restore it when that server is closed.
 */
package com.eltalia.start;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.eltalia.BackendTest;
import com.eltalia.R;
import com.eltalia.Ui.Main.LoginActivity;
import com.eltalia.Ui.Main.activity.comm.WaitingActivity;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.Ui.Main.activity.main.StartAnimActivity;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.StringUtils;
import com.eltalia.Ui.Main.Fragment.BindMobilePhoneNumberActivity;
import com.eltalia.ui.main.AdvertisementActivity;
import com.eltalia.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.android.controller.ActivityController;

import com.eltalia.util.CarApi;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher, logging in (account, phone + SMS code, guest), the splash, binding a phone. */
public class StartJobTest extends BackendTest {

    @Test
    public void firstRunShowsGuidePagesAndTheLastOneOpensLogin() {
        // No version is stored yet under StartAnimActivity_true, so this first start shows the
        // guide pager instead of going straight to login.
        StartAnimActivity start = start(StartAnimActivity.class, intent(StartAnimActivity.class));
        ViewPager pager = start.findViewById(R.id.awesomepager);
        // The adapter has four pages, so index 3 is the last one.
        assertEquals(4, pager.getAdapter().getCount());
        // Passing false jumps to the page without the scroll animation, and settle then runs the
        // pending layout before the clicks.
        pager.setCurrentItem(3, false);
        settle();
        // Clicks every child the pager holds, not just the current one, because child order need
        // not follow page order; only the last page's click is expected to start LoginActivity.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
        }
        assertEquals(LoginActivity.class.getName(), nextStarted(start).getComponent().getClassName());
        // Finishing the guide stores the app's version code under this key, and the second start
        // below relies on it to skip the guide.
        assertEquals(StringUtils.getVersionCode(start), ShareUtil.getString(start, "StartAnimActivity_true"));

        // the next start skips the guide
        StartAnimActivity again = start(StartAnimActivity.class, intent(StartAnimActivity.class));
        assertEquals(LoginActivity.class.getName(), nextStarted(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        // The user is seeded with a correct password, so the login below fails only because of the
        // wrong password.
        addUser("driver2", "13800000002", "right2");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Without this click the screen stays in the phone-and-SMS mode that phoneAndSmsCodeLogsIn
        // uses with the same two fields.
        login.findViewById(R.id.login_qiehuan).performClick();
        ((EditText) login.findViewById(R.id.edit_login_name)).setText("driver2");
        ((EditText) login.findViewById(R.id.edit_login_pwd)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        waitFor("the error toast", () -> "账号或密码错误".equals(latestToast()));
        // After the error toast, no next screen may have been started.
        assertNull(nextStarted(login));
    }

    @Test
    public void phoneAndSmsCodeLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_login_name)).setText("13900000003");
        login.findViewById(R.id.button_yanzhengma).performClick();
        // The code request stores the code in the backend's smsCodes table under randomNum, and
        // the test reads it from there.
        waitFor("the SMS code", () -> server.store().table("smsCodes").first("mobile", "13900000003") != null);
        String code = server.store().table("smsCodes").first("mobile", "13900000003").s("randomNum");
        // Runs the main-thread work still pending from the code request before the code is typed
        // and the login is sent.
        settle();
        ((EditText) login.findViewById(R.id.edit_login_pwd)).setText(code);
        login.findViewById(R.id.btn_login).performClick();
        // This is a one-element array so the waitFor lambda, which can only capture effectively
        // final locals, can hand the started intent back out.
        Intent[] next = new Intent[1];
        waitFor("the main screen", () -> (next[0] = nextStarted(login)) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // LoginType "3" marks a phone-and-SMS login; the tests below expect "4" for a guest and
        // "2" after WeChat.
        assertEquals("3", ShareUtil.getString(login, "LoginType"));
        assertEquals("13900000003", ShareUtil.getString(login, "mobile"));
    }

    @Test
    public void guestLogsInAsTypeFour() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The guest button sits in the title bar inside the fragment view, so it is looked up
        // there.
        login.findViewById(R.id.fragment).findViewById(R.id.rl_basetitle_ok).performClick(); // 游客登录
        Intent[] next = new Intent[1];
        waitFor("the main screen", () -> (next[0] = nextStarted(login)) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("4", ShareUtil.getString(login, "LoginType"));
    }

    @Test
    public void savedLoginGoesThroughTheSplashWithWeatherToMain() {
        // An empty list of intoApp ads makes the splash show weather and oil price instead of a
        // picture; the asserted texts come from the test backend's data.
        server.data().put("ads.intoApp", new java.util.ArrayList<>()); // no splash picture: weather and oil
        addUser("driver4", "13800000004", "pw4");
        // signIn leaves a saved login, so building LoginActivity forwards straight to the
        // WaitingActivity splash.
        signIn("driver4", "pw4");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent splash = nextStarted(login);
        assertEquals(WaitingActivity.class.getName(), splash.getComponent().getClassName());
        WaitingActivity waiting = start(WaitingActivity.class, splash);
        // The weather text is filled in only when the weather reply arrives, so the test polls
        // until it is non-empty.
        waitFor("the weather panel", () -> ((TextView) waiting.findViewById(R.id.tvWeather)).getText().length() > 0);
        assertEquals("多云", ((TextView) waiting.findViewById(R.id.tvWeather)).getText().toString());
        assertEquals("7.31", ((TextView) waiting.findViewById(R.id.tvPrice2)).getText().toString());
        Intent[] next = new Intent[1];
        // The splash opens MainActivity on its own after the countdown and passes the user id as
        // an extra.
        waitFor("the countdown", () -> (next[0] = nextStarted(waiting)) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertNotNull(next[0].getStringExtra("userid"));
    }

    @Test
    public void splashWithoutStoredUserIdLogsInAgainWithTheStoredAccount() {
        server.data().put("ads.intoApp", new java.util.ArrayList<>());
        addUser("driver5", "13800000005", "pw5");
        signIn("driver5", "pw5");
        String userid = server.store().userByAccount("driver5").s("userid");
        // Blanking the stored userid forces the splash to log in again with the stored account;
        // the id passed to MainActivity must then equal the backend's.
        ShareUtil.putString(RuntimeEnvironment.getApplication(), "userid", "");
        WaitingActivity waiting = start(WaitingActivity.class, intent(WaitingActivity.class));
        Intent[] next = new Intent[1];
        waitFor("the main screen", () -> (next[0] = nextStarted(waiting)) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(userid, next[0].getStringExtra("userid"));
    }

    @Test
    public void adSplashCountsDownAndItsSkipOpensMain() {
        AdvertisementActivity ad = start(AdvertisementActivity.class, intent(AdvertisementActivity.class));
        // The ad countdown starts at 4, and clicking jrrl skips it at once.
        assertEquals("4", ((TextView) ad.findViewById(R.id.jrseconed)).getText().toString());
        ad.findViewById(R.id.jrrl).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(ad).getComponent().getClassName());
        // Skipping also finishes the ad screen, so back does not return to it.
        assertTrue(ad.isFinishing());
    }

    @Test
    public void weChatLoginOfANewUserBindsAPhoneThenOpensMain() {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        login.findViewById(R.id.fragment).findViewById(R.id.wechat).performClick(); // asks WeChat to authorise
        // WeChat answers through the app's own callback screen
        WXEntryActivity callback = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp answer = new SendAuth.Resp();
        // errCode 0 is a granted authorisation, and the backend knows no user for this code, so
        // the flow goes on as a new user.
        answer.errCode = 0;
        answer.code = "wxcode-new";
        callback.onResp(answer);
        assertTrue(callback.isFinishing());
        // The login screen acts on the WeChat result when it resumes, so the test pauses and
        // resumes it as if returning from WeChat.
        screen.pause().resume();
        Intent[] next = new Intent[1];
        waitFor("the bind-phone screen", () -> (next[0] = nextStarted(login)) != null);
        assertEquals(BindMobilePhoneNumberActivity.class.getName(), next[0].getComponent().getClassName());
        // This new-user case must carry sfxyh as "1" into the bind screen.
        assertEquals("1", next[0].getStringExtra("sfxyh"));

        BindMobilePhoneNumberActivity bind = start(BindMobilePhoneNumberActivity.class, next[0]);
        ((EditText) bind.findViewById(R.id.edit_login_name)).setText("13900000006");
        bind.findViewById(R.id.button_yanzhengma).performClick();
        waitFor("the SMS code", () -> server.store().table("smsCodes").first("mobile", "13900000006") != null);
        // Lets the code request's main-thread work finish before the code field is filled.
        settle();
        ((EditText) bind.findViewById(R.id.edit_login_pwd)).setText(
                server.store().table("smsCodes").first("mobile", "13900000006").s("randomNum"));
        bind.findViewById(R.id.btn_login).performClick();
        waitFor("the main screen", () -> (next[0] = nextStarted(bind)) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // The backend links the bound phone to the WeChat id it built from the code, and LoginType
        // "2" marks a WeChat login.
        assertEquals("13900000006", server.store().users().first("wxbindid", "wx-wxcode-new").s("mobile"));
        assertEquals("2", ShareUtil.getString(bind, "LoginType"));
    }

    /** The older screens' server (CarApi), answering every request with the reply, until closed. */
    private static AutoCloseable oldServerAnswering(String reply) throws Exception {
        // Port 0 lets the system pick a free loopback port, and a backlog of 0 takes the system
        // default.
        HttpServer old = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The single handler at "/" answers every path with status 200; the length is the UTF-8
        // byte count, which differs from the character count for non-ASCII replies.
        old.createContext("/", x -> {
            byte[] body = reply.getBytes("UTF-8");
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        old.start();
        // The old address is kept so the returned closer can restore it; callers use
        // try-with-resources so the restore also runs when an assertion fails.
        String host = CarApi.SERVER_IP_PORT;
        CarApi.SERVER_IP_PORT = "127.0.0.1:" + old.getAddress().getPort();
        return () -> {
            old.stop(0);
            CarApi.SERVER_IP_PORT = host;
        };
    }

    /**
     * Code "1" without a user object, which both older screens must treat as a failed login.
     */
    private static final String SUCCESS_WITHOUT_USER = "{\"code\":\"1\",\"message\":\"\"}";

    @Test
    public void olderSplashTakesALoginReplyWithoutTheUserAsAFailedLogin() throws Exception {
        try (AutoCloseable old = oldServerAnswering(SUCCESS_WITHOUT_USER)) {
            // Saved credentials in user_info make the older splash try an automatic login.
            RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit()
                    .putString("username", "old1").putString("password", "pw").commit();
            com.eltalia.ui.main.WaitingActivity waiting = start(com.eltalia.ui.main.WaitingActivity.class,
                    intent(com.eltalia.ui.main.WaitingActivity.class).putExtra("time", 1)); // as the older login screen
            // Advances the main looper's clock by the one second given in "time", so the delayed
            // login fires.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the login is sent after "time"
            Intent[] next = new Intent[1];
            waitFor("the login screen", () -> (next[0] = nextStarted(waiting)) != null);
            assertEquals(com.eltalia.ui.user.LoginActivity.class.getName(), next[0].getComponent().getClassName());
            // The reply without a user leads back to the older LoginActivity with the 登录失败 toast,
            // not to MainActivity.
            assertEquals("登录失败", latestToast());
        }
    }

    @Test
    public void olderLoginScreenTakesALoginReplyWithoutTheUserAsAFailedLogin() throws Exception {
        try (AutoCloseable old = oldServerAnswering(SUCCESS_WITHOUT_USER)) {
            com.eltalia.ui.user.LoginActivity login = start(com.eltalia.ui.user.LoginActivity.class,
                    intent(com.eltalia.ui.user.LoginActivity.class));
            ((EditText) login.findViewById(R.id.edit_login_name)).setText("old2");
            ((EditText) login.findViewById(R.id.edit_login_pwd)).setText("secret2");
            login.findViewById(R.id.btn_login).performClick();
            // This screen reports the same reply with its network-error toast and starts nothing.
            waitFor("the failure", () -> "网络异常，请检查网络后重试".equals(latestToast()));
            assertNull(nextStarted(login));
        }
    }

    @Test
    public void olderSplashWithASavedPushMessageOnlyOpensTheMainScreen() {
        // A saved jPushMsg makes the older splash open MainActivity right away.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit().putString("jPushMsg", "{}").commit();
        com.eltalia.ui.main.WaitingActivity waiting = start(com.eltalia.ui.main.WaitingActivity.class,
                intent(com.eltalia.ui.main.WaitingActivity.class));
        assertEquals(MainActivity.class.getName(), nextStarted(waiting).getComponent().getClassName());
        assertTrue(waiting.isFinishing());
        // it does not go on to wait for the push info, whose time-out would open the login screen over the main one
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void olderSplashWaitingInVainForThePushInfoClosesItsDialogAndStopsAskingOnTheTimeOut() throws Exception {
        com.eltalia.ui.main.WaitingActivity waiting = start(com.eltalia.ui.main.WaitingActivity.class,
                intent(com.eltalia.ui.main.WaitingActivity.class)); // time 0: waits for the push info, which never comes
        // Sleeps through the 20-second time-out in real time, so this test runs for more than 20
        // seconds.
        Thread.sleep(20000); // its time-out
        Intent[] next = new Intent[1];
        waitFor("the login screen", () -> (next[0] = nextStarted(waiting)) != null);
        assertEquals(com.eltalia.ui.user.LoginActivity.class.getName(), next[0].getComponent().getClassName());
        // The waiting dialog must already be closed by the time the login screen is opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The sleeps around settle give a check already posted when the screen finished time to
        // run, so the assertion after them can see whether it queued another.
        Thread.sleep(1500);
        settle(); // the check that was on its way when the screen finished
        Thread.sleep(1500);
        // The handler field is private and read by reflection, so the name here must match the
        // field in the activity.
        java.lang.reflect.Field handler = waiting.getClass().getDeclaredField("handler"); // other screens' threads may post too
        handler.setAccessible(true);
        assertFalse(((android.os.Handler) handler.get(waiting)).hasMessages(9999)); // no more asking each second
    }
}
