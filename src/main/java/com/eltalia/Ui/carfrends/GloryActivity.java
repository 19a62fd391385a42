/*
 * Shows the badge screen layout under a fixed title and closes it on a long, fast swipe to the
 * right.
 */
package com.eltalia.ui.carfrends;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.eltalia.R;
import com.eltalia.ui.common.TitleView;

public class GloryActivity extends Activity {
	private VelocityTracker mVelocityTracker;

	private TitleView titleview;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.glory_score_result);

		titleview = (TitleView) findViewById(R.id.title_view);
		titleview.textTitle.setText("我的达人勋章");


	}

	private float 	xDown;
	private float 	xMove;
	private float 	yDown;
	private float 	yMove;
	@Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent){
		// The tracker is obtained on the first event and recycled on up or cancel, so each gesture
		// starts fresh.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(motionEvent);
		switch(motionEvent.getAction()){
			case MotionEvent.ACTION_DOWN:
				xDown=motionEvent.getRawX();
				yDown=motionEvent.getRawY();
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mVelocityTracker.recycle();
				mVelocityTracker = null;
				break;
			case MotionEvent.ACTION_MOVE:
				xMove=motionEvent.getRawX();
				yMove=motionEvent.getRawY();
				//滑动的距离
				int distanceX=(int) (xMove-xDown);
				int distancey=(int) (yMove-yDown);
				// Velocity is measured in pixels per second.
				mVelocityTracker.computeCurrentVelocity(1000);
				//获取x方向的速度
				int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());
				// The screen closes when the finger has moved more than 300 px right, at over 200
				// px/s horizontally, drifting less than 150 px vertically; for example, dx 320, dy
				// 30 and 500 px/s close it.
				if(distanceX>300 && xSpeed>200 && Math.abs(distancey)<150){
					finish();
				}
				break;

		}
		return super.dispatchTouchEvent(motionEvent);
	}
}
