/*
 * A tip screen that closes on a tap on its ll_dialog view or on a fast rightward swipe. It
 * registers itself with ExitUtil in onCreate and reports resume and pause to TCAgent. The swipe
 * check in dispatchTouchEvent works as in the other violation screens.
 */
package com.eltalia.ui.violation;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;

import com.eltalia.R;
import com.eltalia.util.ExitUtil;
import com.tendcloud.tenddata.TCAgent;

public class ViolationChuliTipActivity extends Activity {
    /**
     * Raw screen coordinates of the press and the latest move, read only by the swipe check.
     */
    private float xDown, xMove, yDown, yMove;
    /**
     * Obtained on the first touch and recycled on ACTION_UP.
     */
    private VelocityTracker mVelocityTracker;
    private View layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_violation_chuli_tip);
        layout = findViewById(R.id.ll_dialog);
        // Only a tap on ll_dialog closes the screen; taps elsewhere in the layout do nothing here.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ExitUtil.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause so TCAgent sees each visible period.
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Rightward travel must exceed 300 pixels while vertical drift stays under 150.
        int slop = 300;
        int yslop = 150;

		/****************************************************************/
        /******************************* 右滑关闭界面  **********************************/
		/****************************************************************/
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

                // 滑动的距离
                int distanceX = (int) (xMove - xDown);
                int distancey = (int) (yMove - yDown);

                // Pixels per second; the horizontal speed must exceed 200 as well.
                mVelocityTracker.computeCurrentVelocity(1000);
                int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());

                if (distanceX > slop && xSpeed > 200
                        && Math.abs(distancey) < yslop) {
                    finish();
                }

                break;
            case MotionEvent.ACTION_UP:
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }

        // The event is always passed on, so the ll_dialog tap still reaches its listener.
        return super.dispatchTouchEvent(motionEvent);
    }
}
