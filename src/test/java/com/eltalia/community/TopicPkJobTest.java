/*
 * Exercises the topic and PK debate screens: likes, text and voice replies, the topics-I-joined
 * list, paging, PK comments and replies, and the entry points from an activity page. The two
 * web-backed detail screens are driven by calling the methods their page calls (topicJudge,
 * replyComment, discusses) directly. Before that, the screen's WebViewClient is told that a page
 * started at a given URL; when that URL is another site's, the tests check that those calls have
 * no effect. Results are checked in the store's topicComments, topicOps and pkComments tables.
 * Tests that change shared state, such as server data or an EventBus sticky event, restore it in a
 * finally block.
 */
package com.eltalia.community;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.eltalia.R;
import com.eltalia.Ui.Main.ADWebViewActivity;
import com.eltalia.Ui.Main.topic.ParticipateInTheSubjectActivity;
import com.eltalia.Ui.Main.topic.ReplyToTheTopicActivity;
import com.eltalia.Ui.Main.topic.TopicToDiscussActivity;
import com.eltalia.Ui.community.cyh.MyJheMap;
import com.eltalia.Ui.find.PKTableCommentariesActivity;
import com.eltalia.Ui.find.PKTableDetailActivity;
import com.eltalia.Utils.Constants;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.lichenqi_activity.LiPkListActivity;
import com.eltalia.lichenqi_activity.LiTopicListActivity;
import com.eltalia.server.Row;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Topics (like, text and voice replies, topics I joined, the lists) and PK debates with comments. */
public class TopicPkJobTest extends CommunityTest {

    /**
     * Returns the comments on board "huati" for one topic, queried while holding the store's
     * monitor.
     */
    private static List<Row> replies(String ztid) {
        synchronized (server.store()) {
            return server.store().table("topicComments").where("bk", "huati", "ztid", ztid);
        }
    }

    /**
     * The joined-topics screen is opened first while the user has joined nothing and is kept open.
     * At the end, its load-more button must refresh it with the topics joined during the test.
     */
    @Test
    public void topicLikeTextAndVoiceRepliesAndTopicsIJoined() throws Exception {
        Intent main = signedIn("talk11", "13500000001");
        String me = user("talk11").s("userid");
        ParticipateInTheSubjectActivity before = start(ParticipateInTheSubjectActivity.class, intent(ParticipateInTheSubjectActivity.class));
        waitFor("no topic joined yet", () -> before.findViewById(R.id.fl_kong).getVisibility() == View.VISIBLE);
        // Page 4 of the community pager holds the topic list used here.
        Fragment topics = communityPage(main, 4);
        RecyclerView list = topics.getView().findViewById(R.id.xRecyclerView);
        waitFor("the topics", () -> list.getAdapter().getItemCount() > 3 + 1);
        clickRow(list, 3); // refresh header and two header views come first
        TopicToDiscussActivity t = start(TopicToDiscussActivity.class, started(topics.getActivity(), TopicToDiscussActivity.class));
        // The detail URL carries the first listed topic's id (H101), the user id and the current
        // token.
        assertEquals("http://web.example/cztC/topichuati/huatiDetail.shtml?ztid=H101&userId=" + me + "&token=" + Constants.token,
                lastUrl(t.findViewById(R.id.wv_detail)));
        android.webkit.WebView page = t.findViewById(R.id.wv_detail);
        // Reports the screen's own detail URL as the started page, so the later topicJudge calls
        // are accepted as coming from it.
        shadowOf(page).getWebViewClient().onPageStarted(page, lastUrl(page), null);
        t.topicJudge("1", "H101", "1", "0", "", "", "", ""); // the page: a text topic, not liked yet

        t.findViewById(R.id.ll_reply_good).performClick();
        // A like adds one topicOps row for this user on board huati with H101 as its target.
        waitFor("the like", () -> server.store().table("topicOps").where("bk", "huati", "bczid", "H101", "userid", me).size() == 1);

        t.findViewById(R.id.rl_yuyinhuifu_tuwen).performClick(); // 图文回复
        ReplyToTheTopicActivity reply = start(ReplyToTheTopicActivity.class, started(t, ReplyToTheTopicActivity.class));
        ((EditText) reply.findViewById(R.id.et_text)).setText("逆行被拍过");
        reply.getTvBaseRight().performClick();
        waitFor("the text reply", () -> reply.isFinishing());
        // The text reply is the only comment on H101, so get(0) is it.
        assertEquals("逆行被拍过", replies("H101").get(0).s("text"));

        t.topicJudge("2", "H102", "1", "0", "", "", "", ""); // the page: a voice topic
        // Both permissions are granted before the hold starts, so recording is not stopped by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View hold = t.findViewById(R.id.tv_reply);
        hold.performClick(); // 按住发布评论
        long down = SystemClock.uptimeMillis();
        // The same down time is used for the later ACTION_UP event, so the two events form one
        // gesture.
        hold.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        speak(hold); // the microphone fills the recording
        // Keeps the button held for 1.2 s of real time before release.
        Thread.sleep(1200);
        hold.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        waitFor("the voice reply", () -> replies("H102").size() == 1);
        Row voice = replies("H102").get(0);
        // A voice reply is stored with nrlx "2", and its text column names a file kept in the
        // store, which must not be empty.
        assertEquals("2", voice.s("nrlx"));
        assertTrue(server.store().file(voice.s("text")).length > 0);

        // topics I joined (from the personal centre)
        ParticipateInTheSubjectActivity joined = start(ParticipateInTheSubjectActivity.class, intent(ParticipateInTheSubjectActivity.class));
        RecyclerView mine = joined.findViewById(R.id.rv_reply);
        waitFor("topics I joined", () -> mine.getAdapter().getItemCount() > 3 + 1);
        // After the three leading rows, the voice reply comes at index 3 and the text reply at
        // index 4.
        assertNotNull(withText(row(mine, 4), "逆行被拍过")); // newest first: the voice, then the text reply
        before.findViewById(R.id.tv_load_more).performClick(); // the screen opened when nothing was joined
        RecyclerView earlier = before.findViewById(R.id.rv_reply);
        waitFor("the joined topics there", () -> earlier.getAdapter().getItemCount() > 3 + 1);
        assertEquals(View.GONE, before.findViewById(R.id.fl_kong).getVisibility());
    }

    @Test
    public void aTopicCommentThatFailsWithoutNetworkLeavesSubmitUsableForAnotherTry() {
        signedIn("talk14", "13500000014");
        offline();
        ReplyToTheTopicActivity reply = start(ReplyToTheTopicActivity.class,
                intent(ReplyToTheTopicActivity.class).putExtra("pllx", "1").putExtra("ztid", "H101"));
        ((EditText) reply.findViewById(R.id.et_text)).setText("红灯能右转吗");
        // Submit is clicked twice while offline. The second click must also be sent, so the first
        // failure left it usable.
        failsTwiceOffline(reply.getTvBaseRight()); // the second try is sent and fails the same way
        // The progress overlay must be hidden again after the failures.
        assertEquals(View.GONE, reply.findViewById(R.id.ll_progress).getVisibility());
    }

    /** Writes some sound into the file the record button is recording to. */
    private static void speak(View recordButton) throws Exception {
        // getDeclaredField looks only at the button's own class, so the field must be declared
        // there and not inherited.
        java.lang.reflect.Field f = recordButton.getClass().getDeclaredField("mCurrentFilePath");
        f.setAccessible(true);
        try (FileOutputStream out = new FileOutputStream(new File((String) f.get(recordButton)))) {
            // Writes the AMR header line and then 320 zero bytes, so the recorded file is not
            // empty when it is uploaded.
            out.write("#!AMR\n".getBytes());
            out.write(new byte[320]);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void topicsLoadMoreAfterAFilterResetRepeatsNoPage() {
        Object topics = server.data().get("huati.topics");
        // The same list object the server holds is cast and extended with ten more topics.
        List<Object> more = (List<Object>) server.data().get("huati.topics");
        for (int i = 0; i < 10; i++) { // 12 topics: more than one page of 10
            more.add(Row.of("ztid", "H2" + i, "ztbt", "话题" + i, "ztlx", "1", "htbq", "yc", "llsl", 1, "cjsj", "2024-05-01 09:00:00"));
        }
        server.data().put("huati.topics", more);
        try {
            Fragment page = communityPage(signedIn("talk14", "13500000007"), 4);
            RecyclerView list = page.getView().findViewById(R.id.xRecyclerView);
            // The first page shows ten topic rows between three leading rows and one footer.
            waitFor("page 1", () -> list.getAdapter().getItemCount() == 3 + 10 + 1); // refresh header, two heads, rows, footer
            // The filter opener sits in row 2, one of the two header views.
            loadMoreAfterAFilterReset(list, row(list, 2).findViewById(R.id.rl_shai), R.id.tv_topic_reset);
        } finally {
            server.data().put("huati.topics", topics);
        }
    }

    /**
     * After a page from another host has started, a topicJudge call must not show the like and
     * reply bar.
     */
    @Test
    public void aPageOfAnotherSiteCannotSetTheTopicToLike() {
        signedIn("talk12", "13500000005");
        TopicToDiscussActivity t = start(TopicToDiscussActivity.class, intent(TopicToDiscussActivity.class).putExtra("ztid", "H101"));
        android.webkit.WebView web = t.findViewById(R.id.wv_detail);
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://other.example/ad.html", null); // a link on the page
        t.topicJudge("1", "H102", "1", "0", "", "", "", "");
        assertEquals(View.GONE, t.findViewById(R.id.ll_bottom).getVisibility()); // no like or reply bar for it
    }

    /**
     * A sticky MyJheMap with msgType ht_htxq and ztid H102 is posted before the screen starts with
     * istosy. The URL must then name H102, not the H101 stored earlier in preferences.
     */
    @Test
    public void topicNoticeHandedOverAsAStickyMapOpensTheTopicItNames() {
        signedIn("talk15", "13500000008");
        String me = user("talk15").s("userid");
        ShareUtil.putString(RuntimeEnvironment.getApplication(), "ztid_ht_htxq", "H101"); // an earlier topic notice
        Map<String, Object> notice = new HashMap<>();
        notice.put("msgType", "ht_htxq");
        notice.put("ztid", "H102");
        EventBus.getDefault().postSticky(new MyJheMap(notice)); // as the Huawei push screen hands a topic notice over
        try {
            TopicToDiscussActivity t = start(TopicToDiscussActivity.class, intent(TopicToDiscussActivity.class).putExtra("istosy", true));
            assertEquals("http://web.example/cztC/topichuati/huatiDetail.shtml?ztid=H102&userId=" + me + "&token=" + Constants.token,
                    lastUrl(t.findViewById(R.id.wv_detail)));
        } finally {
            // Sticky events stay in the default EventBus until removed, so the notice is removed
            // even if the test fails.
            EventBus.getDefault().removeStickyEvent(MyJheMap.class);
        }
    }

    /**
     * Opens the first debate from page 3 of the community pager, comments on it, then replies to
     * that comment through the page's replyComment call. The reply is stored with bplid set to the
     * first comment's plid.
     */
    @Test
    public void pkDebateCommentAndReply() {
        Intent main = signedIn("pk11", "13500000002");
        Fragment pk = communityPage(main, 3);
        RecyclerView list = pk.getView().findViewById(R.id.xRecyclerView);
        waitFor("the debates", () -> list.getAdapter().getItemCount() > 3 + 1);
        row(list, 3).findViewById(R.id.ll_base).performClick();
        Intent open = started(pk.getActivity(), PKTableDetailActivity.class);
        assertEquals("P11", open.getStringExtra("pkid"));
        PKTableDetailActivity d = start(PKTableDetailActivity.class, open);
        assertEquals("http://server.example/cztC/topichuati/pkDetail.shtml?pkid=P11", lastUrl(d.findViewById(R.id.webview)));
        android.webkit.WebView web = d.findViewById(R.id.webview);
        shadowOf(web).getWebViewClient().onPageStarted(web, lastUrl(web), null);

        d.findViewById(R.id.rl_commentaries).performClick();
        PKTableCommentariesActivity c = start(PKTableCommentariesActivity.class, started(d, PKTableCommentariesActivity.class));
        ((EditText) c.findViewById(R.id.et_text)).setText("该贴，安全第一");
        c.getTvBaseRight().performClick();
        waitFor("the comment", () -> c.isFinishing());
        // The first pkComments row for P11 is the comment just posted, since none are seeded here.
        Row first = server.store().table("pkComments").first("pkid", "P11");
        assertEquals("该贴，安全第一", first.s("text"));

        d.replyComment(first.s("plid"), "1", first.s("userid"), "P11", "1", "pk11"); // the page: reply to it
        PKTableCommentariesActivity r = start(PKTableCommentariesActivity.class, started(d, PKTableCommentariesActivity.class));
        ((EditText) r.findViewById(R.id.et_text)).setText("同意");
        r.getTvBaseRight().performClick();
        waitFor("the reply", () -> r.isFinishing());
        assertEquals(first.s("plid"), server.store().table("pkComments").first("text", "同意").s("bplid"));
    }

    /**
     * After a page from another host has started, replyComment must open no comment screen.
     */
    @Test
    public void aPageOfAnotherSiteCannotOpenAPkReply() {
        signedIn("pk13", "13500000006");
        PKTableDetailActivity d = start(PKTableDetailActivity.class, intent(PKTableDetailActivity.class).putExtra("pkid", "P11"));
        android.webkit.WebView web = d.findViewById(R.id.webview);
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://other.example/ad.html", null); // a link on the page
        d.replyComment("PL1", "1", "U1", "P11", "1", "pk11");
        noScreenFrom(d);
    }

    /**
     * While the web view can go back, the back key must call goBack once and keep the activity
     * open.
     */
    @Test
    public void pkDetailBackGoesBackInThePage() {
        signedIn("pk12", "13500000003");
        PKTableDetailActivity d = start(PKTableDetailActivity.class, intent(PKTableDetailActivity.class).putExtra("pkid", "P11"));
        android.webkit.WebView web = d.findViewById(R.id.webview);
        shadowOf(web).setCanGoBack(true); // the user followed a link on the page
        d.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(!d.isFinishing());
    }

    /**
     * The page hands over its bullet comments as JSON, and a comment containing an emoji tag must
     * appear with its text unchanged.
     */
    @Test
    public void pkBulletCommentWithAnEmojiIsShown() {
        signedIn("pk12", "13500000004");
        PKTableDetailActivity d = start(PKTableDetailActivity.class, intent(PKTableDetailActivity.class).putExtra("pkid", "P11"));
        d.discusses("{\"text\":\"安全第一[微笑]\",\"hdpurl\":\"\"}"); // the page: its bullet comments
        // Advances the main looper by 3 s so the bullets that are shown later are added.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the second bullet is the comment
        assertNotNull(viewWithText(d.getWindow().getDecorView(), "安全第一[微笑]"));
    }

    /**
     * The activity page's "ht" and "pk" actions each open their list screen. Both lists must
     * request their index from the server and show their first fragment, tagged "0".
     */
    @Test
    public void activityPagesOpenTheTopicAndPkLists() {
        signedIn("ad11", "13500000003");
        ADWebViewActivity ad = start(ADWebViewActivity.class, intent(ADWebViewActivity.class).putExtra("ggdjurl", "act/1.html"));
        ad.clickActivity("ht");
        LiTopicListActivity topics = start(LiTopicListActivity.class, started(ad, LiTopicListActivity.class));
        ad.clickActivity("pk");
        LiPkListActivity pks = start(LiPkListActivity.class, started(ad, LiPkListActivity.class));
        waitFor("both lists", () -> server.requests().contains("/topichuati/app/index.shtml")
                && server.requests().contains("/topichuati/app/pkList.shtml"));
        assertNotNull(topics.getSupportFragmentManager().findFragmentByTag("0").getView());
        assertNotNull(pks.getSupportFragmentManager().findFragmentByTag("0").getView());
    }
}
