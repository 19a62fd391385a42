/*
 * Shows the vehicles cached in the login reply as a list of checkboxes so the user can pick which
 * ones to bind. onCreate reads the "info_json" entry in the "user_info" preferences and builds one
 * checkbox per vehicle, with the first one pre-checked. The confirm button copies the plate type
 * and number of each checked vehicle into a UserInfo and passes it to SetMainCarActivity when one
 * or two are chosen. The skip button sends a setMainCar request with only the username through
 * UserLogic, and the reply comes back on the handler. On success the handler clears the cached
 * vehicle list and opens MainActivity.
 */
package com.eltalia.ui.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.logic.bean.common.CarInfo;
import com.eltalia.logic.bean.user.UserInfo;
import com.eltalia.logic.bean.user.vo.UserInfoData;
import com.eltalia.logic.user.UserLogic;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.ui.common.TitleView;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.util.ExitUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 校验车辆
 */
@SuppressLint("HandlerLeak")
public class CarCheckActivity extends Activity implements View.OnClickListener{
	/**
	 * Obtained on the first touch event and recycled on ACTION_UP or ACTION_CANCEL, so each
	 * gesture starts with a fresh tracker.
	 */
	private VelocityTracker mVelocityTracker;

	private TitleView titleView;
	private TextView textCarcheckText;
	private LinearLayout llCarcheck;
	private Button btnCarcheckSure, btnCarcheckNocheck;
	/**
	 * Indexes here line up with checkedItem: entry i of checkedItem says whether vehicle i is
	 * selected.
	 */
	private List<CarInfo> vehList;
	private ArrayList<Boolean> checkedItem;
	/**
	 * Created only by the skip button; the handler dismisses it when the reply arrives.
	 */
	private CustomDialog dialog;
	
	
	/**
	 * Raw screen coordinates of the gesture's ACTION_DOWN and of its latest ACTION_MOVE.
	 */
	private float xDown;
	private float xMove;
	private float yDown;
	private float yMove;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// In this class only the setMainCar request from the skip button sends replies here; a
			// code of "1" means success.
			UserInfoData infoData = logic.gson.fromJson(msg.obj.toString(), UserInfoData.class);
			if (infoData.code.equals("1")) {// code为1，成功
				SharedPreferences preferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
				String json = preferences.getString("info_json", "");
				UserInfoData userInfoData = logic.gson.fromJson(json, UserInfoData.class);
				// Rewrites the cached login record without vehicles, so a later read of info_json
				// finds no vehicle list to offer.
				userInfoData.result.vehList = null;
				json = logic.gson.toJson(userInfoData);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("info_json", json);
				// The commit is synchronous, so the preferences are already written before
				// MainActivity starts.
				editor.commit();
				
				Intent intent = new Intent();
				intent.setClass(CarCheckActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}else{
				Toast.makeText(CarCheckActivity.this, infoData.message, Toast.LENGTH_SHORT).show();	
			}
			// Runs on both success and failure, so the progress dialog never stays open after a
			// reply.
			dialog.dismiss();			
		}
		
	};
	
	/**
	 * Declared after handler because field initializers run in order; declaring it earlier would
	 * pass a null handler to UserLogic.
	 */
	public UserLogic logic = new UserLogic(handler);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_carchecked);
		ExitUtil.getInstance().addActivity(this);// 添加Activity到activity管理
		
		initViews();
		titleView.textTitle.setText(R.string.old_user_bind_car);
		// 获取车辆列表列表
		SharedPreferences preferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		String json = preferences.getString("info_json", "");
		UserInfoData userInfoData = logic.gson.fromJson(json, UserInfoData.class);
		// May be null if the cached reply has no vehicles; addCheckBox treats null as an empty
		// list.
		vehList = userInfoData.result.vehList;
		addCheckBox();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		titleView = (TitleView) findViewById(R.id.title_view);
		titleView.layoutBack.setVisibility(View.GONE);
		textCarcheckText = (TextView) findViewById(R.id.text_carcheck_text);
		llCarcheck = (LinearLayout) findViewById(R.id.ll_carcheck);
		btnCarcheckSure = (Button) findViewById(R.id.btn_carcheck_sure);
		btnCarcheckNocheck = (Button) findViewById(R.id.btn_carcheck_nocheck);
		
		textCarcheckText.setText(getResources().getString(R.string.carcheck_text));
		
		btnCarcheckSure.setOnClickListener(this);
		btnCarcheckNocheck.setOnClickListener(this);
	}
	
	/**
	 * 动态添加checkbox
	 */
	private void addCheckBox(){
		// A null list gives size 0, so no checkboxes are built. Confirm then counts 0 and shows
		// the selectcar prompt.
		int size;
		if(vehList == null){
			size = 0;
		}else{
			size = vehList.size();
		}
		//先填充checkedItem
		checkedItem = new ArrayList<Boolean>();
		for(int i=0;i<size;i++){
			checkedItem.add(i, false);
		}
		//创建checkbox
		for(int i=0;i<size;i++){
			// A final copy of the loop index, so each listener updates its own slot.
			final int po = i;
			View view_chk = getLayoutInflater().inflate(R.layout.mycheckbox, null);
			TextView text = (TextView) view_chk.findViewById(R.id.text);
			text.setText(getString(R.string.e_A) + vehList.get(i).hphm);
			
			CheckBox chkBox = (CheckBox) view_chk.findViewById(R.id.chk);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT,
					1);
			lp.setMargins(0,5,0,5);
			view_chk.setLayoutParams(lp);
			// With three vehicles the flags start as [true, false, false]. The flag is set
			// directly because the change listener is attached only after this point.
			if(i == 0){
				checkedItem.set(po, true);
				chkBox.setChecked(true);
			}
			llCarcheck.addView(view_chk);
			chkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
					checkedItem.set(po, isChecked);
				}
			});
		}
	}

	@Override
	public void onClick(View view) {
		UserInfo userInfo = new UserInfo();
		switch (view.getId()) {
		case R.id.btn_carcheck_sure: // 选中的车辆
			// 检测是否选中
			int size = checkedItem.size();
			int count = 0;
			userInfo.vehList = new ArrayList<CarInfo>();
			// With flags [true, false, true], count is 2 and vehicles 0 and 2 are copied, each
			// carrying only hpzl and hphm.
			for(int i=0;i<size;i++){
				if(checkedItem.get(i)){
					count++;
					CarInfo carInfo = new CarInfo();
					carInfo.hpzl = vehList.get(i).hpzl;
					carInfo.hphm = vehList.get(i).hphm;
					userInfo.vehList.add(carInfo);
				}
			}
			
			userInfo.username = logic.getUsernameByLocal(getSharedPreferences("user_info", Context.MODE_PRIVATE));
			
			// More than two is rejected and none shows a prompt. One or two open
			// SetMainCarActivity without finishing this screen.
			if(count > 2){
				Toast.makeText(this, R.string.max2car,
						Toast.LENGTH_LONG).show();
			}else if(count > 0){
				//提交车辆
				
				Intent intent = new Intent();
				intent.putExtra("userInfo", userInfo);
				intent.setClass(CarCheckActivity.this, SetMainCarActivity.class);
				startActivity(intent);
			}else{
				Toast.makeText(this, R.string.selectcar,
						Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.btn_carcheck_nocheck:
			dialog = new CustomDialog(CarCheckActivity.this,false);
			dialog.setText(getString(R.string.setting)).show();
			// Carries only the username, with no vehicles, which the server is asked to apply as
			// the skip choice.
			UserInfo info = new UserInfo();
			info.username = logic.getUsernameByLocal(getSharedPreferences("user_info", Context.MODE_PRIVATE));
			logic.setMainCar(info);
			break;
		}
	}
	
	/**
	 * Time of the last Back press. Starting at 0 makes the first press always show the toast
	 * rather than exit.
	 */
	private long exitTime = 0;

	/**
	 * 两秒内连按两次Back键退出应用
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// If Back is pressed at t and again at t+1500 ms, the app exits. At t+2500 ms the
			// toast shows again and the timer restarts.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), R.string.go_exit_app, Toast.LENGTH_SHORT)
						.show();
				exitTime = System.currentTimeMillis();
			} else {
				ExitUtil.getInstance().exit();
			}
			// Consuming Back here keeps the default handler from closing the activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(motionEvent);
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDown = motionEvent.getRawX();
			yDown = motionEvent.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			xMove = motionEvent.getRawX();
			yMove = motionEvent.getRawY();
			int distanceX = (int) (xMove - xDown);
			int distancey = (int) (yMove - yDown);
			// Units of 1000 give the velocity in pixels per second.
			mVelocityTracker.computeCurrentVelocity(1000);
			int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());
			// 向右快速滑动时关闭页面
			if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
				finish();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Nulled after recycling so the next gesture obtains a new tracker instead of reusing
			// a released one.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}

		return super.dispatchTouchEvent(motionEvent); // activity的原始事件必须保留
	}
	
}
