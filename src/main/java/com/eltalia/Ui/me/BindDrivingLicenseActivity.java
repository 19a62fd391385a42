/*
 * Lets the user bind a driving licence by entering a name, an 18-character licence number and an
 * archive number. The request goes through UserLogic, which is built with this activity's handler
 * and reports back on it. checkbind validates the fields and builds the UserInfo, and onClick
 * sends it and shows a dialog that the handler cancels. On code "1" the handler writes jszh and xm
 * into Constants.userInfo and the "user_info" preferences, then either just finishes or opens
 * MyDrivingLicenseActivity, depending on the "cancel" extra. A quick rightward swipe anywhere also
 * closes the screen.
 */
package com.eltalia.ui.me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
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

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定驾驶证
 */
public class BindDrivingLicenseActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Measures touch speed for the swipe-to-close gesture. It is obtained on the first event and
	 * recycled on up or cancel.
	 */
	private VelocityTracker mVelocityTracker;
	private EditText editName;
	private EditText editDrivingLicense;
	private EditText editArchivesNumber;
	private Button btnBing;
	
	private UserLogic userLogic;
	private UserInfoData userInfoData;
	
	/**
	 * Progress dialog created for each bind request in onClick and cancelled by the handler once a
	 * response arrives.
	 */
	private CustomDialog dialog;
	/**
	 * 用户信息
	 */
	private Intent intent;
	
	/**
	 * Message MSG_BIND_DRIVING_LICENSE carries the bind response as JSON in msg.obj; code "1"
	 * means the binding succeeded. Other message codes are ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.HandlerMsgId.MSG_BIND_DRIVING_LICENSE:
				// The reply is parsed with UserLogic's own Gson instance, and its code and message
				// decide the branch below.
				userInfoData = userLogic.gson.fromJson(msg.obj.toString(), UserInfoData.class);
				if(userInfoData.code.equals("1")){
					Toast.makeText(BindDrivingLicenseActivity.this, R.string.bind_success, Toast.LENGTH_LONG).show();
					// The preferences map gets trimmed values, while Constants.userInfo below
					// receives the text as typed.
					Map<String,Object> map = new HashMap<String,Object>();
					map.put("jszh", editDrivingLicense.getText().toString().trim());
					map.put("xm",editName.getText().toString().trim());
					Constants.userInfo.jszh = editDrivingLicense.getText().toString();
					Constants.userInfo.xm = editName.getText().toString();
					userLogic.updateLocalUserInfo(map, getSharedPreferences("user_info", Context.MODE_PRIVATE));
					// 带有 cancel 标记时直接关闭，否则跳转到我的驾驶证页面
					if(getIntent().getBooleanExtra("cancel", false)){
						finish();
					}else{
						Intent intent = new Intent(BindDrivingLicenseActivity.this,
								MyDrivingLicenseActivity.class);
						startActivity(intent);
						finish();
					}
				}else{
					Toast.makeText(BindDrivingLicenseActivity.this, userInfoData.message, Toast.LENGTH_LONG).show();
				}
				// Runs for both success and failure, so the dialog shown in onClick is closed
				// whatever the server answered.
				dialog.cancel();
				break;
			default:
				break;
			}
		}
	};	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bind_driving_license);
		ExitUtil.getInstance().addActivity(this);
		// UserLogic must hold this handler before any request, because bind results are delivered
		// to it.
		userLogic = new UserLogic(handler);
		// Kept for checkbind, which reads the "username" extra from it.
		intent = getIntent();
		initViews();
		btnBing.setOnClickListener(this);
	}
	
	private void initViews() {
		TitleView titleview = (TitleView) findViewById(R.id.title_view);
		titleview.textTitle.setText(R.string.title_driving);
		editName = (EditText) findViewById(R.id.edit_name);
		editDrivingLicense = (EditText) findViewById(R.id.edit_driving_license);
		editArchivesNumber = (EditText) findViewById(R.id.edit_archives_number);
		btnBing = (Button) findViewById(R.id.btn_bind);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bind:
			UserInfo userInfo=checkbind();
			if(userInfo != null){
				userLogic.bindDrivingLicense(userInfo);
				// Reached only when validation passed; a null from checkbind leaves the form in
				// place with error hints set.
				dialog=new CustomDialog(this,false);
				dialog.setText(getString(R.string.binding)).show();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Checks the name, then the licence, then the archive number, and stops at the first failure.
	 * It sets that field's hint to an error text and returns null. Example: a licence of "12345"
	 * has length 5, not 18, so its text is cleared to make the format hint visible and null is
	 * returned. Only when all three pass does it return a UserInfo with trimmed values plus the
	 * username from the launching intent.
	 */
	public UserInfo checkbind(){
		UserInfo userInfo = null;
		if (editName.getText()==null||"".equals(editName.getText().toString().trim())) {
			editName.setHint(R.string.name_req);
		}else {
			if (editDrivingLicense.getText()==null) {
				editDrivingLicense.setHint(R.string.jszh_req);
			}else if (editDrivingLicense.getText().toString().trim().length()!=18) {
				editDrivingLicense.setHint(R.string.jszh_format);
				editDrivingLicense.setText("");
			}else {
				if (editArchivesNumber.getText()==null ||(editArchivesNumber.getText()==null||
										"".equals(editArchivesNumber.getText().toString().trim()))) {
					editArchivesNumber.setHint(R.string.dabh_req);
				}else{
					userInfo = new UserInfo();
					userInfo.xm = editName.getText().toString().trim();
					userInfo.jszh = editDrivingLicense.getText().toString().trim();
					userInfo.dabh = editArchivesNumber.getText().toString().trim();
					userInfo.username = intent.getStringExtra("username");
				}
			}
		}
		return userInfo;
	}
	public void setDate() {
		int year = 2012;
		int month = 6;
		int day = 15;
		DatePickerDialog dialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
					}
				}, year, month, day);
		dialog.show();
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
	
	/**
	 * 触屏监听
	 */
	private float xDown, xMove;
	private float yDown, yMove;
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDown = event.getRawX();
			yDown = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			xMove = event.getRawX();
			yMove = event.getRawY();
			// 活动的距离
			int distanceX = (int) (xMove - xDown);
			int distancey = (int) (yMove - yDown);
			// 获取顺时速度
			mVelocityTracker.computeCurrentVelocity(1000);		
			int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());
			// 关闭Activity需满足以下条件：
			// 1.x轴滑动的距离>300
			// 2.滑动的时间内xSpeed>200
			// 3.y轴偏移量<150
			if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
				finish();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 回收VelocityTracker对象
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		return super.dispatchTouchEvent(event);
	}
}
