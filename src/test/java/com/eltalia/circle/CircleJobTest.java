/*
 * Robolectric tests drive the app's circle screens against an in-process backend replacement held
 * in the inherited server field. Each test adds users and signs in through inherited helpers,
 * seeds posts or follows by dispatching requests straight to that server, then taps views and
 * waits until either the server's store tables or the visible text change. The static helpers walk
 * view trees: find matches a visible TextView by exact text, first and rowOf locate views by type
 * or by list row, and shows and frames advance the main looper clock so pending layout runs before
 * those searches. The tests that replace the intercept map or the static service address put them
 * back in finally blocks.
 */
package com.eltalia.circle;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.eltalia.BackendTest;
import com.eltalia.R;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.ui.carfrends.BocommentActivity;
import com.eltalia.Utils.Constants;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.adapter.RefreshLoadMoreXinFriendListAdpter;
import com.eltalia.adapter.XinYouQuanAdapter;
import com.eltalia.bean.XinFriendListBean;
import com.eltalia.fragment.CheYouActivity;
import com.eltalia.lichenqi_activity.LanJieActivity;
import com.eltalia.lichenqi_activity.SendXinQuanActivity;
import com.eltalia.lichenqi_activity.XinFriendDetailActivity;
import com.eltalia.lichenqi_activity.ZanListActivity;
import com.eltalia.server.Row;
import com.eltalia.util.CarApi;
import com.google.gson.Gson;
import com.tangxiaolv.telegramgallery.GalleryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Circle jobs: the feed and follow list, publishing a post, a friend's post. */
public class CircleJobTest extends BackendTest {

    /**
     * Reads the userid column of the backend's user row straight from the server store, so the
     * account must have been added with addUser first.
     */
    static String userid(String account) {
        return server.store().userByAccount(account).s("userid");
    }

    /** A post of another user, made on the backend replacement the way the app's publish screen makes one. */
    static String postOf(String account, String content) {
        // The LinkedHashMap keeps the form in insertion order, token first. The token is minted
        // for the author, so the post is created as that user whoever is signed in to the app.
        Map<String, String> form = new LinkedHashMap<>();
        form.put("token", server.store().newToken(userid(account)));
        // The msg JSON is assembled by concatenation, so content must hold no quote or backslash
        // or the JSON is malformed.
        form.put("msg", "{\"userId\":\"" + userid(account) + "\",\"content\":\"" + content + "\",\"imgList\":[]}");
        @SuppressWarnings("unchecked")
        Map<String, Object> o = (Map<String, Object>) server.dispatch("/movement/app/createMovement.shtml", form).object;
        // The dispatch result's object is cast to a map and its id is turned into text;
        // String.valueOf yields "null" when the reply has no id key.
        return String.valueOf(o.get("id"));
    }

    /** Lets the main looper's clock run so that layout passes (RecyclerView rows) happen. */
    static void frames() {
        // After settle(), moving the main looper's clock on by 200 ms also runs messages posted
        // with delays inside that window, which is when RecyclerView rows get laid out and bound.
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Whether a shown text view of the screen holds the text (after a layout pass). */
    static boolean shows(Activity screen, String text) {
        // The 50 ms advance lets rows bound since the last check lay out before the search starts
        // from the decor view; the result is true on the first exact match.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return find(screen.getWindow().getDecorView(), text) != null;
    }

    /** The first view of the type in the tree under v. */
    static <T extends View> T first(View v, Class<T> type) {
        // Depth-first and pre-order: the root is tested before its children, and children go in
        // index order, so the earliest match in that order wins; null when nothing matches.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = first(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The list row (the child of a RecyclerView) that holds the view. */
    static View rowOf(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        // v must sit inside a RecyclerView, because the loop only stops when the direct parent is
        // one; the returned view is then the row itself, one level below the list.
        return v;
    }

    static View find(View v, String text) {
        // A view that is not VISIBLE hides its whole subtree, so a visible TextView inside a gone
        // container is not found. The match is exact on getText().toString() with no trimming, so
        // "3" does not match "13".
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void publishAPostWithTextAndAPhoto() throws Exception {
        addUser("poster", "13800000021", "pw21");
        signIn("poster", "pw21");
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted on the shadow application before the screen starts, and
        // a 40 by 30 blue PNG written to the cache directory serves as the photo the gallery hands
        // back.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = new File(app.getCacheDir(), "road.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        SendXinQuanActivity send = start(SendXinQuanActivity.class, intent(SendXinQuanActivity.class));
        send.findViewById(R.id.ll_selec_imgs).performClick();
        settle();
        // After settle the picker is taken as the first fragment of the support manager, so this
        // relies on no other fragment being attached to the publish screen.
        DialogFragment picker = (DialogFragment) send.getSupportFragmentManager().getFragments().get(0);
        picker.getDialog().findViewById(R.id.tv_photo_album).performClick();
        // The album choice must start GalleryActivity; the result is then fed back with a PHOTOS
        // list holding one path, and the red badge must read "1".
        Intent gallery = nextStarted(send);
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        shadowOf(send).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("PHOTOS", picked));
        assertEquals("1", ((TextView) send.findViewById(R.id.tv_red_dian)).getText().toString());

        ((EditText) send.findViewById(R.id.edit_content)).setText("今天洗车了");
        // The right title view sends the post. The test waits for the screen to finish, then
        // checks the poster's movements row for the text and exactly one fileId, and that
        // refresh_quanzi was stored as "1".
        send.getRightView().performClick();
        waitFor("the post to be sent", send::isFinishing);
        Row post = server.store().table("movements").first("userId", userid("poster"));
        assertEquals("今天洗车了", post.s("content"));
        assertEquals(1, ((List<?>) post.get("fileIds")).size());
        assertEquals("1", ShareUtil.getString(app, "refresh_quanzi"));
    }

    @Test
    public void friendsPostCommentLikeLikeACommentFollowAndWhoLiked() {
        addUser("reader", "13800000031", "pw31");
        addUser("writer", "13800000032", "pw32");
        // The writer's post exists on the backend before the reader signs in, so mid names a real
        // post for every later request.
        String mid = postOf("writer", "新车到了");
        signIn("reader", "pw31");
        String reader = userid("reader");
        String writer = userid("writer");

        // as the feed row opens it
        Intent open = intent(XinFriendDetailActivity.class).putExtra("pics", "").putExtra("name", "writer")
                .putExtra("usertype", "0").putExtra("content", "新车到了").putExtra("time", "2024-05-20 10:00:00")
                .putStringArrayListExtra("list_pics", new ArrayList<>()).putExtra("mid", mid)
                .putExtra("userid", writer).putExtra("isCare", "0").putExtra("position", 0);
        XinFriendDetailActivity detail = start(XinFriendDetailActivity.class, open);
        // The wait keys on the comment-list request reaching the server, and frames() then lets
        // the screen lay out before the follow label is read in its not-followed state.
        waitFor("the comments", () -> server.requests().contains("/movement/app/listMovementComment.shtml"));
        frames();
        TextView care = detail.findViewById(R.id.care);
        assertEquals("+关注", care.getText().toString());

        ((EditText) detail.findViewById(R.id.et_comment)).setText("恭喜");
        detail.findViewById(R.id.tv_send).performClick();
        waitFor("the comment", () -> server.store().table("movementComments").where("mId", mid).size() == 1);
        RecyclerView comments = detail.findViewById(R.id.recyclerview);
        // The count must reach at least 3 because the test treats adapter position 2 as the new
        // comment's row, with positions 0 and 1 coming before the comments.
        waitFor("the comment in the list", () -> comments.getAdapter().getItemCount() >= 3);
        frames();

        // findViewHolderForAdapterPosition returns null for a position that has not been laid out,
        // which is why frames() runs just before this tap.
        comments.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ll_zan).performClick();
        waitFor("the comment like", () -> server.store().table("movementCommentLikes").where("userId", reader).size() == 1);

        detail.findViewById(R.id.iv_zan).performClick();
        waitFor("the post like", () -> server.store().table("movementLikes").where("mId", mid, "userId", reader).size() == 1);
        waitFor("the likers row", () -> ((TextView) detail.findViewById(R.id.tv_zan_people_num)).getText().toString().equals("1人点赞"));
        detail.findViewById(R.id.iv_zan).performClick(); // a second tap keeps the like
        // The second tap must bring the already-liked toast while the store still holds exactly
        // one like of the reader on this post.
        waitFor("the answer", () -> "您已赞过".equals(latestToast()));
        assertEquals(1, server.store().table("movementLikes").where("mId", mid, "userId", reader).size());

        care.performClick();
        waitFor("the follow", () -> "已关注".equals(care.getText().toString()));
        // Following is proved both by the label change and by exactly one follows row from reader
        // to writer.
        assertEquals(1, server.store().table("follows").where("userid", reader, "buserid", writer).size());

        detail.findViewById(R.id.re_zan_parent).performClick();
        // Robolectric only records started intents, so the likers intent is read back, checked for
        // mid, and then started by hand.
        Intent likers = nextStarted(detail);
        assertEquals(mid, likers.getStringExtra("mid"));
        ZanListActivity list = start(ZanListActivity.class, likers);
        waitFor("the likers", () -> shows(list, "reader"));
    }

    @Test
    public void feedRecommendsPeopleThenShowsFollowedPostsAndTheFollowListUnfollows() throws Exception {
        addUser("fan", "13800000041", "pw41");
        addUser("star", "13800000042", "pw42");
        postOf("star", "出发去自驾");
        // signIn returns the intent that MainActivity is started with here.
        MainActivity main = start(MainActivity.class, signIn("fan", "pw41"));
        main.findViewById(R.id.layout_integral).performClick(); // the circle tab
        WebView[] found = new WebView[1];
        // The recommended-people page lives in a dialog, so every showing dialog is scanned for
        // qz_webview; the one-element array lets the lambda store the match, since captured locals
        // must be effectively final.
        waitFor("the recommended-people page", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.qz_webview) != null) found[0] = d.findViewById(R.id.qz_webview);
            }
            return found[0] != null;
        });
        WebView page = found[0];
        String url = shadowOf(page).getLastLoadedUrl();
        // The URL itself is the assertion message, so a failure prints what the page actually
        // loaded.
        assertTrue(url, url.contains("/hyComm/app/hytjIndex.shtml?userid=" + userid("fan")));

        // the page follows a user and a merchant with its own requests, then closes through the bridge
        Map<String, String> form = new LinkedHashMap<>();
        // The token is read from Constants.token rather than minted by the store, unlike postOf.
        form.put("token", Constants.token);
        form.put("msg", "{\"userid\":\"" + userid("fan") + "\",\"buserid\":\"" + userid("star") + "\"}");
        server.dispatch("/topicuser/app/follow.shtml", form);
        // put replaces msg and keeps the token, so one form map serves both the user follow and
        // the merchant follow.
        form.put("msg", "{\"userId\":\"" + userid("fan") + "\",\"sjId\":\"20001\"}");
        server.dispatch("/movement/app/followSj.shtml", form);
        // The object the screen registered under the name "android" is fetched from the shadow
        // WebView, and closeModal is looked up on its runtime class and invoked by reflection.
        Object bridge = shadowOf(page).getJavascriptInterface("android");
        java.lang.reflect.Method close = bridge.getClass().getMethod("closeModal");
        close.setAccessible(true); // a method of the screen's inner dialog class
        close.invoke(bridge);
        // After closing, the feed must show both the star's post and the merchant's post text; the
        // latter does not come from this test.
        waitFor("the followed posts", () -> shows(main, "出发去自驾") && shows(main, "周末洗车八折"));

        main.xinquanFragment.getView().findViewById(R.id.tv_basetitle_ok).performClick();
        Intent follows = nextStarted(main);
        assertEquals(CheYouActivity.class.getName(), follows.getComponent().getClassName());
        CheYouActivity list = start(CheYouActivity.class, follows);
        waitFor("the follow list", () -> shows(list, "star") && shows(list, "示例汽车美容店"));
        // find returns the name TextView; its parent holds the row's item_slide, whose click
        // unfollows that entry.
        View row = find(list.getWindow().getDecorView(), "star");
        ((View) row.getParent()).findViewById(R.id.item_slide).performClick(); // unfollow
        waitFor("the unfollow", () -> !shows(list, "star"));
        // No follows row of the fan is left, while the merchant entry, a separate follow, still
        // shows.
        assertEquals(0, server.store().table("follows").where("userid", userid("fan")).size());
        assertTrue(shows(list, "示例汽车美容店"));
    }

    @Test
    public void twoQuickUnfollowsInTheFollowListRemoveTheTappedRows() {
        addUser("quick", "13800000071", "pw71");
        addUser("amy", "13800000072", "pw72");
        addUser("ben", "13800000073", "pw73");
        signIn("quick", "pw71");
        Map<String, String> form = new LinkedHashMap<>();
        form.put("token", Constants.token);
        // Two user follows are seeded directly on the server with one reused form, then a merchant
        // follow, so the list opens with three entries.
        for (String other : new String[] {"amy", "ben"}) {
            form.put("msg", "{\"userid\":\"" + userid("quick") + "\",\"buserid\":\"" + userid(other) + "\"}");
            server.dispatch("/topicuser/app/follow.shtml", form);
        }
        form.put("msg", "{\"userId\":\"" + userid("quick") + "\",\"sjId\":\"20001\"}");
        server.dispatch("/movement/app/followSj.shtml", form);
        CheYouActivity list = start(CheYouActivity.class, intent(CheYouActivity.class));
        waitFor("the follow list", () -> shows(list, "amy") && shows(list, "ben") && shows(list, "示例汽车美容店"));

        // both unfollows are tapped before either reply comes back
        ((View) find(list.getWindow().getDecorView(), "amy").getParent()).findViewById(R.id.item_slide).performClick();
        ((View) find(list.getWindow().getDecorView(), "ben").getParent()).findViewById(R.id.item_slide).performClick();
        // Both taps above run back to back without settling, each row found before any reply is
        // handled; the store wait plus settle lets both replies update the list, and both names
        // must be gone while the merchant row stays.
        waitFor("the unfollows", () -> server.store().table("follows").where("userid", userid("quick")).size() == 0);
        settle();
        assertTrue(!shows(list, "amy") && !shows(list, "ben"));
        assertTrue(shows(list, "示例汽车美容店"));
    }

    @Test
    public void theFollowListOpenedWithoutNetworkSaysSoAndLiftsTheLoadingCover() {
        addUser("offline", "13800000101", "pw101");
        signIn("offline", "pw101");
        // The screen is opened with no network, and the loading cover fl_gif must end up GONE.
        CheYouActivity follows = startedOffline(CheYouActivity.class, intent(CheYouActivity.class));
        assertEquals(View.GONE, follows.findViewById(R.id.fl_gif).getVisibility());
    }

    @Test
    public void theCircleTabOpenedWithoutNetworkSaysSoAndLiftsTheLoadingCover() {
        addUser("unplugged", "13800000102", "pw102");
        MainActivity main = start(MainActivity.class, signIn("unplugged", "pw102"));
        settle();
        // The app starts and settles online and goes offline only before the tab tap, so only the
        // circle tab's load meets the outage; the toast text and the hidden cover are both
        // checked.
        offline();
        main.findViewById(R.id.layout_integral).performClick(); // the circle tab
        settle();
        assertEquals("本地网络异常", latestToast());
        assertEquals(View.GONE, main.xinquanFragment.getView().findViewById(R.id.fl_gif).getVisibility());
    }

    @Test
    public void serverCode555OpensTheInterceptPageAndBackGoesHome() {
        addUser("gated", "13800000061", "pw61");
        signIn("gated", "pw61");
        // The intercept map makes the server answer the follow-list path with an intercept reply
        // carrying this URL; finally resets it to an empty map so later tests get normal answers.
        server.data().put("intercept", Collections.singletonMap("/chat/app/followUsers.shtml", "http://127.0.0.1/notice/upgrade.html"));
        try {
            CheYouActivity follows = start(CheYouActivity.class, intent(CheYouActivity.class));
            Intent[] gate = new Intent[1];
            // The assignment inside the lambda keeps each polled intent, so the wait ends on the
            // first started activity and holds on to it.
            waitFor("the intercept page", () -> (gate[0] = nextStarted(follows)) != null);
            assertEquals(LanJieActivity.class.getName(), gate[0].getComponent().getClassName());
            LanJieActivity page = start(LanJieActivity.class, gate[0]);
            assertEquals("http://127.0.0.1/notice/upgrade.html", shadowOf((WebView) page.findViewById(R.id.wv_data)).getLastLoadedUrl());
            page.findViewById(R.id.ll_basetitle_back).performClick();
            // Back on the intercept page must start MainActivity and finish the page.
            assertEquals(MainActivity.class.getName(), nextStarted(page).getComponent().getClassName());
            assertTrue(page.isFinishing());
        } finally {
            server.data().put("intercept", new LinkedHashMap<>());
        }
    }

    @Test
    public void aFeedItemWithoutATypeShowsAsAnEmptyRowAndThePostAfterItStillShows() {
        // A bare Activity hosts a RecyclerView built by hand, so the adapters are tested on parsed
        // beans with no network.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<XinFriendListBean.XqList> items = new ArrayList<>();
        // Gson builds two items from one JSON text, prefixing the type field only on the second
        // pass; row 1 must show the content and row 0 must lay out with zero height.
        for (String type : new String[] {"", "\"type\":\"xyq\","}) { // a feed row as the reply gives it, without a type and with one
            items.add(new Gson().fromJson("{" + type + "\"nickName\":\"writer\",\"hdpUrl\":\"\",\"content\":\"新车到了\","
                    + "\"sendTime\":\"2024-05-20 10:00:00\",\"fileIds\":[],\"favoriteCount\":\"0\",\"commentCount\":\"0\","
                    + "\"listMovementComment\":[]}", XinFriendListBean.XqList.class));
        }
        RecyclerView feed = new RecyclerView(host);
        feed.setLayoutManager(new LinearLayoutManager(host));
        feed.setAdapter(new XinYouQuanAdapter(host, items));
        host.setContentView(feed);
        assertEquals("新车到了", ((TextView) row(feed, 1).findViewById(R.id.content)).getText().toString());
        assertEquals(0, row(feed, 0).getHeight());
    }

    @Test
    public void aRefreshingFeedRowShowsItsAuthorTextCountsAndFirstComment() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<XinFriendListBean.XqList> items = Collections.singletonList(new Gson().fromJson(
                "{\"nickName\":\"writer\",\"hdpUrl\":\"\",\"content\":\"新车到了\",\"sendTime\":\"2024-05-20 10:00:00\","
                + "\"fileIds\":[],\"favoriteCount\":\"3\",\"commentCount\":\"1\","
                + "\"listMovementComment\":[{\"nickName\":\"reader\",\"content\":\"恭喜\"}]}", XinFriendListBean.XqList.class));
        RecyclerView feed = new RecyclerView(host);
        feed.setLayoutManager(new LinearLayoutManager(host));
        // One item with favoriteCount "3", commentCount "1" and one comment goes into the
        // refreshing adapter at position 0.
        feed.setAdapter(new RefreshLoadMoreXinFriendListAdpter(host, items));
        host.setContentView(feed);
        View row = row(feed, 0);
        // Each text must match a visible TextView inside row 0 exactly: the author, the content,
        // both counts, and the first comment's nick and content.
        for (String text : new String[] {"writer", "新车到了", "3", "1", "reader", "恭喜"}) {
            assertTrue(text, find(row, text) != null);
        }
    }

    @Test
    public void leavingRoadReportCommentsBeforeTheSendIsAnsweredKeepsTheAppRunning() throws Exception {
        String carApi = CarApi.SERVER_IP_PORT;
        // The static address is saved and pointed at the local server's port; finally restores it
        // so later tests reach the old screens' usual address.
        CarApi.SERVER_IP_PORT = "127.0.0.1:" + server.port(); // the old screens' service is not here: each answer is a failure
        try {
            ActivityController<BocommentActivity> comments = Robolectric.buildActivity(BocommentActivity.class,
                    intent(BocommentActivity.class).putExtra("cyqsno", "1001").putExtra("username", "writer")).setup();
            settle(); // the first page's answer
            ((EditText) comments.get().findViewById(R.id.edit_content)).setText("前方拥堵");
            comments.get().findViewById(R.id.btn_send).performClick();
            // Polls at most 500 times at 20 ms, about 10 s, while the main looper stays idle,
            // ending as soon as the send's failed answer is queued.
            for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(20); // the answer waits
            // The screen is paused, stopped and destroyed before settle delivers that answer; the
            // test has no assertion and passes when handling it on a destroyed screen throws
            // nothing.
            comments.pause().stop().destroy(); // the user has left
            settle();
        } finally {
            CarApi.SERVER_IP_PORT = carApi;
        }
    }
}
