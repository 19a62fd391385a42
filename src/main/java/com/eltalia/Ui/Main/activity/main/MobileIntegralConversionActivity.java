/*
 * Converts the count of points passed in the "count" extra after verifying an SMS code. initViews
 * masks the stored phone number and requests a code straight away. Response routes each reply by
 * endpoint path, where "1" means success. A successful send starts a one-second tick: the runnable
 * sleeps on a worker thread, then posts message 3 to the handler, which lowers second and starts
 * the next tick until the countdown runs out. A successful exchange returns the ticket_id and
 * money extras to the caller. A fast rightward swipe closes the screen.
 */
package com.eltalia.Ui.Main.activity.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ShareUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * __________________________________________________
 * 描述：实现积分转换
 * ___________________________________________________
 */
public class MobileIntegralConversionActivity extends JsonActivity implements
		View.OnClickListener {

	/**
	 * Both paths are compile-time constants, which lets them serve as case labels in Response's
	 * switch.
	 */
	private final String integralExchange = "/wzcx/app/integralExchange.shtml",
            sendYzCode = "/wzcx/app/sendYzCode.shtml";
	private EditText editCode;
	private Button confirm;
	private Button back;
	private TextView verCode;
	private TextView tips;
	private TextView phoneNum;
	private ProgressBar progressBar;
	private VelocityTracker mVelocityTracker;
	private float xDown;
	private float xMove;
	private float yDown;
	private float yMove;
	private String count;

	@Override
	protected void Response(String msg, Object obj, String code,
                            String url) {
		switch (url) {
		case sendYzCode:
			if (code.equals("1")) {
				thread = new Thread(runnable);
				thread.start();
			} else {
				Toast.makeText(MobileIntegralConversionActivity.this,
						msg, Toast.LENGTH_LONG).show();
				verCode.setOnClickListener(MobileIntegralConversionActivity.this);
				verCode.setClickable(true);
			}
			break;
		case integralExchange:
			if (code.equals("1")) {
				// String.valueOf turns a missing key into the text "null" rather than throwing.
				Map<String, String> map = (Map<String, String>) obj;
				Intent intentCoupin = new Intent();
				intentCoupin.putExtra("ticket_id",
						String.valueOf(map.get("ticket_id")));
				intentCoupin
						.putExtra("money", String.valueOf(map.get("money")));
				sendBroadcast(intentCoupin);
				// The caller receives the ticket and money extras with RESULT_OK.
				setResult(RESULT_OK, intentCoupin);
				finish();

			} else {
				Toast.makeText(MobileIntegralConversionActivity.this,
						msg, Toast.LENGTH_LONG).show();
				confirm.setClickable(true);
				progressBar.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected BaseFragment getFirstFragment() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alertdialog_moblieintegral);
		ExitUtil.getInstance().addActivity(this);
		initViews();
		count = getIntent().getStringExtra("count");
		Log.i("count", count);
		// The thread is only prepared here. Response replaces and starts it once a code has been
		// sent.
		thread = new Thread(runnable);
	}

	private void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		confirm = (Button) findViewById(R.id.confirm);
		back = (Button) findViewById(R.id.back);
		verCode = (TextView) findViewById(R.id.text_verification_code);
		tips = (TextView) findViewById(R.id.tips);
		phoneNum = (TextView) findViewById(R.id.phoneNum);
		String mobileNum = ShareUtil.getString(this, "mobile");
		// Keeps the first three characters and everything from index 7 onward, so 13812345678
		// becomes 138****5678. The stored number must have at least 7 characters or substring
		// throws.
		mobileNum = mobileNum.substring(0, 3) + "****"
				+ mobileNum.substring(7);
		phoneNum.setText("已对" + mobileNum + "发送验证码");
		editCode = (EditText) findViewById(R.id.editCode);
		editCode.setCursorVisible(true);
		confirm.setOnClickListener(this);
		back.setOnClickListener(this);
		// Opening the screen sends a code at once. verCode gets its click listener only after a
		// failed send or when the countdown runs out.
		requestCode();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.text_verification_code:
			verCode.setClickable(false);
			requestCode();
			break;
		case R.id.confirm:
			// Only the length is checked, so any six characters are submitted and the server
			// decides whether they match.
			if (editCode.getText().toString().length() != 6) {
				tips.setText("您输入的验证码有误,请重新输入!");
			} else {
				// Confirm stays disabled and the progress bar visible until a failed exchange
				// re-enables it in Response.
				confirm.setClickable(false);
				progressBar.setVisibility(View.VISIBLE);
				submit();
			}
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Counts down from 60 and is reset to 60 once it reaches 0.
	 */
	private int second = 60;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		Thread thread = null;

		@Override
		public void handleMessage(Message msg) {
			// A Thread can be started only once, so each tick builds a new one. This field shadows
			// the activity's thread. Trace: from 60 the label shows 59, 58 and so on down to 0. On
			// the next tick second is 0, so resending is enabled again.
			thread = new Thread(runnable);
			if (msg.what == 3) {
				if (second > 0) {
					verCode.setText("已发送(" + --second + "s)");
					thread.start();
				} else {
					second = 60;
					verCode.setText("重新发送");
					tips.setText("验证码已失效请重新获取后输入!");
					verCode.setOnClickListener(MobileIntegralConversionActivity.this);
					verCode.setClickable(true);
				}
			}

		}

	};
	public Thread thread = null;

	/**
	 * The handler was created on the main thread, so the label updates it makes run on the thread
	 * that owns the views.
	 */
	Runnable runnable = new Runnable() {// 每秒发送一次倒计时消息

		@Override
		public void run() {
			try {
				Thread.sleep(1000);
				timeMsg = new Message();
				timeMsg.what = 3;
				handler.sendMessage(timeMsg);
			} catch (InterruptedException e) {
				// An interrupt skips the message, which ends the countdown without re-enabling
				// resend.
				e.printStackTrace();
			}
		}
	};
	private Message timeMsg;

	private void requestCode() {
		Map<String, Object> parMap = new HashMap<String, Object>();
		parMap.put("userid", ShareUtil.getString(this, "userid"));
		parMap.put("phone", ShareUtil.getString(this, "mobile"));
		getJsonUtil().PostJson(this, sendYzCode, parMap);
	}

	private void submit() {
		Map<String, Object> parMap = new HashMap<String, Object>();
		parMap.put("userid", ShareUtil.getString(this, "userid"));
		parMap.put("phone", ShareUtil.getString(this, "mobile"));
		parMap.put("yzCode", editCode.getText().toString());
		// The count is forwarded exactly as received from the launching intent.
		parMap.put("count", count);
		getJsonUtil().PostJson(this, integralExchange, parMap);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		// The tracker is created lazily, cleared on each press and recycled on release, so
		// velocity covers only the current gesture.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			mVelocityTracker.clear();
		}
		mVelocityTracker.addMovement(motionEvent);
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 记录按下时候的坐标
			xDown = motionEvent.getRawX();
			yDown = motionEvent.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		case MotionEvent.ACTION_MOVE:
			// 向右快速滑动时关闭页面
			xMove = motionEvent.getRawX();
			yMove = motionEvent.getRawY();
			int distanceX = (int) (xMove - xDown);
			int distancey = (int) (yMove - yDown);
			// 1000 makes velocity pixels per second.
			mVelocityTracker.computeCurrentVelocity(1000);
			int xSpeed = (int) mVelocityTracker.getXVelocity();
			xSpeed = Math.abs(xSpeed);
			// Example: a drag from x=100 to x=450 (350 px) at 400 px/s with 50 px of vertical
			// drift closes the screen. A mostly vertical drag does not.
			if (distanceX > 300 && xSpeed > 150 && Math.abs(distancey) < 200) {
				finish();
			}
			break;
		default:
			break;
		}
		// The event is still passed on, so child views receive touches even while a swipe is
		// tracked.
		return super.dispatchTouchEvent(motionEvent);
	}
	@Override
	public void onResume() {
		super.onResume();
		// This page name is paired with the same name in onPause for analytics session timing.
		MobclickAgent.onPageStart("CustomPaymentViewController");
		MobclickAgent.onResume(this);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CustomPaymentViewController");
		MobclickAgent.onPause(this);
	}
}
