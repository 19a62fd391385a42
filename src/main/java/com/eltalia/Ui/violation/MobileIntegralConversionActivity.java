/*
 * Sends a verification code to the stored phone number, counts down its validity and submits the
 * code the user types together with the count extra. Requests go through MobileIntegralLogic,
 * which is built with this activity's handler, and results come back to that handler on the main
 * thread. The countdown is a loop between runnable and handler: each tick message starts a thread
 * that sleeps one second and then posts the next tick. A successful submit broadcasts the ticket
 * and returns RESULT_OK.
 */
package com.eltalia.ui.violation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import com.eltalia.logic.bean.mobileintegral.SubmitCode;
import com.eltalia.logic.bean.mobileintegral.UserCommon;
import com.eltalia.logic.bean.mobileintegral.data.ConvertData;
import com.eltalia.logic.mobileintegral.MobileIntegralLogic;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;
import com.tendcloud.tenddata.TCAgent;

public class MobileIntegralConversionActivity extends Activity implements View.OnClickListener {
	private VelocityTracker mVelocityTracker;
	private Button confirm, back;
	private ProgressBar progressBar;
	private EditText editCode;
	private TextView verCode, tips, phoneNum;
	/**
	 * Seconds left on the code. The handler decrements it on each tick and resets it to 60 when it
	 * reaches zero.
	 */
	private int second = 60;
	private String count;
	private Message timeMsg;
	private ConvertData convertData;
	 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alertdialog_moblieintegral);
		ExitUtil.getInstance().addActivity(this);
		initViews();
		count = this.getIntent().getStringExtra("count");
		Log.i("count",count);
		// The first tick arrives about a second after creation; by then initViews has already
		// requested the code. count is passed unchanged to submit().
		new Thread(runnable).start();

	}

	/**
	 * Posts message 3 after sleeping one second off the main thread. The handler starts a new
	 * thread with this runnable on each tick, so the countdown goes on until second reaches zero.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(1000);
				timeMsg = new Message();
				timeMsg.what = 3;
				handler.sendMessage(timeMsg);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};

	private void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		confirm = (Button) findViewById(R.id.confirm);
		back = (Button) findViewById(R.id.back);
		verCode = (TextView) findViewById(R.id.text_verification_code);
		tips = (TextView) findViewById(R.id.tips);
		
		// 手机号码
				phoneNum = (TextView) findViewById(R.id.phoneNum);
				
				// The stored mobile must be at least 7 characters or substring throws. For an
				// 11-digit number, the first 3 and last 4 digits stay and the middle 4 show as
				// ****.
				String mobileNum = mobileIntegralLogic.getUserInfoByLocal(getSharedPreferences("user_info", Context.MODE_PRIVATE)).mobile;
				String head = mobileNum.substring(0, 3);
				String last = mobileNum.substring(7);
				phoneNum.setText("已对" + head + "****" + last + "发送验证码");
		editCode = (EditText) findViewById(R.id.editCode);
		editCode.setCursorVisible(true);
		confirm.setOnClickListener(this);
		back.setOnClickListener(this);
		requestCode();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			MobileIntegralConversionActivity.this.finish();
			break;
		// verCode gets this listener only when the countdown ends, so this case runs only after
		// expiry. With second back at 60, the tick starts a new countdown, and clicks are disabled
		// again.
		case R.id.text_verification_code:
			handler.sendEmptyMessage(3);
			verCode.setClickable(false);
			requestCode();
			break;
		case R.id.confirm:
			// Only the length is checked. Any 6 characters go on to submit; otherwise a tip is
			// shown and nothing is sent.
			if (editCode.getText().toString().length() != 6) {
				tips.setText("您输入的验证码有误,请重新输入!");
			} else {
				// Confirm stays disabled until the handler receives a failed result; on success
				// the activity finishes.
				confirm.setClickable(false);
				progressBar.setVisibility(View.VISIBLE);
				submit();
			}
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public Thread thread = null;

		// Message 3 ticks the countdown, MSG_CONVERT carries the submit result, and
		// MSG_REQUEST_CODE is ignored.
		public void handleMessage(android.os.Message msg) {
			// A new thread is made for every message but is started only on a countdown tick with
			// time left.
			thread = new Thread(runnable);
			if (msg.what == 3) {// 倒计时更新验证码
				// For example, at second 1 this shows 0s and schedules one more tick, which then
				// takes the else branch and resets to 60.
				if (second > 0) {
					verCode.setText("已发送(" + (--second) + "s)");
					thread.start();
				} else {
					second = 60;
					verCode.setText("重新发送");
					tips.setText("验证码已失效请重新获取后输入!");
					verCode.setOnClickListener(MobileIntegralConversionActivity.this);
					verCode.setClickable(true);
				}
			} else if (msg.what == Constants.HandlerMsgId.MSG_CONVERT) {// 提交兑换验证码消息处理
				// msg.obj is parsed as JSON into ConvertData; on success its result is a
				// Ticket.
				convertData = mobileIntegralLogic.gson
						.fromJson(msg.obj.toString(), ConvertData.class);
				progressBar.setVisibility(View.GONE);
				// Success requires code to be exactly the string "1"; a null code throws here.
				if (convertData.code.equals("1")) {
					Intent intentCoupin = new Intent("COUPON");
					intentCoupin.putExtra("ticket_id", convertData.result.ticket_id);
					intentCoupin.putExtra("money",convertData.result.money);
					MobileIntegralConversionActivity.this.sendBroadcast(intentCoupin);
					Intent intent = new Intent();
					MobileIntegralConversionActivity.this.setResult(RESULT_OK, intent);
					finish();
				}else{
					confirm.setClickable(true);
					Toast.makeText(MobileIntegralConversionActivity.this, convertData.message.toString(), Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == Constants.HandlerMsgId.MSG_REQUEST_CODE) {
				
			}
		};
	};
	/**
	 * Must stay declared after handler, because field initializers run in order; moving this line
	 * above it would pass null to MobileIntegralLogic.
	 */
	private MobileIntegralLogic mobileIntegralLogic = new MobileIntegralLogic(handler);

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
	/**
	 * 发送验证码
	 */
	private void requestCode() {
		UserCommon user = new UserCommon();
		// Username and phone are read fresh from the user_info preferences on every request.
		user.username = mobileIntegralLogic.getUsernameByLocal(getSharedPreferences("user_info", Context.MODE_PRIVATE));
		user.phone = mobileIntegralLogic.getUserInfoByLocal(getSharedPreferences("user_info", Context.MODE_PRIVATE)).mobile;
		mobileIntegralLogic.requestVerCode(user);
	}

	/**
	 * 提交验证码
	 */
	private void submit() {
		SubmitCode submitCode = new SubmitCode();
		submitCode.username = mobileIntegralLogic.getUsernameByLocal(getSharedPreferences("user_info", Context.MODE_PRIVATE));
		submitCode.phone = mobileIntegralLogic.getUserInfoByLocal(getSharedPreferences("user_info", Context.MODE_PRIVATE)).mobile;
		submitCode.yzCode = editCode.getText().toString();
		submitCode.count = count;
		mobileIntegralLogic.SubmitCode(submitCode);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	private float xDown;
	private float xMove;
	private float yDown;
	private float yMove;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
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
				MobileIntegralConversionActivity.this.finish();
				
			}
			break;
		}
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
