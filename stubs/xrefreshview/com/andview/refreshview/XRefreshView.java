// Stand-in for XRefreshView (com.andview.refreshview): a vertical container around one content
// view (the child given in the layout) with a refresh header above it and a load-more footer below.
// Pulling down while the content is at its top, past the header's height, and letting go calls
// onRefresh(true); pulling up at its bottom (when loading more is enabled) calls onLoadMore(false),
// and a RecyclerView content scrolled to its end calls onLoadMore(true). stopRefresh closes the
// header after the pinned time; stopLoadMore hides the footer.
package com.andview.refreshview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps one content view between a header and a footer, which are plain centred text bars whose
 * height follows half the finger's travel; in this stub they show no arrow, spinner or
 * last-refresh time, unlike the library's header and footer views.
 */
public class XRefreshView extends LinearLayout {

    public interface XRefreshViewListener {
        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);
    }

    /** A listener that does nothing; callers override what they need. */
    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }

    private static final int IDLE = 0;
    private static final int PULLING_DOWN = 1;
    private static final int PULLING_UP = 2;
    private static final int REFRESHING = 3;
    private static final int LOADING = 4;

    private final TextView header;
    private final TextView footer;
    private final int barHeight;
    private final int touchSlop;
    private View content;
    private XRefreshViewListener listener;
    private boolean pullLoadEnable;
    private boolean moveForHorizontal;
    private int pinnedTime = 1000;
    private int state = IDLE;
    private float downX;
    private float downY;

    private final Runnable closeHeader = new Runnable() {
        @Override
        public void run() {
            setBarHeight(header, 0);
            if (state == REFRESHING) {
                state = IDLE;
            }
        }
    };

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        barHeight = (int) (50 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = makeBar(context);
        footer = makeBar(context);
        addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    private static TextView makeBar(Context context) {
        TextView bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                content = child;
                break;
            }
        }
        if (content != null) {
            // The content fills what the header and footer leave.
            content.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            if (content instanceof RecyclerView) {
                ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE && pullLoadEnable && state == IDLE
                                && recyclerView.canScrollVertically(-1) && !recyclerView.canScrollVertically(1)) {
                            startLoadMore(true);
                        }
                    }
                });
            }
        }
        addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    public void setPinnedTime(int pinnedTime) {
        this.pinnedTime = pinnedTime;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void setMoveForHorizontal(boolean isForHorizontalMove) {
        moveForHorizontal = isForHorizontalMove;
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void stopRefresh() {
        removeCallbacks(closeHeader);
        if (state == REFRESHING) {
            header.setText("刷新完成");
            postDelayed(closeHeader, pinnedTime);
        } else {
            closeHeader.run();
        }
    }

    public void stopLoadMore() {
        setBarHeight(footer, 0);
        if (state == LOADING) {
            state = IDLE;
        }
    }

    private static void setBarHeight(View bar, int height) {
        ViewGroup.LayoutParams lp = bar.getLayoutParams();
        lp.height = Math.max(0, height);
        bar.setLayoutParams(lp);
    }

    private boolean contentCanScroll(int direction) {
        return content != null && content.canScrollVertically(direction);
    }

    private void startLoadMore(boolean silence) {
        state = LOADING;
        footer.setText("正在加载...");
        setBarHeight(footer, barHeight);
        if (listener != null) {
            listener.onLoadMore(silence);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return state == IDLE && startPull(ev);
            default:
                return false;
        }
    }

    /** Decides from the way moved since the touch began whether a pull starts (and which). */
    private boolean startPull(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (moveForHorizontal && Math.abs(dx) > Math.abs(dy)) {
            return false;
        }
        if (dy > touchSlop && !contentCanScroll(-1)) {
            state = PULLING_DOWN;
            return true;
        }
        if (dy < -touchSlop && pullLoadEnable && !contentCanScroll(1)) {
            state = PULLING_UP;
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return state == IDLE;
            case MotionEvent.ACTION_MOVE:
                if (state == IDLE) {
                    startPull(ev);
                }
                if (state == PULLING_DOWN) {
                    setBarHeight(header, (int) (dy / 2));
                    header.setText(dy / 2 > barHeight ? "松开刷新" : "下拉刷新");
                } else if (state == PULLING_UP) {
                    setBarHeight(footer, (int) (-dy / 2));
                    footer.setText(-dy / 2 > barHeight ? "松开加载更多" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (state == PULLING_DOWN) {
                    if (released && header.getLayoutParams().height > barHeight) {
                        state = REFRESHING;
                        header.setText("正在刷新...");
                        setBarHeight(header, barHeight);
                        if (listener != null) {
                            listener.onRefresh(true);
                        }
                    } else {
                        state = IDLE;
                        setBarHeight(header, 0);
                    }
                } else if (state == PULLING_UP) {
                    if (released && footer.getLayoutParams().height > barHeight) {
                        startLoadMore(false);
                    } else {
                        state = IDLE;
                        setBarHeight(footer, 0);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
