/*
 * Shows eight push-notification checkboxes whose starting state comes from the user info stored in
 * the user_info preferences, where a flag of 1 means on and 0 means off. Toggling a box writes the
 * new 0/1 into both that user info object and the change map. The submit button copies all eight
 * flags as strings, together with the stored nickName, into a SetPush object and shows a setting
 * dialog. dispatchTouchEvent sees every touch on the screen and closes it on a fast rightward
 * swipe. initView must run before initData, because the click handler reads the userInfo that
 * initView loads.
 */
package com.eltalia.Ui.Main.adapter;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.eltalia.R;
import com.eltalia.Ui.Main.me.CustomDialog;
import com.eltalia.Ui.Main.me.SetPush;
import com.eltalia.Ui.Main.me.UserInfo;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ShareUtil;

import java.util.HashMap;

public class SetPushInfoActivity extends JsonActivity implements
		CompoundButton.OnCheckedChangeListener {
	private Button btnSubmit;
	private CheckBox bxdqtx, clnstx, jzhztx, xzwztx, jzjfbdtx, jznstx, qsxxtx,
			cyqhftx;
	private BaseLogic mBaseLogic;
	private UserInfo userInfo;
	private CustomDialog dialog;
	private int value;
	/**
	 * Created on the first checkbox change. It holds only the flags changed since the screen
	 * opened, keyed by flag name, and a later toggle of the same box overwrites the earlier value.
	 */
	private HashMap<String, Object> map;
	private float xDown, xMove;
	private float yDown, yMove;
	private VelocityTracker mVelocityTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_push_info);
		ExitUtil.getInstance().addActivity(this);
		setTitleText("信息推送设置");
		initView();
		initData();
	}

	private void initView() {
		mBaseLogic = new BaseLogic();
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		xzwztx = (CheckBox) findViewById(R.id.set_xzwztx);
		jzjfbdtx = (CheckBox) findViewById(R.id.set_jzjfbdtx);
		clnstx = (CheckBox) findViewById(R.id.set_clnstx);
		jznstx = (CheckBox) findViewById(R.id.set_jznstx);
		jzhztx = (CheckBox) findViewById(R.id.set_jzhztx);
		bxdqtx = (CheckBox) findViewById(R.id.set_bxdqtx);
		qsxxtx = (CheckBox) findViewById(R.id.set_qsxxtx);
		cyqhftx = (CheckBox) findViewById(R.id.set_cyqhftx);

		userInfo = mBaseLogic.getUserInfoByLocal(
				this.getSharedPreferences("user_info", MODE_PRIVATE));
		// Boxes are checked before the listeners are attached below, so restoring the stored state
		// does not run onCheckedChanged. Any stored value other than 1 leaves its box unchecked.
		if (userInfo.xzwztx == 1) {
			xzwztx.setChecked(true);
		}
		if (userInfo.jzjfbdtx == 1) {
			jzjfbdtx.setChecked(true);
		}
		if (userInfo.clnstx == 1) {
			clnstx.setChecked(true);
		}
		if (userInfo.jznstx == 1) {
			jznstx.setChecked(true);
		}
		if (userInfo.jzhztx == 1) {
			jzhztx.setChecked(true);
		}
		if (userInfo.bxdqtx == 1) {
			bxdqtx.setChecked(true);
		}
		if (userInfo.qsxxtx == 1) {
			qsxxtx.setChecked(true);
		}
		if (userInfo.cyqhftx == 1) {
			cyqhftx.setChecked(true);
		}
		xzwztx.setOnCheckedChangeListener(this);
		jzjfbdtx.setOnCheckedChangeListener(this);
		clnstx.setOnCheckedChangeListener(this);
		jznstx.setOnCheckedChangeListener(this);
		jzhztx.setOnCheckedChangeListener(this);
		bxdqtx.setOnCheckedChangeListener(this);
		qsxxtx.setOnCheckedChangeListener(this);
		cyqhftx.setOnCheckedChangeListener(this);
	}

	private void initData() {

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				SetPush user = new SetPush();
				user.username = ShareUtil
						.getString(SetPushInfoActivity.this, "nickName");
				// The values come from userInfo, which onCheckedChanged keeps in step with the
				// boxes, so the SetPush holds the on-screen state as strings such as "1" or "0".
				user.xzwztx = userInfo.xzwztx + "";
				user.jzjfbdtx = userInfo.jzjfbdtx + "";
				user.clnstx = userInfo.clnstx + "";
				user.jznstx = userInfo.jznstx + "";
				user.bxdqtx = userInfo.bxdqtx + "";
				user.qsxxtx = userInfo.qsxxtx + "";
				user.jzhztx = userInfo.jzhztx + "";
				user.cyqhftx = userInfo.cyqhftx + "";
				dialog = new CustomDialog(SetPushInfoActivity.this, false);
				dialog.setText(getString(R.string.setting)).show();
			}
		});
	}

	@Override
	protected BaseFragment getFirstFragment() {
		return null;
	}

	@Override
	protected void Response(String msg, Object obj, String code, String url) {

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		int distanceX, distancey;
		int xVelocity;
		// The tracker is obtained lazily on the first event of a gesture and released on UP or
		// CANCEL, so each gesture measures its velocity with a fresh tracker.
		if (mVelocityTracker == null)
			mVelocityTracker = VelocityTracker.obtain();
		mVelocityTracker.addMovement(motionEvent);
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDown = motionEvent.getRawX();
			yDown = motionEvent.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			xMove = motionEvent.getRawX();
			yMove = motionEvent.getRawY();
			distanceX = (int) (xMove - xDown);
			distancey = (int) (yMove - yDown);
			mVelocityTracker.computeCurrentVelocity(1000);
			xVelocity = Math.abs((int) mVelocityTracker.getXVelocity());
			// Only a rightward swipe closes the screen. It must end more than 300 px right of the
			// down point, move faster than 200 px per second horizontally (the unit set by
			// computeCurrentVelocity(1000)), and stay under 150 px vertically. For example, down
			// at x=100 and a move to x=450 with dy=40 gives distanceX=350, which finishes the
			// screen if the speed is over 200.
			if (distanceX > 300 && xVelocity > 200 && Math.abs(distancey) < 150)
				finish();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		// The event is always passed on, so the checkboxes and the button still receive touches
		// during a swipe.
		return super.dispatchTouchEvent(motionEvent);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked)
			value = 1;
		else
			value = 0;
		if (map == null)
			map = new HashMap<String, Object>();
		// The view id picks which flag to update. An id not listed here changes nothing, although
		// the map has already been created.
		switch (buttonView.getId()) {
		case R.id.set_xzwztx:
			userInfo.xzwztx = value;
			map.put("xzwztx", value);
			break;
		case R.id.set_jzjfbdtx:
			userInfo.jzjfbdtx = value;
			map.put("jzjfbdtx", value);
			break;
		case R.id.set_clnstx:
			userInfo.clnstx = value;
			map.put("clnstx", value);
			break;
		case R.id.set_jznstx:
			userInfo.jznstx = value;
			map.put("jznstx", value);
			break;
		case R.id.set_jzhztx:
			userInfo.jzhztx = value;
			map.put("jzhztx", value);
			break;
		case R.id.set_bxdqtx:
			userInfo.bxdqtx = value;
			map.put("bxdqtx", value);
			break;
		case R.id.set_qsxxtx:
			userInfo.qsxxtx = value;
			map.put("qsxxtx", value);
			break;
		case R.id.set_cyqhftx:
			userInfo.cyqhftx = value;
			map.put("cyqhftx", value);
			break;
		}
	}

}
