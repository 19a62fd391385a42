/*
 * Shows a prompt screen that closes from its back button or on a rightward swipe, and registers
 * itself with ExitUtil.
 */
package com.eltalia.ui.violation;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Button;

import com.eltalia.R;
import com.eltalia.util.ExitUtil;

public class PromptActivity extends Activity{
	private VelocityTracker mVelocityTracker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_prompt);
		Button back=(Button)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() { 
			
			@Override
			public void onClick(View v) {
				PromptActivity.this.finish();
			}
		}); 
		// 加入ExitUtil的Activity列表
		ExitUtil.getInstance().addActivity(this);
		
	}
	private float xDown;
	private float xMove;
	private float yDown;
	private float yMove;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each gesture gets a tracker on its first event. It is recycled and cleared at ACTION_UP
		// or ACTION_CANCEL, so the next gesture starts empty.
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
				// Reached when the finger is more than 300 px right of where it went down, under
				// 150 px off vertically, and moving faster than 200 px/s horizontally. The speed
				// is an absolute value, so any horizontal direction counts for it.
				PromptActivity.this.finish();
			}
			break;
		}
		default:
			break;
		}
		// Returns what normal dispatch returns, so buttons still receive the touch even after a
		// swipe has called finish.
		return super.dispatchTouchEvent(ev);
	}
	
}
