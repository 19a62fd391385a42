/*
 * Lets a user choose which of their first two vehicles is the main car, then saves that choice.
 * The UserInfo arrives as the "userInfo" serializable extra. Each radio click rewrites the
 * creditsflag of vehicles 0 and 1 so that exactly one holds "1", and the sure button sends the
 * whole object through UserLogic.setMainCar. When the handler gets code "1", it copies the
 * returned vehList into the JSON stored under "info_json" in the "user_info" preferences and opens
 * MainActivity. A rightward swipe also closes the screen.
 */
package com.eltalia.ui.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.logic.bean.user.UserInfo;
import com.eltalia.logic.bean.user.vo.UserInfoData;
import com.eltalia.logic.user.UserLogic;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.ui.common.TitleView;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;

public class SetMainCarActivity extends Activity {
	private VelocityTracker mVelocityTracker;
	private TitleView titleView;

	private TextView textSetmaincarText, text_first, text_second;
	private RadioButton rbSetMaincarFirst, rbSetMaincarSecond;
	private Button btnSetMaincarSure;
	private UserInfo userInfo = null;
	private CustomDialog dialog;
	private float xDown, yDown, xMove, yMove;
	/**
	 * Parses the setMainCar reply from msg.obj. dialog is set in the same click that sends the
	 * request, and that click finishes before any reply can be handled on this thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.HandlerMsgId.SET_MAIN_CAR:
				UserInfoData info = logic.gson.fromJson(msg.obj.toString(),
						UserInfoData.class);
				if (info.code.equals("1")) {
					Toast.makeText(SetMainCarActivity.this,
							R.string.seting_success, Toast.LENGTH_LONG).show();
					SharedPreferences setMainCar_spf = getSharedPreferences(
							"user_info", MODE_PRIVATE);
					// Reads the preferences a second time instead of using setMainCar_spf; both
					// name the same "user_info" file, so the stored JSON is the same.
					String user_json = getSharedPreferences("user_info", MODE_PRIVATE)
							.getString("info_json", "");
					UserInfoData info2 = logic.gson.fromJson(user_json,
							UserInfoData.class);
					// Only the vehicle list is replaced; every other field of the stored user
					// record keeps its saved value.
					info2.result.vehList = info.result.vehList;
					user_json = logic.gson.toJson(info2);
					SharedPreferences.Editor editor = setMainCar_spf.edit();
					editor.putString("info_json", user_json);
					// commit writes synchronously, so the new list is stored before MainActivity
					// is started.
					editor.commit();
					Intent intent = new Intent();
					intent.setClass(SetMainCarActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(SetMainCarActivity.this, info.message,
							Toast.LENGTH_LONG).show();
				}
				// Dismissed on success and failure alike; on failure the user stays here to choose
				// again.
				dialog.dismiss();
				break;
			}
		}

	};
	/**
	 * Declared after handler because field initializers run in order and UserLogic is built with
	 * the handler.
	 */
	public UserLogic logic = new UserLogic(handler);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setmaincar);
		ExitUtil.getInstance().addActivity(this);
		initViews();
	}

	private void initViews() {
		titleView = (TitleView) findViewById(R.id.title_view);
		titleView.textTitle.setText(R.string.old_user_set_mancar);

		text_first = (TextView) findViewById(R.id.tv_text_first);
		text_second = (TextView) findViewById(R.id.tv_text_second);
		textSetmaincarText = (TextView) findViewById(R.id.text_setmaincar_text);
		rbSetMaincarFirst = (RadioButton) findViewById(R.id.rb_set_maincar_first);
		rbSetMaincarSecond = (RadioButton) findViewById(R.id.rb_set_maincar_second);
		btnSetMaincarSure = (Button) findViewById(R.id.btn_set_maincar_sure);
		textSetmaincarText.setText(R.string.setmaincar_text);

		// Requires a non-empty vehList. The first vehicle is preselected as main, and only indexes
		// 0 and 1 are ever shown or flagged.
		userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
		userInfo.vehList.get(0).creditsflag = "1";
		text_first
				.setText(getString(R.string.e_A) + userInfo.vehList.get(0).hphm);
		// The chosen row gets the radio drawable and the other gets radio_h; each listener swaps
		// both backgrounds together with the flags.
		rbSetMaincarFirst.setBackgroundResource(R.drawable.radio);
		rbSetMaincarFirst.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				userInfo.vehList.get(0).creditsflag = "1";
				// Guards index 1, because with a single vehicle there is no second entry to clear.
				if (userInfo.vehList.size() > 1) {
					userInfo.vehList.get(1).creditsflag = "0";
				}
				rbSetMaincarFirst.setBackgroundResource(R.drawable.radio);
				rbSetMaincarSecond.setBackgroundResource(R.drawable.radio_h);
			}
		});

		// With one vehicle, the second label is hidden, the second radio gets no listener, and the
		// prompt switches to setmaincar_text_1.
		if (userInfo.vehList.size() == 1) {
			text_second.setVisibility(View.GONE);
			textSetmaincarText
					.setText(R.string.setmaincar_text_1);
		} else {
			text_second.setText(getString(R.string.e_A)
					+ userInfo.vehList.get(1).hphm);
			// Starts the second vehicle as not main so that the initial flags match the
			// backgrounds set here.
			userInfo.vehList.get(1).creditsflag = "0";
			rbSetMaincarSecond.setBackgroundResource(R.drawable.radio_h);
			rbSetMaincarSecond.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					userInfo.vehList.get(0).creditsflag = "0";
					userInfo.vehList.get(1).creditsflag = "1";
					rbSetMaincarFirst.setBackgroundResource(R.drawable.radio_h);
					rbSetMaincarSecond.setBackgroundResource(R.drawable.radio);
				}
			});
		}

		btnSetMaincarSure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				logic.setMainCar(userInfo);
				dialog = new CustomDialog(SetMainCarActivity.this, false);
				dialog.setText(getString(R.string.setting)).show();
			}
		});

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
			mVelocityTracker = null;
			break;
		default:
			break;
		}
		// 要返回super.dispatchTouchEvent(event)，否则系统方法不执行，子控件不响应点击事件
		return super.dispatchTouchEvent(event);
	}

}
