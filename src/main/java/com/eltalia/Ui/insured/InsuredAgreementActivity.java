/*
 * Shows the insurance notice opened from the agreement link on the confirm page: it sets the title
 * text, registers with ExitUtil, reports TalkingData sessions in onResume and onPause, and closes
 * on a quick rightward swipe.
 */
package com.eltalia.ui.insured;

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
 * 保险提示
 */
public class InsuredAgreementActivity extends Activity {
    private VelocityTracker mVelocityTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_insured_agreement);
        initViews();
        ExitUtil.getInstance().addActivity(this);
    }

    private void initViews() {
        TitleView titleView = (TitleView) findViewById(R.id.title_view);
        titleView.textTitle.setText(R.string.insure_notice);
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

    // ////////////////左滑退出代码实现/////////////////
    private float xDown, yDown, xMove, yMove;

    /**
     * Finishes the activity when a move goes more than 300 pixels right at over 200 pixels per
     * second with under 150 pixels of vertical drift; a drag from raw x 50 to 400 meets the
     * distance test. Every event is still passed to super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDown = event.getRawX();
                yDown = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = event.getRawX();
                yMove = event.getRawY();
                int distanceX = (int) (xMove - xDown);
                int distancey = (int) (yMove - yDown);
                // With units of 1000 the velocity is in pixels per second; only its size is
                // compared, so direction comes from distanceX.
                mVelocityTracker.computeCurrentVelocity(1000);
                int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());
                if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
                    this.finish();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Nulling the recycled tracker makes the next event obtain a fresh one.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
