/*
 * Lets a logged-in user change their password. A tap on the update button runs checkPassword,
 * which validates the three fields and builds a JSON request with MD5-hashed passwords; UserLogic
 * sends it and reports back to this activity's handler as a MSG_UPDATE_PASSWORD message. On code
 * "1" the handler stores the hashed new password in the "user_info" preferences and closes the
 * screen; otherwise it shows the server message. The waiting dialog is created in onClick and
 * cancelled in the handler, so a response is expected only after a click. A fast rightward swipe
 * anywhere closes the screen.
 */
package com.eltalia.ui.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.logic.bean.user.vo.UserInfoData;
import com.eltalia.logic.user.UserLogic;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.ui.common.TitleView;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;
import com.eltalia.util.MD5;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class UpdatePasswordActivity extends Activity implements View.OnClickListener{
	private VelocityTracker mVelocityTracker;

	private UserInfoData userInfoData=null;
	private TitleView titleView;
	private EditText editOldPassword;
	private EditText editNewPassword;
	private EditText editRepeatPassword;
	private CustomDialog dialog;
	private Button btnUpdate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_update_password);
		initViews();
		ExitUtil.getInstance().addActivity(this);
		titleView.textTitle.setText(R.string.update_password);
		btnUpdate.setOnClickListener(this);
	}
	
	public void initViews(){
		titleView=(TitleView) findViewById(R.id.title_view);
		btnUpdate=(Button) findViewById(R.id.btn_update_password);
		editOldPassword=(EditText) findViewById(R.id.edit_old_password);
		editNewPassword=(EditText) findViewById(R.id.edit_new_password);
		editRepeatPassword=(EditText) findViewById(R.id.edit_repeat_password);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==Constants.HandlerMsgId.MSG_UPDATE_PASSWORD){
				//修改密码
        		userInfoData=userLogic.gson.fromJson(msg.obj.toString(),UserInfoData.class);
        		if(userInfoData.code.equals("1")){
        			Toast.makeText(UpdatePasswordActivity.this, R.string.update_success, Toast.LENGTH_LONG).show();
        			Map<String, Object> map=new HashMap<String, Object>();
        			// The new password is read from the field again when the response arrives and
        			// is hashed the same way as in the request before it is saved locally.
        			map.put("password", MD5.md5crypt(editNewPassword.getText().toString()));
        			userLogic.updateLocalUserInfo(map, getSharedPreferences("user_info", Context.MODE_PRIVATE));
        			UpdatePasswordActivity.this.finish();
        		}else{
        			Toast.makeText(UpdatePasswordActivity.this, userInfoData.message, Toast.LENGTH_LONG).show();
        		}
        		dialog.cancel();
			}
		};
	};
	/**
	 * Field initializers run in declaration order, so handler is already assigned when it is
	 * handed to UserLogic here.
	 */
	private UserLogic userLogic=new UserLogic(handler);
	@Override
	public void onClick(View view) {
		String jsonRequest=checkPassword();
		if(jsonRequest!=null){
			userLogic.updatePassword(jsonRequest);
			dialog = new CustomDialog(this,false);
			dialog.setText(getString(R.string.update_waiting)).show();
		}
	}
	
	/**
	 * Fields are checked in order and the first failure sets a hint on that field and returns
	 * null, so no request is sent. The old password may be 6–32 characters but the new one only
	 * 6–14; for example a 15-character new password gets hint_password_3 and is cleared. The
	 * repeat field is compared after trimming both sides.
	 */
	public String checkPassword(){
		String json=null;
		if(editOldPassword.getText()==null || "".equals(editOldPassword.getText().toString())){
			editOldPassword.setHint(R.string.hint_password);
		}else if(editOldPassword.getText().toString().length() < 6 || editOldPassword.getText().toString().length()>32 ){
			editOldPassword.setHint(R.string.hint_password_2);
			editOldPassword.setText("");
		}else if (editNewPassword.getText() == null	|| "".equals(editNewPassword.getText().toString())) {
			editNewPassword.setHint(R.string.hint_password);
		} else if (editNewPassword.getText().toString().length() < 6 || editNewPassword.getText().toString().length()>14) {
			editNewPassword.setHint(R.string.hint_password_3);
			editNewPassword.setText("");
		}else if(editRepeatPassword.getText()==null || !editRepeatPassword.getText().toString().trim().equals(editNewPassword.getText().toString().trim())){
			editRepeatPassword.setHint(R.string.hint_password_4);
			editRepeatPassword.setText("");
		}else{
			// The placeholders are swapped by plain string replacement; the username comes from
			// the user info stored locally under "user_info".
			json="{\"username\":\"user_name\" ,\"password\":\"old_Password\",\"newpassword\":\"new_password\"}";
			json=json.replace("user_name",userLogic.getUserInfoByLocal(getSharedPreferences("user_info", Context.MODE_PRIVATE)).username);
			json=json.replace("old_Password", MD5.md5crypt(editOldPassword.getText().toString()));
			json=json.replace("new_password",MD5.md5crypt(editNewPassword.getText().toString()));
		}
		return json;
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with TCAgent.onPause below so the agent sees each period the screen is visible.
		TCAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	private float xDown,xMove,yDown,yMove;
	/**
	 * A move ends the screen when it is more than 300 px right of the press point, faster than 200
	 * px/s horizontally (computeCurrentVelocity(1000) gives pixels per second) and less than 150
	 * px off vertically; for example 350 px right at 250 px/s with 100 px drift finishes. Every
	 * event still goes to super, so normal touches keep working.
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
			// The tracker is released at gesture end and obtained again on the next event.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		break;
		}		
		return super.dispatchTouchEvent (mo);	
	}
}
