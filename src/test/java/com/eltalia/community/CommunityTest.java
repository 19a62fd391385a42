package com.eltalia.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltalia.BackendTest;
import com.eltalia.R;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.server.Row;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the community job tests share: a signed-in user, the community tab, rows, pop-ups and the web pages. */
public abstract class CommunityTest extends BackendTest {

    /** A user on the backend replacement, signed in through the login screen; returns the MainActivity intent. */
    protected static Intent signedIn(String account, String mobile) {
        addUser(account, mobile, "pw-" + account);
        return signIn(account, "pw-" + account);
    }

    protected static Row user(String account) {
        return server.store().userByAccount(account);
    }

    /** The main screen with its community tab open (bottom tab layout_msg); returns the tab's page with the given index. */
    protected static Fragment communityPage(Intent main, int index) {
        MainActivity m = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        settle();
        m.findViewById(R.id.layout_msg).performClick();
        settle();
        ViewPager pager = m.findViewById(R.id.viewpager);
        pager.setCurrentItem(index);
        settle();
        Fragment page = ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(index);
        assertNotNull(page.getView());
        return page;
    }

    /** Lays out a list and clicks its row (adapter position). */
    protected static void clickRow(RecyclerView list, int position) {
        row(list, position).performClick();
    }

    /** Comes to rest at the end of an XRecyclerView shorter than its rows, which loads more; waits for the reply. */
    /**
     * Loads a second page, resets the filters in the popup that filterButton opens, closes it and loads more: the
     * list gains no rows, as the reset reloads the first page.
     */
    protected static void loadMoreAfterAFilterReset(RecyclerView list, View filterButton, int resetId) {
        loadMore(list);
        int twoPages = list.getAdapter().getItemCount();
        filterButton.performClick();
        PopupWindow filters = latestPopup();
        filters.getContentView().findViewById(resetId).performClick();
        filters.dismiss();
        settle();
        loadMore(list);
        assertEquals(twoPages, list.getAdapter().getItemCount());
    }

    protected static void loadMore(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        View footer = ((com.jcodecraeer.xrecyclerview.XRecyclerView) list).getDefaultFootView();
        assertEquals(View.VISIBLE, footer.getVisibility());
        waitFor("the next page", () -> footer.getVisibility() == View.GONE);
    }

    /** Taps submit twice without network: each try is sent and fails with the network's toast. */
    protected static void failsTwiceOffline(View submit) {
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            submit.performClick();
            assertEquals("本地网络异常", latestToast());
        }
    }

    /** Lays out a carousel (the ConvenientBanner stand-in: a pager of pictures), checks it has that many and taps the first. */
    protected static void tapFirstAd(View banner, int ads) {
        ViewPager pages = (ViewPager) ((ViewGroup) banner).getChildAt(0);
        assertEquals(ads, pages.getAdapter().getCount());
        pages.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 480, 200);
        assertEquals(0, pages.getCurrentItem());
        pages.getChildAt(0).performClick(); // the page shown is added first
    }

    protected static String lastUrl(WebView web) {
        return shadowOf(web).getLastLoadedUrl();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The first view under root showing the text. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = withText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The intent the activity started last, asserted to open the screen. */
    protected static Intent started(Activity from, Class<?> screen) {
        Intent next = nextStarted(from);
        while (next != null && next.getComponent() == null) { // e.g. a permission request
            next = nextStarted(from);
        }
        assertNotNull("nothing started from " + from.getClass().getSimpleName() + "; toast: " + latestToast(), next);
        org.junit.Assert.assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Asserts that the activity opened no screen (permission requests aside). */
    protected static void noScreenFrom(Activity from) {
        for (Intent next = nextStarted(from); next != null; next = nextStarted(from)) {
            org.junit.Assert.assertNull("started " + next, next.getComponent());
        }
    }

    /** Operations (likes, favourites, reports ...) stored on the backend replacement for a post or comment. */
    protected static java.util.List<Row> ops(String bczid, String cznrlx) {
        synchronized (server.store()) {
            return server.store().table("topicOps").where("bczid", bczid, "cznrlx", cznrlx);
        }
    }

    protected static java.util.List<Row> comments(String ztid) {
        synchronized (server.store()) {
            return server.store().table("topicComments").where("ztid", ztid);
        }
    }
}
