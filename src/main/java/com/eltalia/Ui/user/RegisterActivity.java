/*
 * Registration step one: the user enters a phone number, which must be 11 characters after
 * trimming. The number is sent to UserLogic with request type "regist". The verification-code
 * reply returns on the handler, and on success it opens UserinfoActivity carrying the mobile,
 * username and the server's verifysno. Any other message id just shows the server message.
 * Page-view timing goes to the analytics agent on resume and pause, and a fast rightward swipe
 * closes the screen.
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

public class RegisterActivity extends Activity implements View.OnClickListener {
	private VelocityTracker mVelocityTracker;
	private TitleView titleView;
	private Button btnNext;
	private EditText editMobile;
	private UserInfo userInfo;
	private CustomDialog dialog;

	/**
	 * Handles replies from UserLogic. The reply is parsed up front, so msg.obj must hold JSON for
	 * every message id.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			UserInfoData result = userLogic.gson.fromJson(msg.obj.toString(),
					UserInfoData.class);
			// MSG_FIND_VALIDATE_CODE is the verification-code reply.
			if (msg.what == Constants.HandlerMsgId.MSG_FIND_VALIDATE_CODE) {
				// If the dialog reports itself closed, the reply is ignored and nothing opens.
				if (!dialog.dialogClosed) {
					UserInfoData userInfoData = userLogic.gson.fromJson(
							msg.obj.toString(), UserInfoData.class);
					if (userInfoData.code.equals("1")) {
						Intent intent = new Intent(RegisterActivity.this,
								UserinfoActivity.class);
						intent.putExtra("type", "register");
						intent.putExtra("mobile", userInfo.mobile);
						intent.putExtra("username", userInfo.username);
						// The serial returned with the code is handed on, so the next screen can
						// pair it with the code the user types.
						intent.putExtra("validateNo", userInfoData.result.verifysno);
						startActivity(intent);
					} else {
						Toast.makeText(RegisterActivity.this,
								userInfoData.message, Toast.LENGTH_SHORT).show();
					}

					dialog.cancel();
				}
			} else {
				// Any other message id only shows the server message, for longer.
				Toast.makeText(RegisterActivity.this, result.message, Toast.LENGTH_LONG).show();
			}
			// Reached for both branches, so the dialog is closed whatever message arrives.
			dialog.dismiss();
		};
	};
	/**
	 * Declared after handler because field initialisers run in order; this guarantees the logic
	 * gets the built handler.
	 */
	private UserLogic userLogic = new UserLogic(handler);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_reset_password);

		initViews();

		// 添加到Activity集合管理类中
		ExitUtil.getInstance().addActivity(this);

		titleView.textTitle.setText(R.string.register);

		// Only the next button is wired, so onClick handles just that id.
		btnNext.setOnClickListener(this);
	}

	/**
	 * 初始化控件
	 */
	public void initViews() {
		titleView = (TitleView) findViewById(R.id.title_view);
		btnNext = (Button) findViewById(R.id.btn_next);
		editMobile = (EditText) findViewById(R.id.edit_mobile);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			// A failed check has already replaced the field with a hint, so nothing is sent and no
			// dialog appears.
			if (checkMoblie()) {
				dialog = new CustomDialog(RegisterActivity.this,false);
				dialog.setText(getString(R.string.getValidateCode)).show();

				userInfo = new UserInfo();
				userInfo.mobile = editMobile.getText().toString();
				// The username is set to the same text as the mobile number.
				userInfo.username = editMobile.getText().toString();
				userInfo.reqtype = "regist";
				// The reply arrives in the handler with what == MSG_FIND_VALIDATE_CODE.
				userLogic.findValidateCode(userInfo);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 
	 * <p>
	 * Description:手机号输入检验（为空和格式），符合条件返回true 否则返回false
	 * </p>
	 * 
	 * @return boolean
	 */
	public boolean checkMoblie() {
		// Only emptiness and length are checked. For example, " 1380013800 " trims to 10
		// characters, so the field is cleared and the format hint is shown.
		String mobleNum = editMobile.getText().toString().trim();
		if (TextUtils.isEmpty(mobleNum)) {
			editMobile.setText("");
			editMobile.setHint(R.string.mobile_req);
		} else if (mobleNum.length() != 11) {
			editMobile.setHint(R.string.mobile_format);
			editMobile.setText("");
		} else {
			return true;
		}
		return false;
	}
	
	/**
	 * The analytics agent is told on resume and pause so it can time this page.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 统计页面
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 统计页面
		TCAgent.onPause(this);
	}

	/*
  滑动事件
   */
	private float xDown,yDown,xMove,yMove;
	/**
	 * Same swipe-to-close rule as on the other screens: more than 300 px rightward, over 200 px/s,
	 * and under 150 px of vertical drift. The event is still dispatched normally afterwards.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(motionEvent);
		switch (motionEvent.getAction()){
			case MotionEvent.ACTION_DOWN:
				xDown=motionEvent.getRawX();
				yDown=motionEvent.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				xMove=motionEvent.getRawX();
				yMove=motionEvent.getRawY();
				int distanceX= (int) (xMove-xDown);
				int distancey= (int) (yMove-yDown);
				mVelocityTracker.computeCurrentVelocity(1000);
				int xSpeed=Math.abs((int)mVelocityTracker.getXVelocity());
				if(distanceX>300&&xSpeed>200&&(Math.abs(distancey)<150)){
					finish();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mVelocityTracker.recycle();
				mVelocityTracker = null;
				break;
		}
		return super.dispatchTouchEvent(motionEvent);
	}
}
