/*
 * Shows a rule image that Picasso loads from a base address plus the ruleUrl intent extra, scaled
 * to fit its ImageView. The screen closes in three ways: tapping the image, pressing back, or
 * swiping right. The swipe is detected in dispatchTouchEvent, which sees every touch before child
 * views do, so it also works over the clickable image. The down coordinates and a VelocityTracker
 * are kept in fields across the events of one gesture and released when it ends.
 */
package com.eltalia.Ui.Main;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.ImageView;

import com.eltalia.R;
import com.eltalia.Utils.ExitUtil;
import com.squareup.picasso.Picasso;

/**
 * 描述：违章规则
 */
public class ViolationRuleActivity extends Activity {
    private ImageView iv_rule;
    private float xDown, yDown, xMove, yMove;
    private VelocityTracker mVelocityTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_violation_rule);
        ExitUtil.getInstance().addActivity(this);
        iv_rule = (ImageView) findViewById(R.id.iv_rule);
        String picurl = getIntent().getStringExtra("ruleUrl");
        Picasso.with(this)
                .load("http://images.example:8888/" + picurl)
                .fit()
                .into(iv_rule);

        iv_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 右滑手势监听--后退
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionevent) {
        int distancex, distancey;
        // The tracker is obtained lazily at a gesture's first event, because ACTION_UP and
        // ACTION_CANCEL recycle it and set it to null.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(motionevent);
        switch (motionevent.getAction()) {
            case MotionEvent.ACTION_DOWN://捕获手指触摸按下动作
                xDown = motionevent.getRawX();
                yDown = motionevent.getRawY();
                break;
            case MotionEvent.ACTION_MOVE: //捕获手指触摸移动动作
                xMove = motionevent.getRawX();
                yMove = motionevent.getRawY();
                distancex = (int) (xMove - xDown);
                distancey = (int) (yMove - yDown);
                //X轴滑动距离超过300像素、速度超过200且Y轴偏移小于150时关闭页面
                mVelocityTracker.computeCurrentVelocity(1000);
                int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());
                if (distancex > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
                    finish();
                }
                break;
            case MotionEvent.ACTION_UP: //捕获手指触摸离开动作
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            default:
                break;
        }
        // The event is always passed on to super, so taps still reach the image while a swipe is
        // being measured.
        return super.dispatchTouchEvent(motionevent);
    }
}
