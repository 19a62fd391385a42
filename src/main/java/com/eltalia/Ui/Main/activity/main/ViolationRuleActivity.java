/*
 * Shows one rule image, loaded by Picasso from a fixed base address followed by the ruleUrl extra.
 * fit() scales the image to the ImageView's measured size. The screen closes on a tap on the
 * image, on the back key, or on a fast rightward swipe that uses the same thresholds as the coupon
 * screen.
 */
package com.eltalia.Ui.Main.activity.main;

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

public class ViolationRuleActivity extends Activity {
    private ImageView iv_rule;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_violation_rule);
		ExitUtil.getInstance().addActivity(this);
		iv_rule = (ImageView)findViewById(R.id.iv_rule);
		String url="http://rules.example:8888/"+getIntent().getStringExtra("ruleUrl");
		Picasso.with(this).load(url).fit().into(iv_rule);
		iv_rule.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ExitUtil.getInstance().addActivity(this);
	}
	/**  * 监听返回按钮   */  
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		// Finishes the screen and still hands the key to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {  
			finish();
		}  
		return super.onKeyDown(keyCode, event);  
	} 
	private float xDown,xMove;
	private float yDown,yMove;
	private VelocityTracker mVelocityTracker;
	/**
	 * The tracker is created at the first event and recycled when the finger lifts. A move of more
	 * than 300 px to the right, faster than 200 px/s and with less than 150 px of vertical drift,
	 * closes the screen.
	 */
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(motionEvent);
		switch (motionEvent.getAction()){
			case MotionEvent.ACTION_DOWN:
				xDown = motionEvent.getRawX();
				yDown = motionEvent.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				xMove= motionEvent.getRawX();
				yMove= motionEvent.getRawY();
				int distanceX = (int) (xMove - xDown);
				int distancey = (int) (yMove - yDown);
				mVelocityTracker.computeCurrentVelocity(1000);// 计算每秒速度
				int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());// 取绝对值
				if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey)<150) {//当手指滑动距离大于一定长度时，跳出页面
					finish();
				}
				break;
			case MotionEvent.ACTION_UP:
				// Recycling and setting the field to null means the next gesture starts with a new
				// tracker.
				mVelocityTracker.recycle();
				mVelocityTracker = null;
				break;
			}  
		return super.dispatchTouchEvent(motionEvent);
	}
}
