/*
 * Adds a right-swipe-to-close gesture to activities that opt in by overriding isSupportSwipeBack.
 * Every touch goes through dispatchTouchEvent. When the feature is on, the touch is first fed to a
 * lazily created GestureDetector, and a qualifying fling finishes the activity and consumes the
 * event.
 */
package com.eltalia.util;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 支持右滑返回的基类：isSupportSwipeBack() 返回 true 时，从屏幕左侧向右快速滑动关闭界面
 */
public abstract class RightBackBaseActivity extends Activity {

    private GestureDetector gestureDetector;

    /**
     * 是否支持右滑返回，默认不支持
     */
    protected boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isSupportSwipeBack()) {
            // Created on first use, so activities that keep swipe-back off never allocate a
            // detector.
            if (gestureDetector == null) {
                gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        // The detector can report a fling without its start event, for example
                        // when the down event was not seen.
                        if (e1 == null || e2 == null) {
                            return false;
                        }
                        float dx = e2.getX() - e1.getX();
                        float dy = e2.getY() - e1.getY();
                        // For a 1080-pixel-wide screen the edge is 270: the fling must start left
                        // of x 270, travel more than 270 right, and move horizontally more than
                        // twice as far as vertically.
                        int edge = getResources().getDisplayMetrics().widthPixels / 4;
                        if (e1.getX() < edge && dx > edge && Math.abs(dx) > 2 * Math.abs(dy)) {
                            finish();
                            return true;
                        }
                        return false;
                    }
                });
            }
            // A fling that finished the activity is not passed on to child views; anything else is
            // dispatched as usual.
            if (gestureDetector.onTouchEvent(ev)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
