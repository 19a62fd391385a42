/*
 * Lists the user's one or two vehicles by plate number and opens SetCarInfoActivity for the one
 * tapped. Each onResume parses the user JSON stored under "info_json" in the "user_info"
 * preferences with Gson and fills the plate text. The second row is shown only when the list holds
 * exactly two vehicles and the second plate is not "******". Tapping a row passes that vehicle's
 * CarInfo and its list index. A fast rightward swipe closes the screen.
 */
package com.eltalia.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltalia.R;
import com.eltalia.logic.bean.common.CarInfo;
import com.eltalia.logic.bean.user.vo.UserInfoData;
import com.eltalia.ui.common.TitleView;
import com.eltalia.ui.me.SetCarInfoActivity;
import com.eltalia.util.ExitUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置车辆信息界面
 */
public class SetCarInfoListActivity extends Activity implements View.OnClickListener {
	private VelocityTracker mVelocityTracker;
	private TitleView titleView;
	private View car1;
	private View car2;
	private TextView carNumber1;
	private TextView carNumber2;
	/**
	 * Parsed again on each onResume. onClick reads vehicles from it by index.
	 */
	private UserInfoData infoData;
	private float xDown;
	private float xMove;
	private float yDown;
	private float yMove;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // Android取消标题栏
		setContentView(R.layout.activity_set_carinfo);
		ExitUtil.getInstance().addActivity(this);
		initViews();
	}

	/**  
	 * @Title:initViews
	 */
	private void initViews() {
		titleView = (TitleView) this.findViewById(R.id.title_view);
		titleView.textTitle.setText(R.string.carinfo_set);

		carNumber1 = (TextView) findViewById(R.id.carNumber1);
		carNumber2 = (TextView) findViewById(R.id.carNumber2);

		// Only the first row is wired here. The second row gets its listener in onResume, and only
		// when it is shown.
		car1 = findViewById(R.id.car_1);
		car1.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// Parsing on every resume makes edits saved from SetCarInfoActivity appear when the user
		// returns.
		Gson gson = new Gson();
		SharedPreferences userSp = getSharedPreferences("user_info",
				MODE_PRIVATE);
		String json = userSp.getString("info_json", "");
		// Requires "info_json" to hold a user record with at least one vehicle. Gson returns null
		// for an empty string, and the next line would then throw.
		infoData = gson.fromJson(json, UserInfoData.class);
		carNumber1.setText(getString(R.string.e_A)
				+ infoData.result.vehList.get(0).hphm);
		// The second row is made visible only in this branch. With one vehicle, or a second plate
		// of "******", it keeps its layout visibility.
		if (infoData.result.vehList.size() == 2) {
			if (!infoData.result.vehList.get(1).hphm.equals("******")) {
				carNumber2.setText(getString(R.string.e_A)
						+ infoData.result.vehList.get(1).hphm);
				car2 = findViewById(R.id.car_2);
				car2.setVisibility(View.VISIBLE);
				car2.setOnClickListener(this);
			}
		}

		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_1:
			MobclickAgent.onEvent(this, "mycar_list");
			Intent intent = new Intent(this, SetCarInfoActivity.class);
			CarInfo carInfo = infoData.result.vehList.get(0);
			intent.putExtra("carInfo", carInfo);
			intent.putExtra("carCount", 3);
			// mark equals the index of the chosen vehicle in vehList.
			intent.putExtra("mark", 0);
			startActivity(intent);
			break;
		case R.id.car_2:
			MobclickAgent.onEvent(this, "mycar_list");
			Intent secondCarIntent = new Intent(this, SetCarInfoActivity.class);
			CarInfo carInfo1 = infoData.result.vehList.get(1);
			secondCarIntent.putExtra("carInfo", carInfo1);
			secondCarIntent.putExtra("carCount", 4);
			secondCarIntent.putExtra("mark", 1);
			startActivity(secondCarIntent);
			break;

		default:
			break;
		}
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			// A fresh tracker is obtained when the previous gesture's tracker was recycled.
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
				//滑动的距离
				int distanceX = (int) (xMove - xDown);
				int distancey = (int) (yMove - yDown);

				//获取顺时速度
				mVelocityTracker.computeCurrentVelocity(1000);
				int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());

				// Closes only on a rightward move of more than 300 px, faster than 200 px/s, with
				// vertical drift under 150 px.
				if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
					finish();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mVelocityTracker.recycle();
				mVelocityTracker = null;

				break;

			default:
				break;
		}
		// Every event is still forwarded, so the rows keep receiving clicks.
		return super.dispatchTouchEvent(event);
	}
}
