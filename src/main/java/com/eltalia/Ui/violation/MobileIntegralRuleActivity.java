/*
 * Shows a rule screen that closes on a tap on its layout, on the back key or on a rightward swipe,
 * and registers itself with ExitUtil on creation. dispatchTouchEvent sees each touch first and
 * finishes on a drag of more than 300 px to the right, faster than 200 px/s, with under 150 px of
 * vertical drift.
 */
package com.eltalia.ui.violation;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.eltalia.R;
import com.eltalia.util.ExitUtil;

public class MobileIntegralRuleActivity extends Activity {
	private VelocityTracker mVelocityTracker;
	private View layout_dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_intergal_rule);

		layout_dialog = findViewById(R.id.ll_dialog);
		layout_dialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobileIntegralRuleActivity.this.finish();

			}
		});
		// 加入ExitUtil的Activity列表
		ExitUtil.getInstance().addActivity(this);

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// finish() is called on key down, and the event is still passed to super afterwards.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
		
	}
	private float xDown;
	private float xMove;
	private float yDown;
	private float yMove;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Obtained lazily for each gesture and recycled at ACTION_UP or ACTION_CANCEL, so velocity
		// is measured only over the current gesture.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain(); // 获取VelocityTracker对象
		}
		mVelocityTracker.addMovement(ev);
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			xDown = ev.getRawX();
			yDown = ev.getRawY();
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			mVelocityTracker.recycle(); // 回收VelocityTracker对象
			mVelocityTracker = null;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			xMove = ev.getRawX();
			yMove = ev.getRawY();
			// 滑动的距离
			int distanceX = (int) (xMove - xDown);
			int distancey = (int) (yMove - yDown);
			// 获取顺时速度
			mVelocityTracker.computeCurrentVelocity(1000);
			// 获取X轴的顺时速度
			int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());
			// 滑动距离不能太短
			// 手指X轴滑动距离大于一定值和x轴滑动速度大于一定值的时候对控件进行对应的操作
			// Y轴移动距离太大 不执行
			if (distanceX > 300 && xSpeed > 200
					&& Math.abs(distancey) < 150) {
				MobileIntegralRuleActivity.this.finish();
			}
			break;
		}
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
