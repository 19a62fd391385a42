/*
 * Shows a screen with a title bar and finishes it on a quick rightward swipe, which
 * dispatchTouchEvent checks before the views receive each touch.
 */
package com.eltalia.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.Window;

import com.eltalia.R;
import com.eltalia.ui.common.TitleView;
import com.eltalia.util.ExitUtil;
import com.tendcloud.tenddata.TCAgent;

public class NewsActivity extends Activity {
	private float xDown, xMove, yDown, yMove;
	private VelocityTracker mVelocityTracker;
	private TitleView titleView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which fixes the window's features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_news);
		ExitUtil.getInstance().addActivity(this);
		titleView = (TitleView)findViewById(R.id.title_view);
		titleView.textTitle.setText(R.string.msg_dlxxxw);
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
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Obtained lazily on a gesture's first event and recycled on ACTION_UP or ACTION_CANCEL,
		// so each gesture measures its own speed.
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
				//获取瞬时速度
				mVelocityTracker.computeCurrentVelocity(1000);
				// With units of 1000 the tracker reports pixels per second. The sign is dropped,
				// so only speed counts here and the direction comes from distanceX.
				int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());
				// For example, pressed at x=50 and now at x=380 is 330 px, which is enough if the
				// vertical drift stays below 150 px.
				if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey)<150) {

					finish();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mVelocityTracker.recycle();
				mVelocityTracker = null;
				break;
		}
		return super.dispatchTouchEvent(event);
	}

}
