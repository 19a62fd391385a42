/*
 * Runs the second step of either registration or password reset, picked by the "type" intent
 * extra, using the username, mobile and validateNo passed in. A 60-second countdown guards
 * verification-code requests: runnable waits one second on a background thread and posts
 * MSG_VALIDATE_UPDATE, and the handler decrements second and starts another tick until it reaches
 * zero, when the code label becomes clickable again. The main button validates the form through
 * checkResetPassword or checkRegister and hands a UserInfo to UserLogic, whose results return to
 * the same handler. An SMS receiver, registered in onCreate and unregistered in onDestroy, copies
 * a six-digit number from incoming messages into the code field.
 */
package com.eltalia.ui.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.CarApp;
import com.eltalia.R;
import com.eltalia.logic.bean.user.UserInfo;
import com.eltalia.logic.bean.user.vo.UserInfoData;
import com.eltalia.logic.user.UserLogic;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.ui.common.TitleView;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;
import com.eltalia.util.MD5;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserinfoActivity extends Activity implements View.OnClickListener {
	private VelocityTracker mVelocityTracker;

	private UserInfoData userInfoData = null;
	private TitleView titleView;
	/**
	 * True while a code request is pending; blocks further requests until the handler gets the
	 * reply.
	 */
	private boolean loading;
	private Button btn;
	private TextView tvCode;
	private EditText editCode, nickname;;
	private EditText editPassword;
	private View layout_yaoqing;
	private EditText yaoqing;
	private View layout_nickname;
	/**
	 * Serial number sent with the code; starts from the intent extra and is replaced by the
	 * server's verifysno after each successful request.
	 */
	private String validateNo;
	private CustomDialog dialog;
	private Message timeMsg;
	/**
	 * Seconds left in the countdown, counted down once per tick from 60.
	 */
	private int second = 60;
	/**
	 * Last request object built in onClick; the register branch of the handler reuses it to build
	 * the stored profile.
	 */
	private UserInfo userInfo=null;
	private boolean reset;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_userinfo);
		initViews();
		ExitUtil.getInstance().addActivity(this);
		btn.setOnClickListener(this);
		validateNo = getIntent().getStringExtra("validateNo");

		// Reset mode hides the nickname and invitation rows; any other type value is treated as
		// registration.
		if ("resetPassword".equals(getIntent().getStringExtra("type"))) {
			reset = true;
			titleView.textTitle.setText(R.string.reset_password);
			layout_nickname.setVisibility(View.GONE);
			layout_yaoqing.setVisibility(View.GONE);
			btn.setText(R.string.confrim);
		} else {
			titleView.textTitle.setText(R.string.register);
			layout_nickname.setVisibility(View.VISIBLE);
			btn.setText(R.string.register);
		}
		registSmsReciver();
	}

	public void initViews() {
		titleView = (TitleView) findViewById(R.id.title_view);
		btn = (Button) findViewById(R.id.btn);
		tvCode = (TextView) findViewById(R.id.text_verification_code);
		editCode = (EditText) findViewById(R.id.edit_verification_code);
		editPassword = (EditText) findViewById(R.id.edit_password);
		layout_yaoqing = findViewById(R.id.layout_yaoqing);
		yaoqing = (EditText) findViewById(R.id.edit_yaoqing);
		layout_nickname = findViewById(R.id.layout_nickname);
		nickname = (EditText) findViewById(R.id.edit_nickname);
		// The countdown starts as soon as the views are found, and the label has no click listener
		// until it runs out.
		tvCode.setText(getString(R.string.code_time) + second + getString(R.string.miao));
		tvCode.setOnClickListener(null);
		new Thread(runnable).start();
	}

	@SuppressLint("HandlerLeak") private Handler handler = new Handler() {
		public Thread thread=null;
		public void handleMessage(Message msg) {
			// A Thread can be started only once, so a new one is made for every message; only the
			// two countdown branches start it.
			thread=new Thread(runnable);
			if (msg.what == Constants.HandlerMsgId.MSG_FIND_VALIDATE_CODE) {// 获取验证码回调
				userInfoData = userLogic.gson.fromJson(msg.obj.toString(),UserInfoData.class);
				if (userInfoData.code.equals("1")) {
					validateNo=userInfoData.result.verifysno;
					tvCode.setText(getString(R.string.code_time) + second + getString(R.string.miao));
					tvCode.setOnClickListener(null);
					thread.start();
				}else{
					tvCode.setText(R.string.request_validate_code);
					Toast.makeText(UserinfoActivity.this,userInfoData.message, Toast.LENGTH_LONG).show();
				}
				loading=false;
			}else if (msg.what == Constants.HandlerMsgId.MSG_VALIDATE_UPDATE) {
				// For example at second 1 the label shows 0 and one more tick is scheduled; that
				// tick sees 0, resets second to 60 and makes the label clickable.
				if (second > 0) {
					second--;
					tvCode.setText(getString(R.string.code_time) + second
							+ getString(R.string.miao));
					thread.start();
				} else {
					second = 60;
					tvCode.setText(R.string.request_validate_code_retry);
					tvCode.setOnClickListener(UserinfoActivity.this);

				}
			}else if(msg.what==Constants.HandlerMsgId.MSG_RETSET_PASSWORD){//重置密码
				userInfoData=userLogic.gson.fromJson(msg.obj.toString(),UserInfoData.class);
				if(userInfoData.code.equals("1")){
					Toast.makeText(UserinfoActivity.this, R.string.reset_password_success, Toast.LENGTH_LONG).show();
					
					// After a successful reset the hashed password is stored locally and
					// LoginActivity gets the entered password and the username as extras.
					Map<String, Object> map=new HashMap<String, Object>();
					map.put("password", MD5.md5crypt(editPassword.getText().toString()));
					userLogic.updateLocalUserInfo(map, getSharedPreferences("user_info", Context.MODE_PRIVATE));
					Intent intent=new Intent(UserinfoActivity.this, LoginActivity.class);
					intent.putExtra("password", editPassword.getText().toString());
					intent.putExtra("username", UserinfoActivity.this.getIntent().getStringExtra("username"));
					UserinfoActivity.this.startActivity(intent);
					UserinfoActivity.this.finish();
				}else{
					Toast.makeText(UserinfoActivity.this, userInfoData.message, Toast.LENGTH_LONG).show();
				}
				dialog.dismiss();
			}else if (msg.what == Constants.HandlerMsgId.MSG_REGISTER) {// 注册
				userInfoData = userLogic.gson.fromJson(msg.obj.toString(),UserInfoData.class);
				if (userInfoData.code.equals("1")) {
					// A nickname returned by the server replaces the one typed in the form.
					if (userInfoData != null&& userInfoData.result != null&& userInfoData.result.nickname != null) {
						userInfo.nickname = userInfoData.result.nickname;
					}
					// The stored result is the request's own UserInfo with an empty vehicle list.
					userInfoData.result = userInfo;
					userInfoData.result.vehList = new ArrayList<>();
					// clear() wipes all saved user data, so the two push ids and the two
					// first-time flags are read first and written back. The new user's fields
					// follow, with fixed starting values for usertype, credits and lotteyremain
					// and a version-keyed not_first_login flag.
					SharedPreferences sharedPreferences = getSharedPreferences("user_info",Context.MODE_PRIVATE);
					boolean isFirst_msg = sharedPreferences.getBoolean("isFirst_msg", false);
					boolean isFirst_integral = sharedPreferences.getBoolean("isFirst_integral", false);
					String bdchannelid = sharedPreferences.getString("bdchannelid","");
					String bduserid = sharedPreferences.getString("bduserid", "");
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.clear();
					editor.putString("bdchannelid", bdchannelid);
					editor.putString("bduserid", bduserid);
					editor.putBoolean("isFirst_msg", isFirst_msg);
					editor.putBoolean("isFirst_integral", isFirst_integral);
					editor.putBoolean(CarApp.getVersionName()+"not_first_login", true);
					editor.putBoolean("isLastLoginOut", false);
					editor.putString("username", userInfo.username);
					editor.putString("nickname",userInfo.nickname);
					editor.putString("mobile", userInfo.mobile);
					editor.putString("usertype","1");
					editor.putString("info_json",userLogic.gson.toJson(userInfoData));
					editor.putInt("credits", 100);
					editor.putInt("lotteyremain", 6);
					editor.putString("password",userInfo.password);
					// commit() writes synchronously, so MainActivity reads the new values when it
					// starts.
					editor.commit();
					
					Intent intent=new Intent(UserinfoActivity.this, MainActivity.class);
					intent.putExtra("method", "register");
					UserinfoActivity.this.startActivity(intent);
					UserinfoActivity.this.finish();
				} else {
					Toast.makeText(UserinfoActivity.this, userInfoData.message,
							Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();
			}
		}
	};

	private UserLogic userLogic = new UserLogic(handler);
	/**
	 * Each run sends exactly one tick; the handler decides whether to start another.
	 */
	Runnable runnable=new Runnable() {
		public void run() {
			try {
				Thread.sleep(1000);
				timeMsg=new Message();
				timeMsg.what=Constants.HandlerMsgId.MSG_VALIDATE_UPDATE;
				handler.sendMessage(timeMsg);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * button的点击事件，注册或重置密码和获取验证码
	 */
	@Override
	public void onClick(View view) {
		// In reset mode the request is sent before the dialog appears, in register mode after;
		// either way the handler dismisses it. The code label only acts while no request is
		// pending, with reqtype "forget" or "regist" by mode.
		switch (view.getId()) {
		case R.id.btn:
			if(reset){
				userInfo=checkResetPassword();
				if(userInfo!=null){
					userLogic.resetPassword(userInfo);
					dialog = new CustomDialog(this, false);
					dialog.setText(getString(R.string.operate_waiting)).show();
				}
			}else{
				userInfo=checkRegister();
				if(userInfo!=null){
					dialog = new CustomDialog(this, false);
					dialog.setText(getString(R.string.register_waiting)).show();
					userLogic.register(userInfo);
				}
			}
			break;
		case R.id.text_verification_code:
			if(!loading){
				tvCode.setText(R.string.request_waiting);
				loading=true;
				if(reset){//重置密码
					userInfo=new UserInfo();
					userInfo.username=getIntent().getStringExtra("username");
					userInfo.reqtype="forget";
					userInfo.mobile=getIntent().getStringExtra("mobile");
					userLogic.findValidateCode(userInfo);
				}else{//注册
					userInfo=new UserInfo();
					userInfo.mobile=getIntent().getStringExtra("mobile");
					userInfo.username=getIntent().getStringExtra("username");
					userInfo.reqtype="regist";
					userLogic.findValidateCode(userInfo);
				}
			}else{
				Toast.makeText(this, R.string.request_validate_code_waiting, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	/**
	 * 判断重置密码所填项
	 */
	public UserInfo checkResetPassword() {
		// Returns null and marks the field on the first failure. The trimmed password must be 6–32
		// characters, but the hash is taken from the untrimmed text.
		UserInfo userInfo=null;
		String valiCode = editCode.getText().toString().trim();
		if (TextUtils.isEmpty(valiCode)) {
			editCode.setHint(R.string.hint_validate_code);
		} else if (second <= 60 && second > 0) {
			String pwd = editPassword.getText().toString().trim();
			if (TextUtils.isEmpty(pwd)) {
				editPassword.setText("");
				editPassword.setHint(R.string.hint_password_5);
			} else if (pwd.length() < 6 || pwd.length() > 32) {
				editPassword.setHint(R.string.hint_password_6);
				editPassword.setText("");
			} else {//验证密码
				userInfo=new UserInfo();
				userInfo.username=getIntent().getStringExtra("username");
				userInfo.password=MD5.md5crypt(editPassword.getText().toString());
				userInfo.verifycode=valiCode;
				userInfo.verifysno=validateNo;
			}
		} else {
			Toast.makeText(this, R.string.toast_request_validate_code_retry, Toast.LENGTH_SHORT)
					.show();
		}
		return userInfo;
	}

	/**
	 * 判断注册时所填项
	 */
	public UserInfo checkRegister() {
		// Same flow as checkResetPassword, but the password must be 6–14 characters and the
		// invitation code is set only when non-empty.
		UserInfo userInfo=null;
		String valiCode = editCode.getText().toString().trim();
		if (TextUtils.isEmpty(valiCode)) {
			editCode.setHint(R.string.hint_validate_code);
			editCode.setText("");
		} else if (second <= 60) {
			nickname.getText().toString().trim();
			String pwd = editPassword.getText().toString().trim();
			if (TextUtils.isEmpty(pwd)) {
				editPassword.setText("");
				editPassword.setHint(R.string.hint_password_3);
			} else if (pwd.length()<6||pwd.length()>14) {
				editPassword.setHint(R.string.hint_password_3);
				editPassword.setText("");
			} else {
				userInfo=new UserInfo();
				userInfo.mobile=getIntent().getStringExtra("mobile");
				userInfo.nickname=nickname.getText().toString();
				userInfo.username=getIntent().getStringExtra("username");
				userInfo.password=MD5.md5crypt(editPassword.getText().toString());
				userInfo.verifycode=valiCode;
				userInfo.verifysno=validateNo;
				String invitecode = yaoqing.getText().toString().trim();
				if(!TextUtils.isEmpty(invitecode)){
					userInfo.invitecode=invitecode;
				}
			}
		} else {
			Toast.makeText(this, R.string.toast_request_validate_code_retry, Toast.LENGTH_SHORT)
					.show();
		}
		return userInfo;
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

	private SmsReciver smsReciver=new SmsReciver();
	String ACTION_SMS_RECIVER = "android.provider.Telephony.SMS_RECEIVED";
	/**
	 * Priority 1000 places this receiver early among SMS_RECEIVED receivers; being registered at
	 * runtime, it works only while this activity exists.
	 */
	private void registSmsReciver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_SMS_RECIVER);
		filter.setPriority(1000);
		registerReceiver(smsReciver, filter);
	}

	private class SmsReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The "pdus" extra holds one byte array per message part; each part is parsed and
			// scanned separately.
			Object[] objs = (Object[]) intent.getExtras().get("pdus");
			for (Object obj : objs) {
				byte[] pdu = (byte[]) obj;
				SmsMessage sms = SmsMessage.createFromPdu(pdu);
				// 短信内容
				String message = sms.getMessageBody();
				// 短信号码
				String from = sms.getOriginatingAddress();
				Log.d("log", "from   " + from);
				getDynamicPassword(message);
			}
		}
	}

	public void getDynamicPassword(String str) {
		// Matches exactly six digits not touching other digits, and the loop keeps the last match.
		// For "code 123456, 5 min" it yields 123456; "1234567" yields nothing and the field is
		// left as is.
		Pattern continuousNumberPattern = Pattern.compile("(?<![0-9])([0-9]{6})(?![0-9])");
		Matcher m = continuousNumberPattern.matcher(str);
		String dynamicPassword = "";
		while (m.find()) {
			dynamicPassword = m.group();
		}
		if (!TextUtils.isEmpty(dynamicPassword)) {
			editCode.setText(dynamicPassword.toString());
		}
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the field after unregistering keeps a second call from unregistering twice.
		if(smsReciver!=null){
			unregisterReceiver(smsReciver);
			smsReciver=null;
		}
	}

	private float xDown,xMove,yDown,yMove;
	/**
	 * Same swipe-to-close rule as in the password update screen: more than 300 px right, over 200
	 * px/s and under 150 px vertical drift.
	 */
	public boolean dispatchTouchEvent(MotionEvent mo) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(mo);
		switch (mo.getAction()){
		case MotionEvent.ACTION_DOWN:
			xDown=mo.getRawX();
			yDown=mo.getRawY();
		break;
		case MotionEvent.ACTION_MOVE:
			xMove=mo.getRawX();
			yMove=mo.getRawY();
			int distanceX=(int) (xMove-xDown);
			int distancey=(int) (yMove-yDown);
			mVelocityTracker.computeCurrentVelocity(1000);
			int xSpeed=Math.abs((int) mVelocityTracker.getXVelocity());  
			if(distanceX>300&&xSpeed>200&&Math.abs(distancey)<150){
				finish();
			}
		break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		break;
		}		
		return super.dispatchTouchEvent (mo);	
	}
}
