/*
 * A screen that loads and saves the user's push-notification switches through one endpoint. On
 * creation it posts the user id with flag "0", and Response fills the eight check boxes from the
 * returned map. Each check-box change records "1" or "0" under its own key in a shared map. The
 * submit button sets flag to "1" and posts that map, and a successful reply stores one setting
 * locally and closes the screen. A fast rightward swipe also closes it.
 */
package com.eltalia.Ui.Main.activity.comm;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.eltalia.R;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.UserInfo;
import com.eltalia.logic.BaseLogic;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置推送消息
 * 
 */
public class SetPushInfoActivity extends JsonActivity implements
		CompoundButton.OnCheckedChangeListener {
	private Button btnSubmit;
	private CheckBox xzwztx,jzjfbdtx,clnstx,jznstx,jzhztx,bxdqtx,qsxxtx,cyqhftx;
	private UserInfo userInfo;
	/**
	 * Scratch holder for the latest toggle, 1 when checked and 0 when not.
	 */
	private int value;
	private static final String url = "/userInfo/app/fitMyNotice.shtml";// 调用接口路径
	private BaseLogic logic;
	private float xDown;
	private float yDown;
	private float xMove;
	private float yMove;
	// 跨事件保留，使速度按整个手势计算
	private VelocityTracker mVelocityTracker;
	private CustomDialog dialog;
	/**
	 * Stays null until the first check-box change and then holds only the keys that changed, as
	 * the strings "1" or "0"; commRequest sends it as the request body.
	 */
	private Map<String,Object> map;
	/**
	 * "0" while the initial load is pending and "1" once submit is pressed; Response reads it to
	 * choose between showing the returned settings and treating the reply as a save confirmation.
	 */
	private String flag="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_push_info);
		ExitUtil.getInstance().addActivity(this);
		HashMap<String, Object> map01 = new HashMap<String, Object>();
        map01.put("userId", ShareUtil.getString(this,"userid"));
        map01.put("flag", flag);
		// flag is still "0" here, so Response treats the reply as the current settings to display.
		getJsonUtil().PostJson(this, url, map01);
		logic = new BaseLogic();
		initViews();
	}

	private void initViews() {
		tvBasetitleTitle.setText(R.string.info_push_set);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		xzwztx = (CheckBox) this.findViewById(R.id.set_xzwztx);
		jzjfbdtx = (CheckBox) this.findViewById(R.id.set_jzjfbdtx);
		clnstx = (CheckBox) this.findViewById(R.id.set_clnstx);
		jznstx = (CheckBox) this.findViewById(R.id.set_jznstx);
		jzhztx = (CheckBox) this.findViewById(R.id.set_jzhztx);
		bxdqtx = (CheckBox) this.findViewById(R.id.set_bxdqtx);
		qsxxtx = (CheckBox) this.findViewById(R.id.set_qsxxtx);
		cyqhftx = (CheckBox) this.findViewById(R.id.set_cyqhftx);
		
		xzwztx.setOnCheckedChangeListener(this);
		jzjfbdtx.setOnCheckedChangeListener(this);
		clnstx.setOnCheckedChangeListener(this);
		jznstx.setOnCheckedChangeListener(this);
		jzhztx.setOnCheckedChangeListener(this);
		bxdqtx.setOnCheckedChangeListener(this);
		qsxxtx.setOnCheckedChangeListener(this);
		cyqhftx.setOnCheckedChangeListener(this);

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set before the request is sent so the reply is handled as a save confirmation;
				// the dialog is dismissed in Response's finally block.
				flag="1";
				commRequest(userInfo);
				dialog = new CustomDialog(SetPushInfoActivity.this, false);
				dialog.setText(getString(R.string.setting)).show();
			}
		});

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void Response(String msg, Object obj, String code, String msgId) {
		switch (msgId) {
		case url:
			try {
				// "1" is the success code; any other code shows the server's message and leaves
				// the screen open.
				if (code.equals("1")) {
					// 请求成功
					if ("0".equals(flag)) {
						HashMap<String, Object> mHashMap = (HashMap<String, Object>) obj;
						setCheckBox(mHashMap);
					} else {
						UiUtils.getSingleToast(this, "设置成功");
						// Only the qsxxtx switch is kept in local storage, and only when it
						// appears in the changed-key map.
						if (map != null && map.get("qsxxtx") != null && !map.get("qsxxtx").toString().isEmpty()) {
							ShareUtil.putString(this, "qsxxtx", map.get("qsxxtx").toString());
						}
						finish();
					}
				} else {
					UiUtils.getSingleToast(this, msg);
				}
			} catch (Exception e) {
			} finally {
				// Runs on success, on failure and after a swallowed exception such as a failed
				// cast, so the progress dialog is always closed.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
			break;
		}
	}

	/**
	 * The parameter hides the field of the same name. Each key has its own try so a missing key,
	 * whose toString throws, skips only that box. Only "1" checks a box and nothing unchecks one,
	 * and a setChecked that changes the state fires onCheckedChanged, which copies that value into
	 * the field map.
	 */
	private void setCheckBox(Map<String, Object> map) {
		if (map != null && !map.isEmpty()) {
			try {
				if ("1".equals(map.get("xzwztx").toString())) {
					xzwztx.setChecked(true);
				}
			} catch (Exception e) {
			}
			try {
				if ("1".equals(map.get("jzjfbdtx").toString())) {
					jzjfbdtx.setChecked(true);
				}
			} catch (Exception e) {
			}
			try {
				if ("1".equals(map.get("clnstx").toString())) {
					clnstx.setChecked(true);
				}
			} catch (Exception e) {
			}
			try {
				if ("1".equals(map.get("jznstx").toString())) {
					jznstx.setChecked(true);
				}
			} catch (Exception e) {
			}
			try {
				if ("1".equals(map.get("jzhztx").toString())) {
					jzhztx.setChecked(true);
				}
			} catch (Exception e) {
			}
			try {
				if ("1".equals(map.get("bxdqtx").toString())) {
					bxdqtx.setChecked(true);
				}
			} catch (Exception e) {
			}
			try {
				if ("1".equals(map.get("qsxxtx").toString())) {
					qsxxtx.setChecked(true);
				}
			} catch (Exception e) {
			}
			try {
				if ("1".equals(map.get("cyqhftx").toString())) {
					cyqhftx.setChecked(true);
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected BaseFragment getFirstFragment() {
		return null;
	}

	public void commRequest(UserInfo user) {
		if (map!=null) {
			flag="1";
			map.put("userId", ShareUtil.getString(this,"userid"));
	        map.put("flag", flag);
	        getJsonUtil().PostJson(this, url, map);
		}else{
			// With no box changed, only userId and an integer 0 for flag are sent, yet the field
			// still becomes "1", so the reply is handled as a save.
			flag="1";
			HashMap<String, Object> map01 = new HashMap<String, Object>();
	        map01.put("userId", ShareUtil.getString(this,"userid"));
	        map01.put("flag", 0);
	        getJsonUtil().PostJson(this, url, map01);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			value = 1;
		}else{
			value = 0;
		}
		if (map==null) {
			map = new HashMap<String, Object>();
		}
		// Views with other ids leave the map unchanged.
		switch (buttonView.getId()) {
		case R.id.set_xzwztx:
			map.put("xzwztx", value+"");
			break;
		case R.id.set_jzjfbdtx:
			map.put("jzjfbdtx", value+"");
			break;
		case R.id.set_clnstx:
			map.put("clnstx", value+"");
			break;
		case R.id.set_jznstx:
			map.put("jznstx", value+"");
			break;
		case R.id.set_jzhztx:
			map.put("jzhztx", value+"");
			break;
		case R.id.set_bxdqtx:
			map.put("bxdqtx", value+"");
			break;
		case R.id.set_qsxxtx:
			map.put("qsxxtx", value+"");
			break;
		case R.id.set_cyqhftx:
			map.put("cyqhftx", value+"");
			break;
		}
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent mEvent) {
		// IOS右滑返回
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(mEvent);
		int distancey;
		int distanceX;
		switch (mEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDown = mEvent.getRawX();
			yDown = mEvent.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			xMove = mEvent.getRawX();
			yMove = mEvent.getRawY();
			distanceX = (int) (xMove - xDown);
			distancey = (int) (yMove - yDown);
			// Units of 1000 give velocity in pixels per second.
			mVelocityTracker.computeCurrentVelocity(1000);
			int xSpeed = (int) mVelocityTracker.getXVelocity();
			xSpeed = Math.abs(xSpeed);
			// Example: down at x=100, move to x=450 with a vertical drift of 80 and a speed of 600
			// px/s gives distanceX 350 > 300, |dy| 80 < 150 and speed > 200, so the screen closes.
			if (distanceX > 300 / 1 && xSpeed > 200
					&& Math.abs(distancey) < 150) {
				finish();
			}
			break;
		case MotionEvent.ACTION_UP:
			// The tracker is released at the end of each gesture and obtained again on the next
			// event.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		// The event is always passed on, so child views still receive touches during a swipe.
		return super.dispatchTouchEvent(mEvent);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 通知NewMsgActivity刷新
		EventBus.getDefault().post("刷新NewMsgActivity");
	}
	@Override
	public void onResume() {
		super.onResume();
		// 友盟
		MobclickAgent.onPageStart("InfoPushSettingViewController");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟
		MobclickAgent.onPageEnd("InfoPushSettingViewController");
		MobclickAgent.onPause(this);
	}
}
