/*
 * Drives a post's detail screen and the comment thread it opens through what a reader does:
 * comment, reply, like, favourite, report, share, reward, recommend and best answer. Each test
 * starts the screen with the extras a home feed row passes. It marks the post's own URL as the
 * started page, then calls the methods the web page would call (topicJudge, ifJoin, jrztplt and
 * the like). It then checks the rows the test server stores through ops and comments, or the
 * screen started next. addPost and addComment put rows into the store first, with ids built as the
 * posting endpoints build them.
 */
package com.eltalia.community;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.eltalia.R;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.eltalia.Ui.community.activity.DZUserActivity;
import com.eltalia.Ui.community.activity.PictureLookerActivity;
import com.eltalia.Ui.community.activity.XXDetailActivity;
import com.eltalia.Ui.community.activity.ZanUserListActivity;
import com.eltalia.Ui.community.userdata.UserDataInXXActivity;
import com.eltalia.Ui.community.xxzj.ZtpltActivity;
import com.eltalia.Utils.Constants;
import com.eltalia.server.Row;
import com.eltalia.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A post's page — comment, reply, like, favourite, report, share, reward, recommend, best answer. */
public class PostJobTest extends CommunityTest {

    /** The intent the home feed row passes (XXZJHomeFragment). */
    private static Intent feedRow(String bk, String ztid) {
        // url and fxlj are empty, yet the screen still loads a page: it builds the address from
        // bk, ztid, the user id and the token, as the URL checks below show.
        Intent i = intent(XXDetailActivity.class);
        i.putExtra("bk", bk);
        i.putExtra("url", "");
        i.putExtra("ztid", ztid);
        i.putExtra("fxtp", "xxzj/1001.jpg");
        i.putExtra("fxbt", "雨天行车的十个安全要点");
        i.putExtra("fxfbt", "湿滑路面如何控制车速");
        i.putExtra("fxlj", "");
        return i;
    }

    @Test
    public void commentReplyLikeFavouriteAndReport() {
        signedIn("reader1", "13900000001");
        String me = user("reader1").s("userid");
        XXDetailActivity d = start(XXDetailActivity.class, feedRow("xxzj", "X1001"));
        WebView web = d.findViewById(R.id.wv_detail);
        // The xxzj board's address repeats ztid as folder and file name and carries the signed-in
        // user's id and Constants.token.
        assertEquals("http://t.site.example/cztC/generate/X1001/X1001.html?userid=" + me + "&token=" + Constants.token,
                lastUrl(web));
        // Without this, the screen treats the page as another site's and ignores report() and
        // other page calls.
        shadowOf(web).getWebViewClient().onPageStarted(web, lastUrl(web), null);
        d.topicJudge("1", "0", "1", "", ""); // the page: the post itself, no replies yet, not a favourite

        d.findViewById(R.id.tv_reply).performClick();
        settle();
        Dialog box = latestDialog();
        ((EditText) box.findViewById(R.id.et_reply)).setText("下雨天确实要慢");
        box.findViewById(R.id.tv_send).performClick();
        // The comment is sent off the main thread, so the test polls the store until exactly one
        // comment exists.
        waitFor("the comment", () -> comments("X1001").size() == 1);
        String plid = comments("X1001").get(0).s("plid");
        // Once stored, the screen hands the new plid to the page through a javascript: URL, which
        // the web view records as its last load.
        waitFor("the page told of it", () -> ("javascript:addPl('" + plid + "')").equals(lastUrl(web)));

        d.replyComment(plid, me, "reader1"); // the page: reply to that comment
        settle();
        box = latestDialog();
        ((EditText) box.findViewById(R.id.et_reply)).setText("同意");
        box.findViewById(R.id.tv_send).performClick();
        waitFor("the reply", () -> comments("X1001").size() == 2);
        // The second comment stores the first one's plid as bplid, which links the reply to its
        // parent.
        assertEquals(plid, comments("X1001").get(1).s("bplid"));

        d.findViewById(R.id.iv_reply_good).performClick();
        // Operation type 1 is a like, keyed by the post's ztid.
        waitFor("the like", () -> ops("X1001", "1").size() == 1);
        d.findViewById(R.id.iv_sc).performClick();
        waitFor("the favourite", () -> ops("X1001", "2").size() == 1);
        // Type 2 is a favourite, and it belongs to the signed-in reader.
        assertEquals(me, ops("X1001", "2").get(0).s("userid"));

        d.report(); // the page's report link
        Dialog report = latestDialog();
        report.findViewById(R.id.guanggao).performClick();
        report.findViewById(R.id.conform).performClick();
        waitFor("the report", () -> ops("X1001", "5").size() == 1);
        // The reason stored in jbly follows the option clicked, here guanggao.
        assertEquals("广告", ops("X1001", "5").get(0).s("jbly"));
    }

    @Test
    public void aPageOfAnotherSiteCannotOpenTheReportBox() {
        signedIn("reader7", "13900000007");
        XXDetailActivity d = start(XXDetailActivity.class, feedRow("xxzj", "X1001"));
        WebView web = d.findViewById(R.id.wv_detail);
        // A link followed inside the post makes a foreign URL the started page.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://other.example/ad.html", null); // a link in the post
        Dialog before = latestDialog();
        d.report();
        // assertSame shows no new dialog was created: report() did nothing while that page was in
        // view.
        assertSame(before, latestDialog()); // no report box
    }

    @Test
    public void aQuickRightSwipeClosesThePost() {
        signedIn("reader5", "13900000005");
        XXDetailActivity d = start(XXDetailActivity.class, feedRow("xxzj", "X1002"));
        quickRightSwipe(d);
        assertTrue(d.isFinishing());
    }

    @Test
    public void shareCreditsThePostWhenWeChatAnswers() {
        signedIn("reader2", "13900000002");
        XXDetailActivity d = start(XXDetailActivity.class, feedRow("xxzj", "X1002"));
        d.getRightView().performClick(); // 分享
        latestPopup().getContentView().findViewById(R.id.fenxiang_weixin).performClick();
        settle();
        // The share itself fails for want of a WeChat client; the credit comes only from the reply
        // WeChat sends to WXEntryActivity.
        assertEquals("请先安装微信应用", latestToast()); // no WeChat client here
        // WeChat reports a finished share to the app's WXEntryActivity
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp ok = new SendMessageToWX.Resp();
        // errCode 0 is the SDK's success code; only then is a type 3 share operation stored for
        // X1002.
        ok.errCode = 0;
        wx.onResp(ok);
        waitFor("the share credit", () -> ops("X1002", "3").size() == 1);
    }

    @Test
    public void rewardRecommendAndBestAnswer() {
        signedIn("reader3", "13900000003");
        Row author = server.store().addUser("author3", "13900000013", "x", "作者");
        Row post = addPost("ddd", author, "周末去东湖");
        // 30 points are enough for the 10-point gift below but not for the 50-point one.
        user("reader3").put("creditsValue", "30");
        XXDetailActivity d = start(XXDetailActivity.class, feedRow("ddd", post.s("ztid")));
        WebView page = d.findViewById(R.id.wv_detail);
        // The ddd board loads a different detail address from xxzj.
        assertTrue(lastUrl(page).contains("/topicdda/ddaDetail.shtml?userid="));
        shadowOf(page).getWebViewClient().onPageStarted(page, lastUrl(page), null);
        Button bt = d.findViewById(R.id.bt_detail);

        d.ifJoin("t", "1", "{\"listGiftJson\":[],\"dqyhjf\":\"30\"}", "ddd"); // not yet recommended
        settle();
        assertEquals("推荐版主", bt.getText().toString());
        bt.performClick();
        waitFor("the recommendation", () -> ops(post.s("ztid"), "7").size() == 1);
        // After the type 7 recommendation is stored, the same button turns into the reward button.
        waitFor("the reward button", () -> "鼓励一下".equals(bt.getText().toString()));

        // The second argument 2 now means recommended, and dqyhjf carries the reader's 30 points
        // to the gift list.
        d.ifJoin("t", "2", "{\"listGiftJson\":[{\"zpid\":\"1\",\"zpmc\":\"鲜花\",\"zpjf\":\"5\",\"zptp\":\"\"},"
                + "{\"zpid\":\"2\",\"zpmc\":\"咖啡\",\"zpjf\":\"10\",\"zptp\":\"\"},"
                + "{\"zpid\":\"3\",\"zpmc\":\"汽车\",\"zpjf\":\"50\",\"zptp\":\"\"}],\"dqyhjf\":\"30\"}", "ddd");
        bt.performClick();
        Dialog gifts = latestDialog();
        // rl2 is the second gift, coffee at 10 points.
        gifts.findViewById(R.id.rl2).performClick();
        gifts.findViewById(R.id.conform).performClick();
        waitFor("the gift", () -> "已赠礼".equals(bt.getText().toString()));
        // The 10 points move in the store: the reader drops from 30 to 20 and the author ends at
        // 10.
        assertEquals(20, user("reader3").n("creditsValue"));
        assertEquals(10, author.n("creditsValue"));

        Row question = addPost("bbm", author, "违章怎么处理");
        XXDetailActivity q = start(XXDetailActivity.class, feedRow("bbm", question.s("ztid")));
        WebView web = q.findViewById(R.id.wv_detail);
        shadowOf(web).getWebViewClient().onPageStarted(web, lastUrl(web), null);
        // On the bbm board the same state 1 means an open question of the asker's own, so the
        // button offers best answer instead.
        q.ifJoin("t", "1", "", "bbm"); // the asker's own open question
        Button best = q.findViewById(R.id.bt_detail);
        assertEquals("选择最佳答案", best.getText().toString());
        best.performClick();
        // Choosing the best answer is left to the page: the button only calls xszjda() in it.
        assertEquals("javascript:xszjda()", lastUrl(web));
    }

    @Test
    public void commentThreadWhoLikedAndPictures() {
        signedIn("reader4", "13900000004");
        String me = user("reader4").s("userid");
        Row writer = server.store().addUser("writer4", "13900000014", "x", "楼主");
        Row pl = addComment(writer);
        XXDetailActivity d = start(XXDetailActivity.class, feedRow("xxzj", "X1002"));
        ZtpltActivity thread = openThread(d, pl);
        WebView web = thread.findViewById(R.id.wv_detail);
        // The thread loads the comment's own page, keyed by plid and the reader, not by the post.
        assertEquals("http://app.example/cztC/topicxxzj/getTopicPl.shtml?plid=" + pl.s("plid") + "&userid=" + me
                + "&token=" + Constants.token, lastUrl(web));
        // Topic type 2 aims the thread's like and reply at this comment's plid.
        thread.topicJudge("2", "1", pl.s("plid"), writer.s("userid"), "writer4"); // the thread's first floor
        thread.findViewById(R.id.iv_reply_good).performClick();
        waitFor("the like of the comment", () -> ops(pl.s("plid"), "1").size() == 1);
        // In the thread the reply box is a popup, not the dialog the post screen uses.
        thread.findViewById(R.id.tv_reply).performClick();
        View box = latestPopup().getContentView();
        ((EditText) box.findViewById(R.id.et_reply)).setText("说得对");
        box.findViewById(R.id.tv_send).performClick();
        // The reply is stored under the post X1002 with the comment's plid as bplid.
        waitFor("the reply in the thread", () -> comments("X1002").stream().anyMatch(c -> c.s("text").equals("说得对")
                && c.s("bplid").equals(pl.s("plid"))));

        // topicDz opens the likers list at page 1 for this comment.
        d.topicDz(pl.s("plid")); // who liked the comment
        DZUserActivity likers = start(DZUserActivity.class, started(d, DZUserActivity.class));
        assertEquals("http://app.example/cztC/topicxxzj/getTopicDz.shtml?ssbk=xxzj&pageno=1&plid=" + pl.s("plid"),
                lastUrl(likers.findViewById(R.id.wv_ztplt)));
        likers.clickAvatar(me);
        assertEquals(me, started(likers, UserDataInXXActivity.class).getStringExtra("djuserid"));
        // jrdzlb takes a relative path, and the list screen loads it under the community host.
        d.jrdzlb("topicxxzj/getTopicDz.shtml?ssbk=xxzj&plid=X1001");
        ZanUserListActivity all = start(ZanUserListActivity.class, started(d, ZanUserListActivity.class));
        assertEquals("http://community.example/cztC/topicxxzj/getTopicDz.shtml?ssbk=xxzj&plid=X1001",
                lastUrl(all.findViewById(R.id.wv)));

        // The page passes the pictures as one comma-separated string and the index as text, so "1"
        // opens the second of the two.
        d.imgView("item/a.jpg,item/b.jpg", "1"); // the page: the post's second picture
        PictureLookerActivity pictures = start(PictureLookerActivity.class, started(d, PictureLookerActivity.class));
        ViewPager pager = pictures.findViewById(R.id.hvp);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void replyInThreadWithMoreThan999Replies() {
        signedIn("reader5", "13900000005");
        Row writer = server.store().addUser("writer5", "13900000015", "x", "楼主");
        Row pl = addComment(writer);
        ZtpltActivity thread = openThread(start(XXDetailActivity.class, feedRow("xxzj", "X1002")), pl);
        // The page reports 1200 replies; one more makes 1201, which the counter shows capped as
        // "999+".
        thread.topicJudge("1", "1200", "1", writer.s("userid"), "writer5"); // the page: 1200 replies
        thread.findViewById(R.id.tv_reply).performClick();
        View box = latestPopup().getContentView();
        ((EditText) box.findViewById(R.id.et_reply)).setText("顶一下");
        box.findViewById(R.id.tv_send).performClick();
        waitFor("the reply", () -> comments("X1002").stream().anyMatch(c -> c.s("text").equals("顶一下")));
        settle();
        assertEquals("999+", ((android.widget.TextView) thread.findViewById(R.id.tv_replycount)).getText().toString());
    }

    @Test
    public void aPageOfAnotherSiteCannotAimTheThreadsLikeOrOpenItsReportBox() {
        signedIn("reader8", "13900000008");
        Row writer = server.store().addUser("writer8", "13900000018", "x", "楼主");
        Row pl = addComment(writer);
        ZtpltActivity thread = openThread(start(XXDetailActivity.class, feedRow("xxzj", "X1002")), pl);
        WebView web = thread.findViewById(R.id.wv_detail);
        thread.topicJudge("2", "1", pl.s("plid"), writer.s("userid"), "writer8"); // the thread's first floor
        // A foreign page is now in view, so page calls made after this must not take effect.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://other.example/ad.html", null); // a link in the thread
        // This call would retarget the thread at PL999; the like below still reaching the
        // comment's plid shows it was ignored.
        thread.topicJudge("2", "1", "PL999", "", "");
        Dialog before = latestDialog();
        thread.report();
        assertSame(before, latestDialog()); // no report box
        thread.findViewById(R.id.iv_reply_good).performClick();
        waitFor("the like of the thread's comment", () -> ops(pl.s("plid"), "1").size() == 1);
    }

    @Test
    public void aPostRecommendedInACommentThreadOpensThatPost() {
        signedIn("reader9", "13900000009");
        String me = user("reader9").s("userid");
        Row pl = addComment(server.store().addUser("writer9", "13900000019", "x", "楼主"));
        ZtpltActivity thread = openThread(start(XXDetailActivity.class, feedRow("xxzj", "X1002")), pl);
        // The recommended post on the bbm board opens a new detail screen with bbm's own detail
        // address and B1003 in the query.
        thread.jrtjt("B1003", "违章怎么处理", "", "bbm/1003.jpg", "", "bbm"); // the page: a recommended post
        XXDetailActivity post = start(XXDetailActivity.class, started(thread, XXDetailActivity.class));
        assertEquals("http://t.site.example/cztC/topicbbm/bbmDetail.shtml?userid=" + me + "&ztid=B1003&token=" + Constants.token,
                lastUrl(post.findViewById(R.id.wv_detail)));
    }

    /** The comment's thread, opened from post page d as the page does, with its own page loaded. */
    private ZtpltActivity openThread(XXDetailActivity d, Row pl) {
        // This stands in for the page's call to open the comment's thread; started() then checks
        // it aimed at ZtpltActivity.
        d.jrztplt(pl.s("plid")); // the page: open the comment's thread
        ZtpltActivity thread = start(ZtpltActivity.class, started(d, ZtpltActivity.class));
        WebView web = thread.findViewById(R.id.wv_detail);
        // Marks the thread's own page as started so that its page calls are accepted.
        shadowOf(web).getWebViewClient().onPageStarted(web, lastUrl(web), null);
        return thread;
    }

    /** A comment of writer on post X1002, as the comment endpoint keeps it. */
    static Row addComment(Row writer) {
        // Takes the store's lock, as ops and comments do, so readers holding it never see the row
        // before its plid is set.
        synchronized (server.store()) {
            Row pl = server.store().table("topicComments").insert(Row.of("bk", "xxzj", "ztid", "X1002", "userid", writer.s("userid"),
                    "text", "雨天要开灯", "pllx", "0", "bplid", "", "plsj", "2024-06-01 10:00:00"));
            // plid comes from the store's row id, e.g. id 7 gives "PL7".
            pl.put("plid", "PL" + pl.id());
            return pl;
        }
    }

    /** A post on a board, as the board's posting endpoint keeps it. */
    static Row addPost(String bk, Row author, String title) {
        synchronized (server.store()) {
            Row p = server.store().table("topicPosts").insert(Row.of("bk", bk, "userid", author.s("userid"),
                    "ztbt", title, "ztnr", title, "nrtp", "", "tzzk", "1", "cjsj", "2024-06-01 10:00:00"));
            // ztid is the board's first letter, upper-cased, plus the row id, e.g. "bbm" with id 4
            // gives "B4"; bk must not be empty.
            p.put("ztid", bk.substring(0, 1).toUpperCase() + p.id());
            return p;
        }
    }
}
