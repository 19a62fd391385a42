/*
 * Shows the about-us screen with three text views whose links can be tapped, records page visits
 * through TCAgent, and closes on a fast rightward swipe.
 */
package com.eltalia.ui.setting;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.Window;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.ui.common.TitleView;
import com.eltalia.util.ExitUtil;
import com.tendcloud.tenddata.TCAgent;

/**
 * 关于我们界面
 */
public class SetAboutMeActivity extends Activity {
	private VelocityTracker mVelocityTracker;
	private TitleView titleView;
	private TextView tvWeibo;
	private TextView tvWangzhi;
	private TextView tvPhone;
	private float xDown;
	private float xMove;
	private float yDown;
	private float yMove;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // Android取消标题栏
		setContentView(R.layout.activity_about_me);
		ExitUtil.getInstance().addActivity(this);
		initView();
	}

	/**  
	 * @Title:initView
	 */
	private void initView() {
		titleView = (TitleView) this.findViewById(R.id.title_view);
		titleView.textTitle.setText(R.string.aboutme);
		tvWeibo = (TextView) findViewById(R.id.tvWeibo);
		tvWangzhi = (TextView) findViewById(R.id.tvWangzhi);
		tvPhone = (TextView) findViewById(R.id.tvPhone);
		// Linkify.ALL detects web addresses, email addresses, phone numbers and map addresses.
		// LinkMovementMethod makes the detected links respond to taps.
		tvWeibo.setAutoLinkMask(Linkify.ALL);
		tvWeibo.setMovementMethod(LinkMovementMethod.getInstance());
		tvWangzhi.setAutoLinkMask(Linkify.ALL);
		tvWangzhi.setMovementMethod(LinkMovementMethod.getInstance());
		tvPhone.setAutoLinkMask(Linkify.ALL);
		tvPhone.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with TCAgent.onPause below, so each visit is counted from resume to pause.
		TCAgent.onResume(SetAboutMeActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(SetAboutMeActivity.this);
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// One tracker per gesture: it is obtained on the first event and recycled on ACTION_UP or
		// ACTION_CANCEL.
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
				//滑动的距离
				int distanceX = (int) (xMove - xDown);
				int distancey = (int) (yMove - yDown);

				//获取顺时速度
				mVelocityTracker.computeCurrentVelocity(1000);
				int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());

				// Closes only on a rightward swipe of more than 300 px, faster than 200 px/s, with
				// vertical drift under 150 px.
				if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
					finish();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mVelocityTracker.recycle();
				mVelocityTracker = null;

				break;

			default:
				break;
		}
		// Every event is still passed on, so the links keep working.
		return super.dispatchTouchEvent(event);
	}
}
