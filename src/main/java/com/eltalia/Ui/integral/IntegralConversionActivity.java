/*
 * Shows the activity_integral_conversion_2 layout under a title taken from use_integral. It closes
 * either on Back or on a rightward horizontal swipe. The swipe is detected in dispatchTouchEvent,
 * which sees every touch event before normal dispatch. It uses a VelocityTracker held from the
 * first event of a gesture until that gesture's up or cancel.
 */
package com.eltalia.ui.integral;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.Window;

import com.eltalia.R;
import com.eltalia.ui.common.TitleView;
import com.eltalia.util.ExitUtil;
import com.tendcloud.tenddata.TCAgent;

/**
 * 积分兑换
 *
 */
public class IntegralConversionActivity extends Activity {
    private VelocityTracker mVelocityTracker;

    private TitleView titleView;// 标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_integral_conversion_2);
        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.textTitle.setText(R.string.use_integral);
        ExitUtil.getInstance().addActivity(this);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling super, so Back just closes this screen.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    /**
     * 向左滑动关闭当前activity
     */

    private float xDown;
    private float yDown;
    private float xMove;
    private float yMove;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The tracker is created lazily for each gesture. Setting it to null after recycling on up
        // or cancel makes the next gesture obtain a fresh one.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDown = ev.getRawX();
                yDown = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = ev.getRawX();
                yMove = ev.getRawY();

                // Raw screen coordinates measured from the down point; a positive distanceX means
                // the finger moved right.
                int distanceX = (int) (xMove - xDown);
                int distancey = (int) (yMove - yDown);

                // A unit of 1000 gives velocities in pixels per second.
                mVelocityTracker.computeCurrentVelocity(1000);
                int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());

                // Closes on a mostly horizontal rightward drag. For example, down at x=100 and now
                // at x=450, with 120 px of vertical drift at 800 px/s, gives 350 > 300, 800 > 200
                // and 120 < 150, so finish runs.
                if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
                    finish();
                }

                break;
        }

        // Events are always passed on, so child views still receive the whole gesture.
        return super.dispatchTouchEvent(ev);
    }
}
