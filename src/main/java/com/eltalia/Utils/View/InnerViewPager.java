/*
 * Decides for each touch event whether the parent may intercept the gesture. On press the parent
 * is blocked, and the press position is stored in downX and downY. During a move the parent stays
 * blocked only while horizontal travel since the press is at least as large as vertical travel. On
 * release, cancel or any other action the parent is let go.
 */
package com.eltalia.Utils.View;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在列表头部里的 ViewPager：横向拖动时不让外层列表抢走触摸事件。
 */
public class InnerViewPager extends ViewPager {
    private float downX, downY;

    public InnerViewPager(Context context) {
        super(context);
    }

    public InnerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Blocked from the first event, so the parent cannot take the gesture before any
                // movement shows its direction.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // 纵向为主时交还给外层列表
                boolean horizontal = Math.abs(ev.getX() - downX) >= Math.abs(ev.getY() - downY);
                // Example: 30 px right and 10 px down keeps the parent blocked; 10 px right and 30
                // px down lets the outer list scroll.
                getParent().requestDisallowInterceptTouchEvent(horizontal);
                break;
            default:
                // Up, cancel and pointer actions all land here, so once the gesture ends the
                // parent can intercept again.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
