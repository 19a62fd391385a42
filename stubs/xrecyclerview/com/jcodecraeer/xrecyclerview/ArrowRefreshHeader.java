// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview): the pull-to-refresh header, always
// the list's first row. Its visible height follows the pull; past its full height a release starts
// a refresh. It shows the state ("下拉刷新" / "释放立即刷新" / "正在刷新..." / "刷新完成") and,
// when asked, how long ago the last refresh finished.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows the pull state as one line of text, with the platform's small spinner only while
 * refreshing; this stub draws no arrow, unlike the library's header, which turns an arrow image as
 * the pull crosses the refresh height.
 */
public class ArrowRefreshHeader extends LinearLayout {
    static final int STATE_NORMAL = 0;
    static final int STATE_RELEASE_TO_REFRESH = 1;
    static final int STATE_REFRESHING = 2;
    static final int STATE_DONE = 3;

    /** How long "刷新完成" stays before the header closes. */
    private static final long DONE_SHOWN_MS = 200;

    private final LinearLayout container;
    private final ProgressBar progressBar;
    private final TextView statusText;
    private final TextView timeText;
    private final int refreshHeight;
    private int state = STATE_NORMAL;
    private boolean showTime;
    private long lastRefreshTime;
    private int progressStyle = ProgressStyle.BallSpinFadeLoader;

    private final Runnable close = new Runnable() {
        @Override
        public void run() {
            setVisibleHeight(0);
            setState(STATE_NORMAL);
        }
    };

    public ArrowRefreshHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
        float density = context.getResources().getDisplayMetrics().density;
        refreshHeight = (int) (60 * density);

        container = new LinearLayout(context);
        container.setOrientation(HORIZONTAL);
        container.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(View.GONE);
        container.addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (10 * density);
        texts.setPadding(pad, 0, pad, 0);
        statusText = new TextView(context);
        timeText = new TextView(context);
        timeText.setTextSize(12);
        timeText.setVisibility(View.GONE);
        texts.addView(statusText);
        texts.addView(timeText);
        container.addView(texts);

        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setState(STATE_NORMAL);
    }

    public void setRefreshTimeVisible(boolean show) {
        showTime = show;
        updateTimeText();
    }

    /**
     * The style is only stored and nothing reads it, so the spinner never changes in this stub,
     * unlike the library, which applies the style to its loading indicator.
     */
    void setProgressStyle(int style) {
        progressStyle = style;
    }

    int getState() {
        return state;
    }

    int getVisibleHeight() {
        return container.getLayoutParams().height;
    }

    void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        lp.height = Math.max(0, height);
        container.setLayoutParams(lp);
    }

    void setState(int newState) {
        state = newState;
        progressBar.setVisibility(newState == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        switch (newState) {
            case STATE_RELEASE_TO_REFRESH:
                statusText.setText("释放立即刷新");
                break;
            case STATE_REFRESHING:
                statusText.setText("正在刷新...");
                break;
            case STATE_DONE:
                statusText.setText("刷新完成");
                break;
            default:
                statusText.setText("下拉刷新");
                break;
        }
        updateTimeText();
    }

    /** Follows a pull of delta pixels (already slowed down by the list). */
    void onMove(float delta) {
        if (getVisibleHeight() > 0 || delta > 0) {
            removeCallbacks(close);
            setVisibleHeight(getVisibleHeight() + (int) delta);
            if (state < STATE_REFRESHING) {
                setState(getVisibleHeight() > refreshHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
            }
        }
    }

    /** The finger is lifted: answers whether a refresh starts now. */
    boolean releaseAction() {
        boolean starts = false;
        if (getVisibleHeight() > refreshHeight && state < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            starts = true;
        }
        setVisibleHeight(state == STATE_REFRESHING ? refreshHeight : 0);
        return starts;
    }

    /** Opens the header as refreshing without a pull. */
    void startRefreshing() {
        removeCallbacks(close);
        setState(STATE_REFRESHING);
        setVisibleHeight(refreshHeight);
    }

    void refreshComplete() {
        lastRefreshTime = System.currentTimeMillis();
        setState(STATE_DONE);
        removeCallbacks(close);
        postDelayed(close, DONE_SHOWN_MS);
    }

    private void updateTimeText() {
        if (!showTime) {
            timeText.setVisibility(View.GONE);
            return;
        }
        timeText.setVisibility(View.VISIBLE);
        timeText.setText("上次更新时间：" + friendlyTime(lastRefreshTime));
    }

    private static String friendlyTime(long time) {
        if (time == 0) {
            return "无";
        }
        long seconds = (System.currentTimeMillis() - time) / 1000;
        if (seconds < 60) {
            return "刚刚";
        } else if (seconds < 3600) {
            return seconds / 60 + "分钟前";
        } else if (seconds < 86400) {
            return seconds / 3600 + "小时前";
        }
        return seconds / 86400 + "天前";
    }
}
