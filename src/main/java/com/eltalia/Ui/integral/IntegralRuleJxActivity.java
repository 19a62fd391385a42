/*
 * Shows the activity_integral_rule_jx layout under the integral_play title. It closes on a
 * rightward swipe caught in dispatchTouchEvent before normal dispatch. The swipe check uses a
 * VelocityTracker obtained on the first event of a gesture and released on its up or cancel.
 */
package com.eltalia.ui.integral;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;

import com.eltalia.R;
import com.eltalia.ui.common.TitleView;
import com.eltalia.util.ExitUtil;
import com.tendcloud.tenddata.TCAgent;

public class IntegralRuleJxActivity extends Activity implements View.OnClickListener {
    private VelocityTracker mVelocityTracker;

    private TitleView titleView;// 标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView; Android refuses window features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_integral_rule_jx);
        ExitUtil.getInstance().addActivity(this);
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.textTitle.setText(R.string.integral_play);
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

    @Override
    public void onClick(View v) {
        // Only the default branch exists, so any click is ignored.
        switch (v.getId()) {

            default:
                break;
        }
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
        // Created lazily for each gesture. After up or cancel it is recycled and set to null, so
        // the next gesture obtains a new one.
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

                // Offsets from the down point in raw screen pixels; a positive distanceX means a
                // move to the right.
                int distanceX = (int) (xMove - xDown);
                int distancey = (int) (yMove - yDown);

                // A unit of 1000 gives pixels per second.
                mVelocityTracker.computeCurrentVelocity(1000);
                int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());

                // For example, down at x=0 and now at x=310, with 10 px vertical drift at 250
                // px/s, gives 310 > 300, 250 > 200 and 10 < 150, so the screen closes. At 150 px/s
                // it would stay open.
                if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
                    finish();
                }

                break;
        }

        // Events are always forwarded, so views inside still get them.
        return super.dispatchTouchEvent(ev);
    }

}
