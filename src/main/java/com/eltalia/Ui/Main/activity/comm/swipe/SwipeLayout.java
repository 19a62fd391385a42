/*
 * Slides the top child sideways with translationX instead of scrolling. The offset is the negated
 * translation and runs from 0 to the width of the child below it, which onLayout pins to the right
 * edge. Touches pass through track in both onInterceptTouchEvent and onTouchEvent. A mostly
 * horizontal move beyond the touch slop turns on dragging, and this view then takes the gesture
 * from its children and its parent. Every offset change goes through setOffset, which fires the
 * swipe listeners only when the row becomes fully open or exactly closed.
 */
package com.eltalia.Ui.Main.activity.comm.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 可左滑的行布局：最后一个子 view 是表层，它前面的一个是底层（靠右放置的菜单）。
 * 表层向左拖过底层宽度的一半松手后打开，否则收回；双击回调 DoubleClickListener。
 */
public class SwipeLayout extends FrameLayout {

    public interface DoubleClickListener {
        void onDoubleClick(SwipeLayout layout, boolean surface);
    }

    /**
     * Listeners run in the order they were added; a listener added twice is called twice.
     */
    private final List<SimpleSwipeListener> swipeListeners = new ArrayList<>();
    private DoubleClickListener doubleClickListener;
    private final GestureDetector gestureDetector;
    private final int touchSlop;
    private float downX, downY;
    /**
     * Offset at touch-down, so a drag that starts on an open row continues from the open position
     * instead of from 0.
     */
    private float downOffset;
    private boolean dragging;
    /**
     * Changed only in setOffset, where it makes open and close fire once per transition.
     */
    private boolean open;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleClickListener != null) {
                    View surface = getSurfaceView();
                    // Compares against the surface's visible right edge. Right 1080 with
                    // translation -240 puts the edge at 840, so a tap at x 900 lands on the
                    // revealed bottom view and gives false.
                    boolean onSurface = surface != null
                            && e.getX() < surface.getRight() + surface.getTranslationX();
                    doubleClickListener.onDoubleClick(SwipeLayout.this, onSurface);
                }
                return true;
            }
        });
    }

    public void addSwipeListener(SimpleSwipeListener listener) {
        swipeListeners.add(listener);
    }

    public void setOnDoubleClickListener(DoubleClickListener listener) {
        this.doubleClickListener = listener;
    }

    private View getSurfaceView() {
        // FrameLayout draws later children on top, so the last child is the surface.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(getChildCount() - 2);
    }

    private int getDragRange() {
        View bottom = getBottomView();
        // Zero before layout or with fewer than two children, which keeps track from ever starting
        // a drag.
        return bottom == null ? 0 : bottom.getWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = getBottomView();
        if (bottomView != null) {
            // 底层贴右边放
            int w = bottomView.getMeasuredWidth();
            // Pins the bottom view to the right padding edge and keeps the vertical position super
            // gave it. A 1080 wide row with no padding and a 240 wide menu gives left 840 and
            // right 1080.
            int r = right - left - getPaddingRight();
            bottomView.layout(r - w, bottomView.getTop(), r, bottomView.getBottom());
        }
    }

    /**
     * 收回表层
     */
    public void close() {
        // Jumps without animation. Going through setOffset still fires onClose if the row was
        // open.
        setOffset(0);
    }

    /**
     * 打开底层
     */
    public void open() {
        setOffset(getDragRange());
    }

    private void setOffset(float offset) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        surface.setTranslationX(-offset);
        // Also requires a positive range, so with no bottom view an offset of 0 never counts as
        // open.
        boolean nowOpen = offset > 0 && offset >= getDragRange();
        // Offsets in between change neither state: a row dragged halfway shut stays open until it
        // reaches exactly 0.
        if (offset == 0 && open) {
            open = false;
            for (SimpleSwipeListener l : swipeListeners) {
                l.onClose(this);
            }
        } else if (nowOpen && !open) {
            open = true;
            for (SimpleSwipeListener l : swipeListeners) {
                l.onOpen(this);
            }
        }
    }

    private void track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                View surface = getSurfaceView();
                downOffset = surface == null ? 0 : -surface.getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // With a slop of 16, dx -20 and dy 5 starts a drag, while dx -20 and dy 30 does
                // not and leaves the vertical move to the parent.
                if (!dragging && getDragRange() > 0 && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    if (getParent() != null) {
                        // From here on the parent stops intercepting, so a vertical list cannot
                        // take the gesture back mid-drag.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector sees every event that reaches intercept, including the down. Once this view
        // owns the gesture, later events skip intercept and arrive in onTouchEvent.
        gestureDetector.onTouchEvent(ev);
        track(ev);
        // Returning true once the drag starts takes the remaining events away from the child under
        // the finger.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The down has already gone through the detector in onInterceptTouchEvent, so feeding it
        // here would count it twice.
        if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            gestureDetector.onTouchEvent(ev);
        }
        track(ev);
        if (!dragging) {
            // 按下时先接住事件，之后才能收到移动
            boolean handled = super.onTouchEvent(ev);
            // Claiming the down when nothing else did keeps the following moves coming to this
            // view.
            return handled || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        }
        int range = getDragRange();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises the offset. downOffset 0, downX 500 and x 380 give
                // 120, which is then clamped to 0..range.
                setOffset(Math.max(0, Math.min(range, downOffset + downX - ev.getX())));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                View surface = getSurfaceView();
                // With range 240, a surface released more than 120 in opens; otherwise it closes.
                if (surface != null && -surface.getTranslationX() > range / 2f) {
                    open();
                } else {
                    close();
                }
                // Reset so the next gesture must pass the slop test again.
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }
}
