package com.eltalia;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.eltalia.Ui.Main.LoginActivity;
import com.eltalia.Utils.HttpUtils;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.Md5Utils;
import com.eltalia.netty.NettyConnectionClient;
import com.eltalia.server.BackendServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the job tests: the backend replacement on a loopback port, the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Screens a test started; closed after it so their timers stop ticking into later tests. */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        try {
            answerPendingRequests();
        } finally {
            for (int i = screens.size() - 1; i >= 0; i--) {
                try {
                    screens.get(i).close();
                } catch (RuntimeException alreadyGone) {
                    // finished by the app itself
                }
            }
            screens.clear();
            shutTheLongConnection();
        }
    }

    /**
     * Replies still on their way are handled in this test: coming in later, they would run in the next
     * test's start-up (a late /login/localMsg.shtml reply opens a long connection there).
     */
    private static void answerPendingRequests() {
        okhttp3.Dispatcher calls = com.lzy.okhttputils.OkHttpUtils.getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 10000;
        while (calls.runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * The app's long connection of a test is shut down with its event loop: left open, it would try to
     * reconnect every 30 s once its server has stopped, and each try replaces NettyConnectionClient.channelFuture
     * (where the chat screen sends) in whatever test is running then.
     */
    private static void shutTheLongConnection() {
        APP.setNettyFlag("0"); // closing does not reconnect
        io.netty.channel.ChannelFuture open = NettyConnectionClient.channelFuture;
        if (open != null) {
            try { // the loop of the client that made it, also after the channel has closed
                open.channel().eventLoop().parent().shutdownGracefully(0, 0, TimeUnit.SECONDS).awaitUninterruptibly();
            } catch (IllegalStateException neverRegistered) {
                // its loop was shut already
            }
        }
        APP.setNettyFlag("0"); // a login reply handled meanwhile does not carry over
    }

    @Before
    public void pointAppAtServer() {
        ShowScreen.pointAppAt(server);
        HttpUtils.MutilServerIP = server.baseUrl(); // eltalia.api is read once, when HttpUtils loads
    }

    /**
     * ButterKnife's click debouncer is static and is re-enabled by a main-looper post after each
     * click; a test that ended before that post ran would leave every later @OnClick dead.
     */
    @Before
    public void enableButterKnifeClicks() throws Exception {
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener")
                .getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000; // a busy machine is slow
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what + "; toast: " + latestToast()
                + "; requests: " + server.requests());
    }

    /** A quick swipe to the right: 350 px in 100 ms with little vertical drift. */
    protected static void quickRightSwipe(Activity screen) {
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 250, 505, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 450, 510, 0));
    }

    /** Makes the system report the app's task as running, with the given screen on top. */
    protected static void runningTask(Class<? extends Activity> top) {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, top);
        task.baseActivity = task.topActivity;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** Lets pending network replies and main-looper work finish. */
    protected static void settle() {
        for (int i = 0; i < 25; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** The view of a RecyclerView row (adapter position), after laying the list out. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.requestLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " of " + list.getAdapter().getItemCount(), holder);
        return holder.itemView;
    }

    /** The view of a ListView row, after laying the list out. */
    protected static View listRow(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("row " + position, row);
        return row;
    }

    protected static String latestToast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    /** The phone has no network: a request then fails inside the call that sends it. */
    protected static void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    /** The screen opened with the phone offline, once it has said that the network failed. */
    protected static <T extends Activity> T startedOffline(Class<T> screen, Intent intent) {
        offline();
        T opened = start(screen, intent);
        settle();
        assertEquals("本地网络异常", latestToast());
        return opened;
    }

    /** The Activity that {@code from} started last, or null. */
    protected static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** A new account on the backend replacement. */
    protected static void addUser(String account, String mobile, String password) {
        server.store().addUser(account, mobile, Md5Utils.encode(password), account);
    }

    /** Logs in through the program's own login screen (account + password) and returns the started Intent. */
    protected static Intent signIn(String account, String password) {
        Activity login = open(Robolectric.buildActivity(LoginActivity.class).setup());
        login.findViewById(R.id.login_qiehuan).performClick(); // the form opens on phone login
        ((EditText) login.findViewById(R.id.edit_login_name)).setText(account);
        ((EditText) login.findViewById(R.id.edit_login_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        final Intent[] started = new Intent[1];
        waitFor("the login reply", () -> (started[0] = nextStarted(login)) != null);
        assertTrue(started[0].getComponent() != null);
        return started[0];
    }

    /** Clicks the view showing the text in the newest open dialog that has it (DialogGeneral and the like have no ids). */
    protected static void tapInDialog(String text) {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.app.Dialog d = shown.get(i);
            android.view.View v = d.isShowing() ? viewWithText(d.getWindow().getDecorView(), text) : null;
            if (v != null) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no open dialog shows \"" + text + "\"");
    }

    /** The first view under root that shows the text (a TextView or Button), or null. */
    protected static android.view.View viewWithText(android.view.View root, String text) {
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View v = viewWithText(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return open(Robolectric.buildActivity(screen, intent).setup());
    }

    private static <T extends Activity> T open(ActivityController<T> controller) {
        screens.add(controller);
        return controller.get();
    }

    protected static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }
}
