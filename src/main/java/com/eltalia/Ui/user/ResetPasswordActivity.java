/*
 * Lets a user resetting a password confirm their mobile number and request a validation code for
 * it. The Next button runs checkMoblie, which passes only when the trimmed entry has 11 characters
 * and equals the "mobile" extra this screen was started with. A waiting dialog is then shown, and
 * UserLogic.findValidateCode is called with the intent's "username". On code "1" the handler opens
 * UserinfoActivity with the username, mobile and returned verifysno, then closes this screen; a
 * rightward swipe also closes it.
 */
package com.eltalia.ui.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.logic.bean.user.UserInfo;
import com.eltalia.logic.bean.user.vo.UserInfoData;
import com.eltalia.logic.user.UserLogic;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.ui.common.TitleView;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;
import com.tendcloud.tenddata.TCAgent;

public class ResetPasswordActivity extends Activity implements View.OnClickListener{
	private VelocityTracker mVelocityTracker;

	private TitleView titleView;
	private Button btnNext;
	private EditText editMobile;
	private UserInfo userInfo;
	private CustomDialog dialog;
	private float xDown, yDown, xMove, yMove;
	/**
	 * Parses the JSON reply in msg.obj on the thread that built the activity. It reads userInfo
	 * and dialog, and both are set in onClick before the request is sent.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case Constants.HandlerMsgId.MSG_FIND_VALIDATE_CODE:
				UserInfoData userInfoData = userLogic.gson.fromJson(
						msg.obj.toString(), UserInfoData.class);
				// On failure the server message is shown and the user stays here to retry; the
				// dialog is dismissed on both paths.
				if(userInfoData.code.equals("1")){
					Intent intent = new Intent(ResetPasswordActivity.this, UserinfoActivity.class);
					intent.putExtra("type", "resetPassword");
					intent.putExtra("username", userInfo.username);
					intent.putExtra("mobile", editMobile.getText().toString().trim());
					intent.putExtra("validateNo", userInfoData.result.verifysno);
					startActivity(intent);
					finish();
				}else{
					Toast.makeText(ResetPasswordActivity.this, userInfoData.message, Toast.LENGTH_LONG).show();
				}
				dialog.dismiss();
				break;
			}
		}
		
	};
	/**
	 * Must come after handler, because field initializers run top to bottom and UserLogic is built
	 * with the handler.
	 */
	private UserLogic userLogic = new UserLogic(handler);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.activity_reset_password);
		initViews();
		ExitUtil.getInstance().addActivity(this);
		titleView.textTitle.setText(R.string.reset_password);
		btnNext.setOnClickListener(this);
	}
	
	public void initViews(){
		titleView = (TitleView)findViewById(R.id.title_view);
		btnNext = (Button)findViewById(R.id.btn_next);
		editMobile = (EditText)findViewById(R.id.edit_mobile);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_next:
			if(checkMoblie()){
				dialog = new CustomDialog(ResetPasswordActivity.this, false);
				dialog.setText(getString(R.string.getValidateCode)).show();
				userInfo = new UserInfo();
				userInfo.username = getIntent().getStringExtra("username");
				// The mobile sent is the same trimmed text that checkMoblie accepted.
				userInfo.reqtype = "forget";
				userInfo.mobile = editMobile.getText().toString().trim();
				userLogic.findValidateCode(userInfo);//重置密码
			}
			break;
		}
	}
	
	/**
	 * Returns true only for an exact match. An empty entry, or one whose length is not 11, clears
	 * the field and swaps the hint to say why; a 10-digit entry, for example, shows mobile_format.
	 * An 11-digit entry that differs from the "mobile" extra keeps its text and shows a toast.
	 */
	public boolean checkMoblie(){
		boolean isEnabled = false;
		String mobleNum = editMobile.getText().toString().trim();
		if(TextUtils.isEmpty(mobleNum)){
			editMobile.setText("");
			editMobile.setHint(R.string.mobile_req);
		}else{
			if(mobleNum.length() != 11){
				editMobile.setHint(R.string.mobile_format);
				editMobile.setText("");
			}else{
				if(!mobleNum.equals(getIntent().getStringExtra("mobile"))){
					Toast.makeText(this, R.string.mobile_not,
							Toast.LENGTH_SHORT).show();
				}else{
					isEnabled = true;
				}
			}
		}
		return isEnabled;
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
		// 第一步，创建VelocityTracker对象
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		// 第二步，添加事件,发生在View的onTouchEven方法之前
		mVelocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDown = event.getRawX();
			yDown = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			xMove = event.getRawX();
			yMove = event.getRawY();
			int moveDistanceX = (int) (xMove - xDown);
			int moveDistanceY = (int) (yMove - yDown);
			// 第三步，计算速度
			mVelocityTracker.computeCurrentVelocity(1000);
			int xVelocity = Math.abs((int) mVelocityTracker.getXVelocity());

			// 向右滑动的距离和速度达到一定数值，关闭页面
			if (moveDistanceX > 300 && xVelocity > 200 && Math.abs(moveDistanceY) < 150) {
				finish();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 第四步，回收资源
			mVelocityTracker.recycle();
			// Clearing the field makes the next gesture obtain a fresh tracker.
			mVelocityTracker = null;
			break;
		default:
			break;
		}
		// 要返回super.dispatchTouchEvent(event)，否则系统方法不执行，子控件不响应点击事件
		return super.dispatchTouchEvent(event);
	}

}
