/*
 * Shows the violation viewing screen with its title set, and reports analytics session start and
 * end through TCAgent. Its touch handling matches the query screen: each event feeds a velocity
 * tracker, and a move more than 300 px right of the down point, faster than 200 px/s and drifting
 * under 150 px vertically, closes the screen.
 */
package com.eltalia.ui.violation;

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
 * 查看违章
 */
public class ViolationShowActivity extends Activity {
    /**
     * Obtained on the first touch event and recycled on ACTION_UP or ACTION_CANCEL.
     */
    private VelocityTracker mVelocityTracker;
    private TitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_violation_show);
        initViews();
        ExitUtil.getInstance().addActivity(this);

        // The title is set after initViews, which is what assigns titleView.
        titleView.textTitle.setText(R.string.show_violation);
    }

    /*
     * 初始化控件
     */
    private void initViews() {
        titleView = (TitleView) findViewById(R.id.title_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with TCAgent.onPause in onPause to bracket the analytics session.
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    private float xDown, xMove, yDown, yMove;


    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {

        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(motionEvent);
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDown = motionEvent.getRawX();
                yDown = motionEvent.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = motionEvent.getRawX();
                yMove = motionEvent.getRawY();
                // Measured from the down point in raw screen pixels.
                int distanceX = (int) (xMove - xDown);
                int distancey = (int) (yMove - yDown);
                mVelocityTracker.computeCurrentVelocity(1000);//初始化速率的单位
                int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());//当前速度
                //向右滑动超过300、速度大于200且y轴移动范围小于150就finish
                if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
                    finish();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Nulled after recycling so the next gesture obtains a new tracker.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            default:
                break;

        }
        // Events are always passed on, so child views still receive every touch.
        return super.dispatchTouchEvent(motionEvent);
    }
}
