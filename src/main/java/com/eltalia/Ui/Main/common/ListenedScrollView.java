/*
 * ScrollView that reports scroll offsets, a three-state scroll state and reaching the bottom to
 * one OnScrollListener. Touch moves set the dragging state. On release, a check that reposts
 * itself compares the scroll position every 50 ms and reports idle once the position stops
 * changing. Each downward scroll change that leaves the view at or past the bottom of its first
 * child also calls onBottomArrived.
 */
package com.eltalia.Ui.Main.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 可监听滚动位置、滚动状态和滑到底部的 ScrollView。
 * 状态同 AbsListView：0 停止，1 手指拖动，2 松手后惯性滑动。
 */
public class ListenedScrollView extends ScrollView {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_TOUCH_SCROLL = 1;
    public static final int SCROLL_STATE_FLING = 2;

    public interface OnScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onScrollStateChanged(ListenedScrollView who, int scrollState);

        void onBottomArrived();
    }

    private OnScrollListener onScrollListener;
    private int scrollState = SCROLL_STATE_IDLE;
    /**
     * Holds the scroll position seen by the previous idle check.
     */
    private int lastCheckedY;

    /**
     * 松手后每 50ms 看一次位置，位置不再变化即为停止
     */
    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            if (getScrollY() == lastCheckedY) {
                setScrollState(SCROLL_STATE_IDLE);
            } else {
                lastCheckedY = getScrollY();
                postDelayed(this, 50);
            }
        }
    };

    public ListenedScrollView(Context context) {
        super(context);
    }

    public ListenedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * Notifies only real changes, so repeated move events report dragging once.
     */
    private void setScrollState(int state) {
        if (scrollState != state) {
            scrollState = state;
            if (onScrollListener != null) {
                onScrollListener.onScrollStateChanged(this, state);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Drops any pending idle check, so a new drag during a fling is not reported as
                // idle.
                removeCallbacks(idleCheck);
                setScrollState(SCROLL_STATE_TOUCH_SCROLL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a release after dragging starts the fling state; a tap with no move leaves
                // the state alone.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    setScrollState(SCROLL_STATE_FLING);
                    lastCheckedY = getScrollY();
                    postDelayed(idleCheck, 50);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(l, t, oldl, oldt);
            // Bottom test: a 2000 px child in an 800 px view is at the bottom once t reaches 1200.
            // The t > oldt check stops upward scrolls from firing it.
            if (getChildCount() > 0 && t + getHeight() >= getChildAt(0).getHeight() && t > oldt) {
                onScrollListener.onBottomArrived();
            }
        }
    }
}
