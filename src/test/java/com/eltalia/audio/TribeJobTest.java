/*
 * Drives the app's tribe screens under Robolectric against the backend replacement and checks what
 * they show and what they write to the server's store. Setup happens through server calls made in
 * other users' names: createTribe and voicePost, plus call for prizes and thumbs. Screens are then
 * opened through start, a simulated push, or a hosted fragment. Each test signs in a new account
 * so that its rows stay apart, waits for asynchronous loads with waitFor or settle, and asserts
 * both the views and the store tables. The failure tests cut the network with offline(), or point
 * HttpUtils.MutilServerIP at a closed port, then check the toast and that the loading cover is
 * GONE.
 */
package com.eltalia.audio;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.Main.MyReceiver;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.Ui.TheAudioCommunity.BL.CheckActivActivity;
import com.eltalia.Ui.TheAudioCommunity.BL.ContributionListActivity;
import com.eltalia.Ui.TheAudioCommunity.BL.CreateTribeActivity;
import com.eltalia.Ui.TheAudioCommunity.BL.ListParticularsActivity;
import com.eltalia.Ui.TheAudioCommunity.BL.TribeDetailActivity;
import com.eltalia.Ui.TheAudioCommunity.BL.TribeFaShengActivity;
import com.eltalia.Ui.TheAudioCommunity.BL.TribeFragment;
import com.eltalia.Ui.TheAudioCommunity.BL.TribeListParticularsActivity;
import com.eltalia.Ui.TheAudioCommunity.BL.TribeTotalListFragment;
import com.eltalia.Ui.TheAudioCommunity.BL.TribeWeekListFragment;
import com.eltalia.Ui.TheAudioCommunity.DS.TASUNFragment;
import com.eltalia.Ui.TheAudioCommunity.PD.ChannelParticularsActivity;
import com.eltalia.Ui.TheAudioCommunity.UserCenter.MySubscriptionActivity;
import com.eltalia.Ui.TheAudioCommunity.UserCenter.UserCenterTribeFragment;
import com.eltalia.Utils.HttpUtils;
import com.eltalia.server.Row;
import com.eltalia.server.Values;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tribe's page: opened from a push, its voice posts, posting, prizes, contributors, subscribing. */
public class TribeJobTest extends AudioTest {
    /**
     * Begins with the AMR file header; the same bytes are uploaded as a voice post's content and
     * written as the recording, so the stored file can be compared byte for byte.
     */
    private static final byte[] VOICE = "#!AMR\n voice".getBytes(StandardCharsets.UTF_8);
    private Application app;

    @Before
    public void appIsRunning() {
        app = RuntimeEnvironment.getApplication();
        // Each test begins with MainActivity as the running task, before any push or screen is
        // opened.
        runningTask(MainActivity.class);
    }

    private static String createTribe(Row owner, String name) {
        // The owner's userid goes in both the token and the message; call fails the test with the
        // server's message unless the reply code is "1", and the new tribe's blid is read from the
        // reply object.
        return (String) ((Map<?, ?>) call(owner, "/tribe/app/crateTribe.shtml", "userid", owner.s("userid"),
                "name", name, "blbq", "夜读,原创", "ssbl", "1").object).get("blid");
    }

    private static Row voicePost(Row author, String blid, String title) {
        call(author, "/seven/app/saveVoices.shtml", "userid", author.s("userid"), "ztbt", title,
                "ztnr", Base64.getEncoder().encodeToString(VOICE), "blid", blid, "yssc", "3", "type", "2",
                "tzgs", "2", "lxmc", "", "tzly", "2");
        // Takes the last voices row as the new post, so this relies on the store appending rows
        // and on no other post being saved between the call and this read.
        List<Row> all = server.store().table("voices").all();
        return all.get(all.size() - 1);
    }

    /** The tribe notice as JPush hands it to the app's receiver when the user taps it. */
    private TribeDetailActivity openFromPush(String blid) {
        // The blid is pasted into the JSON unquoted-escaped, so it must hold no double quote;
        // msgType is the value the receiver routes on.
        String inner = "{\"msgType\":\"blftyj\",\"blid\":\"" + blid + "\"}";
        // Escaping every quote makes the inner object a JSON string inside the outer one. For blid
        // 5 the extra reads
        // {"msgtype":"1","othercontent":"{\"msgType\":\"blftyj\",\"blid\":\"5\"}"}.
        String extra = "{\"msgtype\":\"1\",\"othercontent\":\"" + inner.replace("\"", "\\\"") + "\"}";
        new MyReceiver().onReceive(app, new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", extra));
        // getNextStartedActivity takes the intent off Robolectric's queue of started activities,
        // so one push yields exactly one page to check.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(TribeDetailActivity.class.getName(), page.getComponent().getClassName());
        TribeDetailActivity detail = start(TribeDetailActivity.class, page);
        // The subscriber count is filled only after the tribe details arrive, so non-empty text
        // marks the page as loaded.
        waitFor("the tribe page", () -> !text(detail.findViewById(R.id.tv_subcriptions)).isEmpty());
        return detail;
    }

    /** The header row of the page (tribe details) that holds view. */
    private static View header(View view) {
        View v = view;
        ViewParent p = v.getParent();
        // Climbs until the parent is the RecyclerView, leaving v as the row directly under it. The
        // view must sit inside a RecyclerView, or the climb reaches a null parent and the next
        // getParent throws NullPointerException.
        while (!(p instanceof RecyclerView)) {
            v = (View) p;
            p = v.getParent();
        }
        return v;
    }

    @Test
    public void pushOpensTheTribePageWherePlayingAVoicePostCountsThePlay() {
        // the tribe notice reaches the tribe's owner: the page it opens has no owner id and is the reader's own
        Row owner = signedIn("tribe1", "13910000001");
        Row singer = server.store().addUser("singer1", "13910000091", "x", "歌手");
        String blid = createTribe(owner, "夜听");
        Row post = voicePost(singer, blid, "第一首");
        // The shadow player plays only sources that have registered media info; this URL must
        // match the one the app builds from the post's yslj. The info sets a 3000 ms duration and
        // no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example:8888/" + post.s("yslj")),
                new ShadowMediaPlayer.MediaInfo(3000, 0));

        TribeDetailActivity detail = openFromPush(blid);
        View head = header(detail.findViewById(R.id.tv_tribe_name));
        assertEquals("夜听", text(head.findViewById(R.id.tv_tribe_name)));
        assertEquals("播放 0", text(head.findViewById(R.id.tv_play_amount)));
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.xRecyclerView_voice);
        // The first post sits at adapter position 3, as the title check below confirms.
        View row = row(list, 3);
        assertEquals("第一首", text(row.findViewById(R.id.tv_title)));

        row.findViewById(R.id.iv_play).performClick();
        // The header count changes only after the play is reported to the server, so the test
        // waits for "播放 1" before it checks the stored bfsl of 1 and the row's own count.
        waitFor("the play count", () -> "播放 1".equals(text(head.findViewById(R.id.tv_play_amount))));
        assertEquals("1", post.s("bfsl"));
        assertEquals("播放 1", text(row.findViewById(R.id.tv_play_amount)));
    }

    @Test
    public void recordedVoiceAndTypedTextArePostedIntoTheTribe() throws Exception {
        Row owner = signedIn("tribe2", "13910000002");
        String blid = createTribe(owner, "晨读");
        TribeDetailActivity detail = openFromPush(blid);
        detail.findViewById(R.id.iv_fasheng).performClick();
        Intent next = nextStarted(detail);
        assertEquals(blid, next.getStringExtra("blid"));
        // Granted before the posting screen starts, so recording and writing the file are not
        // stopped by a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // a text entry
        TribeFaShengActivity text = start(TribeFaShengActivity.class, next);
        pickSource(text, 1);
        ((EditText) text.findViewById(R.id.ev_title)).setText("早安");
        ((EditText) text.findViewById(R.id.et_content)).setText("今天读一首诗");
        // The title bar's right view sends the post; finishing the screen is the sign that the
        // server accepted it.
        text.getRightView().performClick();
        waitFor("the text post", () -> text.isFinishing());
        Row typed = server.store().table("voices").first("ztbt", "早安");
        assertEquals("1", typed.s("type"));
        assertEquals("今天读一首诗", typed.s("ztnr"));
        // A text entry is stored with type "1" and tzly "2"; the voice entry below is checked for
        // type "2" and tzly "1".
        assertEquals("2", typed.s("tzly"));

        // a voice entry: hold the button, speak, let go
        TribeFaShengActivity voice = start(TribeFaShengActivity.class, next);
        pickSource(voice, 0);
        ((EditText) voice.findViewById(R.id.ev_title)).setText("晚安");
        // Switches the form to voice input, which must show the hold-to-talk button before it can
        // be touched.
        voice.findViewById(R.id.ll_voice).performClick();
        View button = voice.findViewById(R.id.em_tv_btn);
        assertTrue(button.isShown());
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Thread.sleep(50);
        // Down and up 50 ms apart in event time, with a real 50 ms sleep between them, make a
        // short hold; a release without a prior down would not be a recording.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // The audio bar is shown only once a recording has ended.
        assertEquals(View.VISIBLE, voice.findViewById(R.id.ll_yuyinyinpin).getVisibility());
        // what the microphone recorded into the file the button named (the recorder here writes nothing)
        Field path = TribeFaShengActivity.class.getDeclaredField("filePaths");
        path.setAccessible(true);
        // filePaths is set by the touch sequence above, so it can only be read after it; the bytes
        // must be written before the send click, because the upload reads this file.
        Files.write(new File((String) path.get(voice)).toPath(), VOICE);
        voice.getRightView().performClick();
        waitFor("the voice post", () -> voice.isFinishing());
        Row spoken = server.store().table("voices").first("ztbt", "晚安");
        assertEquals("2", spoken.s("type"));
        assertEquals("1", spoken.s("tzly"));
        assertTrue(Arrays.equals(VOICE, server.store().file(spoken.s("yslj"))));
    }

    @Test
    public void aPostSentWithoutNetworkSaysSoAndStopsItsProgressAnimation() {
        signedIn("tribe17", "13910000017");
        // A blid of "7" needs no tribe on the server, since the send never reaches it.
        TribeFaShengActivity post = start(TribeFaShengActivity.class, intent(TribeFaShengActivity.class)
                .putExtra("blid", "7").putExtra("blmc", "夜听"));
        pickSource(post, 1);
        ((EditText) post.findViewById(R.id.ev_title)).setText("离线");
        ((EditText) post.findViewById(R.id.et_content)).setText("没有网");
        // Cut only after the screen has started and the form is filled, so that only the send
        // request fails.
        offline();
        post.getRightView().performClick();
        settle();
        assertEquals("本地网络异常", latestToast());
        // ll_progress is the sending animation; GONE shows that the failure path hid it again.
        assertEquals(View.GONE, post.findViewById(R.id.ll_progress).getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aTribeCreatedWithoutNetworkSaysSoAndStopsItsProgressAnimationInsteadOfCrashing() throws Exception {
        signedIn("tribe18", "13910000018");
        CreateTribeActivity create = start(CreateTribeActivity.class, intent(CreateTribeActivity.class));
        // Lets the screen's start-up requests finish before its private fields are changed, so a
        // late load does not run on top of the edited form.
        settle();
        // the form once a group (of those the server lists), a name, a label and a picture are chosen
        Field groups = CreateTribeActivity.class.getDeclaredField("dataGroupList");
        Field picture = CreateTribeActivity.class.getDeclaredField("thumbnailPhoto");
        groups.setAccessible(true);
        picture.setAccessible(true);
        HashMap<String, Object> group = new HashMap<>();
        group.put("id", "1");
        group.put("name", "车友");
        ((List<HashMap<String, Object>>) groups.get(create)).add(group);
        // A blank 64x64 bitmap in thumbnailPhoto makes a picture count as chosen, without going
        // through the picker.
        picture.set(create, Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        ((TextView) create.findViewById(R.id.tv_where_tribe)).setText("车友");
        ((EditText) create.findViewById(R.id.et_tribe_name)).setText("离线部落");
        ((TextView) create.findViewById(R.id.tv_tribe_label)).setText("夜读");
        // Applied after the form is set up, so only the create request meets the dead network.
        offline();
        create.findViewById(R.id.tv_create_tribe).performClick();
        settle();
        assertEquals("本地网络异常", latestToast());
        assertEquals(View.GONE, create.findViewById(R.id.ll_progress).getVisibility());
    }

    /** Chooses the post's source in the picker (0 互联网, 1 原创). */
    private static void pickSource(TribeFaShengActivity screen, int which) {
        screen.findViewById(R.id.rl_where_tiezi_from).performClick();
        // The click opens the picker as a dialog; the latest dialog's decor view is searched for
        // the wheel and the confirm button.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        NumberPicker wheel = find(picker, NumberPicker.class);
        // NumberPicker.setValue does not call the value-change listener, so the choice takes
        // effect only through the "确定" click, which reads the wheel.
        wheel.setValue(which);
        withText(picker, "确定").performClick();
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Depth-first, the first visible match wins. Only the match's own visibility is checked,
        // so a visible view under a GONE parent can still be returned; a null return makes
        // pickSource fail with NullPointerException.
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aPostDuringThePrizeActivityWinsCoinsThatTheActivityRecordShows() {
        Row owner = signedIn("tribe3", "13910000003");
        // The owner starts with 100 coins; funding an activity of 50 leaves 50, as the check below
        // shows.
        owner.put("xb", "100");
        String blid = createTribe(owner, "有奖");
        String now = Values.now();
        call(owner, "/tribe/app/saveTribeXbAndPrize.shtml", "userid", owner.s("userid"), "blid", blid,
                "kssj", now.substring(0, 10) + " 00:00:00", "jssj", now.substring(0, 10) + " 23:59:59", "xbje", "50");
        assertEquals("50", owner.s("xb"));

        TribeDetailActivity detail = openFromPush(blid);
        View head = header(detail.findViewById(R.id.tv_tribe_name));
        assertEquals(View.VISIBLE, head.findViewById(R.id.ll_prize).getVisibility());
        // the owner's button turns to the activity record while an activity is on
        assertEquals("查看活动", text(head.findViewById(R.id.tv_subscribe)));

        detail.findViewById(R.id.iv_fasheng).performClick();
        TribeFaShengActivity post = start(TribeFaShengActivity.class, nextStarted(detail));
        pickSource(post, 1);
        ((EditText) post.findViewById(R.id.ev_title)).setText("抢红包");
        ((EditText) post.findViewById(R.id.et_content)).setText("来了");
        post.getRightView().performClick();
        waitFor("the prize", () -> post.findViewById(R.id.rl_prize).getVisibility() == View.VISIBLE);
        // The post wins 5 coins, and since the owner is the poster, the balance goes from 50 to
        // 55.
        assertEquals("5芯币", text(post.findViewById(R.id.tv_xinbi_prize)));
        assertEquals("55", owner.s("xb"));

        head.findViewById(R.id.tv_subscribe).performClick();
        Intent record = nextStarted(detail);
        assertEquals(CheckActivActivity.class.getName(), record.getComponent().getClassName());
        CheckActivActivity check = start(CheckActivActivity.class, record);
        RecyclerView list = (RecyclerView) check.findViewById(R.id.xRecyclerView);
        // More than four items are waited for so that position 3 holds a record.
        waitFor("the activity record", () -> list.getAdapter().getItemCount() > 4);
        View row = row(list, 3);
        assertEquals("50", text(row.findViewById(R.id.tv_activ_xinbi)));
        // 45 remaining is the 50 put in minus the 5 paid out for the post.
        assertEquals("45", text(row.findViewById(R.id.tv_remaining_xinbi)));
        assertEquals("开奖中", text(row.findViewById(R.id.tv_activ_state)));
    }

    @Test
    public void contributorsAreRankedByPlaysAndCanBeFollowed() {
        Row owner = signedIn("tribe4", "13910000004");
        Row a = server.store().addUser("sing-a", "13910000094", "x", "甲");
        Row b = server.store().addUser("sing-b", "13910000095", "x", "乙");
        String blid = createTribe(owner, "榜单");
        voicePost(a, blid, "甲的歌");
        Row hit = voicePost(b, blid, "乙的歌");
        // One thumbs call on b's post in the owner's name puts b ahead of a, so the ranking shows
        // 乙 at position 3 and 甲 at position 4.
        call(owner, "/yslogin/app/vocalThumbs.shtml", "tzid", hit.id(), "type", "3", "mold", "2", "blid", blid);

        TribeDetailActivity detail = openFromPush(blid);
        header(detail.findViewById(R.id.tv_tribe_name)).findViewById(R.id.rl_contribution_list).performClick();
        ContributionListActivity ranking = start(ContributionListActivity.class, nextStarted(detail));
        RecyclerView list = (RecyclerView) ranking.findViewById(R.id.xRecyclerView);
        waitFor("the ranking", () -> list.getAdapter().getItemCount() > 4);
        View first = row(list, 3);
        assertEquals("乙", text(first.findViewById(R.id.tv_name)));
        assertEquals("甲", text(row(list, 4).findViewById(R.id.tv_name)));

        first.findViewById(R.id.tv_focus_on).performClick();
        // The row is looked up again on each check, so the text is read from whichever view sits
        // at position 3 at that moment, not from the earlier reference.
        waitFor("following", () -> "已关注".equals(text(row(list, 3).findViewById(R.id.tv_focus_on))));
        // Following writes a follows row that links the signed-in owner (userid) to b (buserid).
        assertNotNull(server.store().table("follows").first(r -> r.s("userid").equals(owner.s("userid"))
                && r.s("buserid").equals(b.s("userid"))));
    }

    @Test
    public void theWeekChartComesBackForTheSameTribeGroupWhenItsScreenIsRecreated() throws Exception {
        signedIn("tribe7", "13910000007");
        // hosted by one of the tribe screens
        ActivityController<ContributionListActivity> screen = Robolectric.buildActivity(ContributionListActivity.class,
                intent(ContributionListActivity.class).putExtra("blid", "7")).setup();
        try {
            // The fragment takes "7" and "1" only through its constructor. After recreate the
            // fragment manager rebuilds it with its no-argument constructor, so the fields come
            // back only if the fragment saved them itself.
            screen.get().getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new TribeWeekListFragment("7", "1"), "week").commitNow();
            screen.recreate(); // as on turning the phone
            TribeWeekListFragment week = (TribeWeekListFragment) screen.get().getSupportFragmentManager().findFragmentByTag("week");
            assertNotNull(week.getView());
            Field blqid = TribeWeekListFragment.class.getDeclaredField("blqid");
            Field type = TribeWeekListFragment.class.getDeclaredField("type");
            blqid.setAccessible(true);
            type.setAccessible(true);
            assertEquals("7", blqid.get(week));
            assertEquals("1", type.get(week));
        } finally {
            // Closing in finally destroys the Activity even when an assertion fails, so it does
            // not carry over into later tests.
            screen.close();
        }
    }

    @Test
    public void theWeekChartWhoseServerCannotBeReachedSaysSoAndLiftsTheLoadingCover() throws Exception {
        signedIn("tribe10", "13910000010");
        View week = hostedWithTheServerGone(new TribeWeekListFragment("7", "1"));
        assertEquals(View.GONE, week.findViewById(R.id.fl_gif).getVisibility());
    }

    /** Shows the page on a tribe screen once the server can't be reached, and waits for its failure. */
    private static View hostedWithTheServerGone(Fragment page) throws Exception {
        ContributionListActivity host = start(ContributionListActivity.class,
                intent(ContributionListActivity.class).putExtra("blid", "7"));
        settle();
        // A port bound on loopback and closed at the end of the try is free afterwards, so
        // connections to it are refused instead of hanging; the path after the port is kept.
        try (ServerSocket gone = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // MutilServerIP is static, so every request made after this point goes to the dead
            // port. The host was started and settled first, so its own loads still used the
            // working backend.
            HttpUtils.MutilServerIP = "http://127.0.0.1:" + gone.getLocalPort() + "/cztC";
        }
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // "服务器繁忙" is the toast for a failed request; the view is returned only after it, so the
        // caller checks the state left by the failure.
        waitFor("the failure", () -> "服务器繁忙".equals(latestToast()));
        return page.getView();
    }

    @Test
    public void theRankingDetailsKeepTheirTribeGroupWhenTheScreenIsRecreated() throws Exception {
        signedIn("tribe8", "13910000008");
        ActivityController<ListParticularsActivity> screen = Robolectric.buildActivity(ListParticularsActivity.class,
                intent(ListParticularsActivity.class).putExtra("blqid", "7").putExtra("type", "1")).setup();
        try {
            screen.recreate(); // as on turning the phone
            // The page shows one fragment, taken as the first in the manager; its blqid must come
            // back as the "7" from the intent extra after recreation.
            TribeTotalListFragment total = (TribeTotalListFragment) screen.get().getSupportFragmentManager().getFragments().get(0);
            Field blqid = TribeTotalListFragment.class.getDeclaredField("blqid");
            blqid.setAccessible(true);
            assertEquals("7", blqid.get(total));
        } finally {
            screen.close();
        }
    }

    @Test
    public void theRankingDetailsOpenedWithoutNetworkSaySoAndLiftTheLoadingCover() {
        signedIn("tribe9", "13910000009");
        ListParticularsActivity details = startedOffline(ListParticularsActivity.class,
                intent(ListParticularsActivity.class).putExtra("blqid", "7").putExtra("type", "1"));
        // startedOffline gives a screen that was opened with the network cut; fl_gif is the
        // loading cover, and GONE means it was lifted.
        assertEquals(View.GONE, details.findViewById(R.id.fl_gif).getVisibility());
    }

    @Test
    public void theTribeTabWhoseServerCannotBeReachedSaysSoAndLiftsTheLoadingCover() throws Exception {
        signedIn("tribe11", "13910000011");
        View tab = hostedWithTheServerGone(new TribeFragment());
        assertEquals(View.GONE, tab.findViewById(R.id.fl_gif).getVisibility());
    }

    @Test
    public void theContributorsRankingOpenedWithoutNetworkSaysSoAndLiftsTheLoadingCover() {
        signedIn("tribe12", "13910000012");
        ContributionListActivity ranking = startedOffline(ContributionListActivity.class,
                intent(ContributionListActivity.class).putExtra("blid", "7"));
        assertEquals(View.GONE, ranking.findViewById(R.id.fl_gif).getVisibility());
    }

    @Test
    public void theTribeChartListOpenedWithoutNetworkSaysSoAndLiftsTheLoadingCover() {
        signedIn("tribe13", "13910000013");
        TribeListParticularsActivity charts = startedOffline(TribeListParticularsActivity.class,
                intent(TribeListParticularsActivity.class).putExtra("type", "1"));
        assertEquals(View.GONE, charts.findViewById(R.id.fl_gif).getVisibility());
    }

    @Test
    public void thePrizeActivityRecordOpenedWithoutNetworkLiftsTheLoadingCoverInsteadOfCrashing() {
        signedIn("tribe14", "13910000014");
        // Cut before the screen starts, so its first load already fails; settle lets that failure
        // be handled before the check.
        offline();
        CheckActivActivity record = start(CheckActivActivity.class, intent(CheckActivActivity.class).putExtra("blid", "7"));
        settle();
        assertEquals(View.GONE, record.findViewById(R.id.fl_gif).getVisibility());
    }

    @Test
    public void aChannelOpenedWithoutNetworkSaysSoAndLiftsTheLoadingCover() {
        signedIn("tribe15", "13910000015");
        // as the channel tab opens one of its channels
        ChannelParticularsActivity channel = startedOffline(ChannelParticularsActivity.class, intent(ChannelParticularsActivity.class)
                .putExtra("lxmc", "夜读").putExtra("pdid", "3").putExtra("xlxmc", "夜读").putExtra("dlxbs", "pd"));
        assertEquals(View.GONE, channel.findViewById(R.id.fl_gif).getVisibility());
    }

    @Test
    public void theVoiceTalentsTabOpenedWithoutNetworkSaysSoAndLiftsTheLoadingCover() {
        signedIn("tribe16", "13910000016");
        ContributionListActivity host = start(ContributionListActivity.class,
                intent(ContributionListActivity.class).putExtra("blid", "7"));
        // The host settles while still online, and the network is cut only before the fragment is
        // added, so only the fragment's own requests fail.
        settle();
        offline();
        TASUNFragment talents = new TASUNFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, talents, "talents").commitNow();
        settle();
        assertEquals("本地网络异常", latestToast());
        assertEquals(View.GONE, talents.getView().findViewById(R.id.fl_gif).getVisibility());
    }

    @Test
    public void aTribeThatIsGoneSaysSoAndLiftsTheLoadingCover() {
        // The owner exists only in the store and is never signed in, so the page is opened as a
        // visitor's with a tribe id, 999999, that has no tribe row.
        Row owner = server.store().addUser("chief2", "13910000098", "x", "部落主");
        signedIn("tribe6", "13910000006");
        TribeDetailActivity detail = start(TribeDetailActivity.class, intent(TribeDetailActivity.class)
                .putExtra("flag", "1").putExtra("blid", "999999").putExtra("blmc", "没了").putExtra("userid", owner.s("userid")));
        waitFor("the failure", () -> "部落不存在".equals(latestToast()));
        assertEquals(View.GONE, detail.findViewById(R.id.fl_gif).getVisibility());
    }

    @Test
    public void aVisitorSubscribesAndUnsubscribes() {
        Row owner = server.store().addUser("chief", "13910000099", "x", "部落主");
        // The tribe is created before the visitor signs in, so the owner and the reader are
        // different accounts.
        String blid = createTribe(owner, "订阅我");
        Row me = signedIn("tribe5", "13910000005");
        // as the tribe lists open it: with the owner's id
        TribeDetailActivity detail = start(TribeDetailActivity.class, intent(TribeDetailActivity.class)
                .putExtra("flag", "1").putExtra("blid", blid).putExtra("blmc", "订阅我").putExtra("userid", owner.s("userid")));
        // The button reads "订阅" only after the page has loaded the visitor's state, so the counts
        // are checked after it.
        waitFor("the tribe page", () -> "订阅".equals(text(detail.findViewById(R.id.tv_subscribe))));
        View head = header(detail.findViewById(R.id.tv_tribe_name));
        assertEquals("订阅 0", text(head.findViewById(R.id.tv_subcriptions)));

        head.findViewById(R.id.tv_subscribe).performClick();
        waitFor("subscribed", () -> "已订阅".equals(text(head.findViewById(R.id.tv_subscribe))));
        assertEquals("订阅 1", text(head.findViewById(R.id.tv_subcriptions)));
        // A single tribeSubs row is expected for this tribe and visitor, so the subscription was
        // stored exactly once.
        assertEquals(1, server.store().table("tribeSubs").where("blid", blid, "userid", me.s("userid")).size());
        // my subscriptions, tribe tab, lists it
        MySubscriptionActivity mine = start(MySubscriptionActivity.class, intent(MySubscriptionActivity.class));
        ((ViewPager) mine.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        // The fragments are taken by list position, so this relies on the tribe tab being the
        // second one the manager holds.
        UserCenterTribeFragment tab = (UserCenterTribeFragment) mine.getSupportFragmentManager().getFragments().get(1);
        RecyclerView subs = (RecyclerView) tab.getView().findViewById(R.id.xRecyclerView);
        waitFor("my subscriptions", () -> subs.getAdapter().getItemCount() > 4);
        View row = row(subs, 3);
        assertEquals("订阅我", text(row.findViewById(R.id.tv_type)));
        assertEquals("部落主", text(row.findViewById(R.id.tv_name)));
        assertEquals("订阅 1", text(row.findViewById(R.id.tv_subcriptions)));

        head.findViewById(R.id.tv_subscribe).performClick();
        waitFor("unsubscribed", () -> "订阅".equals(text(head.findViewById(R.id.tv_subscribe))));
        assertEquals("订阅 0", text(head.findViewById(R.id.tv_subcriptions)));
        // No row at all is left for the tribe, not only for this visitor, so unsubscribing removed
        // the subscription rather than marking it.
        assertTrue(server.store().table("tribeSubs").where("blid", blid).isEmpty());
    }
}
