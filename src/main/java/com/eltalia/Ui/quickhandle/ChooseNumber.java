/*
 * Asks whether two or three cars took part, starts UploadInformationActivity with that count under
 * "Car_number", and closes itself. dispatchTouchEvent also closes the screen on a fast rightward
 * swipe, using the same distance, speed and vertical limits as the accident detail screen.
 */
package com.eltalia.ui.quickhandle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.eltalia.R;
import com.eltalia.ui.common.TitleView;

/**
 * @ClassName: ChooseNumber
 * @Description: 选择事故车辆数量
 */
public class ChooseNumber extends Activity implements View.OnClickListener {
    private VelocityTracker mVelocityTracker;

    /**
     * 手指向右滑动时的最小速度
     */
    private static final int XSPEED_MIN = 200;

    /**
     * 手指向右滑动时的最小距离
     */
    private static final int XDISTANCE_MIN = 300;

    /**
     * 手指向下滑动时的最小距离
     */
    private static final int YDISTANCE_MIN = 150;

    private float xMove;

    private float xDown;

    private float yDown;

    private float yMove;

    private View layoutThree, layoutTwo;

    TitleView mTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_number);
        initView();
    }

    private void initView() {
        mTitleView = (TitleView) findViewById(R.id.title_view);
        layoutTwo = findViewById(R.id.layoutTwo);
        layoutThree = findViewById(R.id.layoutThree);
        mTitleView.textTitle.setText("拍照取证");
        layoutTwo.setOnClickListener(this);
        layoutThree.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent mintent = new Intent(this, UploadInformationActivity.class);
        // The value stays 0 only for an unlisted view id, and only the two choice layouts register
        // this listener.
        int carNumber = 0;
        switch (v.getId()) {
            case R.id.layoutTwo:
                carNumber = 2;
                break;
            case R.id.layoutThree:
                carNumber = 3;
                break;
            default:
                break;
        }
        mintent.putExtra("Car_number", carNumber);
        startActivity(mintent);
        // Finishing means Back from the upload screen skips this chooser.
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Obtained lazily and released again on up or cancel, so each gesture starts with fresh
        // samples.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDown = ev.getRawX();
                yDown = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = ev.getRawX();
                yMove = ev.getRawY();
                // 滑动的距离
                int distanceX = (int) (xMove - xDown);
                int distancey = (int) (yMove - yDown);

                // 获取瞬时速度
                mVelocityTracker.computeCurrentVelocity(1000);
                int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());

                // 当滑动的距离大于指定距离，并且手指移动速度达到指定速度
                if (distanceX > XDISTANCE_MIN && xSpeed > XSPEED_MIN
                        && Math.abs(distancey) < YDISTANCE_MIN) {
                    // 关闭Activity
                    finish();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 回收VelocityTracker对象
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }

        // The event is always passed on so the two choice layouts still receive their clicks.
        return super.dispatchTouchEvent(ev);
    }

}
