/*
 * Lets the user bind a new car to their account or edit a car already bound, with the mode chosen
 * by the integer "carCount" extra: 1 and 2 add a car (2 also asks for a nickname), and other
 * values show an edit form filled from a "carInfo" extra. Pressing the bind button runs checkBind
 * to check the form and build a CarInfo, then SettingLogic sends the request. The reply comes back
 * as JSON through the handler, which updates the "info_json" entry cached in the "user_info"
 * preferences and closes the screen. Brand, series and car type are picked in child activities.
 * Their codes are kept in view tags and read back when the request is built. A fast rightward
 * swipe also closes the screen.
 */
package com.eltalia.ui.me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.logic.bean.common.CarInfo;
import com.eltalia.logic.bean.me.CarBrand;
import com.eltalia.logic.bean.user.vo.UserInfoData;
import com.eltalia.logic.setting.SettingLogic;
import com.eltalia.ui.common.CjhDialog;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.ui.common.SimpleListActivity;
import com.eltalia.ui.common.SimpleListObject;
import com.eltalia.ui.common.TitleView;
import com.eltalia.Ui.Main.activity.me.AllCapTransformationMethod;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;
import com.tendcloud.tenddata.TCAgent;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SetCarInfoActivity extends Activity implements View.OnClickListener {
	/**
	 * Obtained lazily on the first touch in dispatchTouchEvent and released on ACTION_UP or
	 * ACTION_CANCEL, so it is null between gestures.
	 */
	private VelocityTracker mVelocityTracker;
	
	private TextView tvBrand;
	private TextView tvSeries;

	/**
	 * Kept so the bind-success path can return it with RESULT_OK to the caller.
	 */
	private Intent intent;
	private int carCount;
	/**
	 * Index of the edited car in the cached vehList; 0 also hides the nickname field and gets the
	 * default my_car nickname on save.
	 */
	private int mark;
	/**
	 * In edit mode onClick copies the submitted values into this object before sending, and the
	 * update reply writes this object into the cache.
	 */
	private CarInfo oldCarInfo;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			userInfoData = settingLogic.gson.fromJson(msg.obj.toString(),
					UserInfoData.class);
			if (msg.what == Constants.HandlerMsgId.MSG_BIND_CAR_NUMBER) {
				if (userInfoData.code.equals("1")) {
					// The bind reply may carry no car list, so an empty one is stored and the
					// cached copy never holds a null vehList.
					if (userInfoData.result.vehList == null) {
						userInfoData.result.vehList = new ArrayList<>();
					}
					SharedPreferences sp = getSharedPreferences("user_info",
							MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					// On bind, the whole cached user info is replaced by the server's reply.
					editor.putString("info_json",
							settingLogic.gson.toJson(userInfoData));
					editor.commit();
					setResult(Activity.RESULT_OK, intent);
					Toast.makeText(SetCarInfoActivity.this,
							R.string.add_success, Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(SetCarInfoActivity.this,
							userInfoData.message, Toast.LENGTH_SHORT).show();
				}
				// The progress dialog is assigned in onClick before the request is sent, and it is
				// closed here whether or not the call succeeded.
				dialog.cancel();
			} else if (msg.what == Constants.HandlerMsgId.UPDATE_CAR_INFO) {
				if (userInfoData.code.equals("1")) {
					SharedPreferences sp = getSharedPreferences("user_info",
							MODE_PRIVATE);
					String jsonStr = sp.getString("info_json", "");
					// The update path ignores the reply's car list. It reloads the cache and
					// replaces the entry at position mark with oldCarInfo, which already holds the
					// edited values. For example, mark 1 replaces the second car.
					UserInfoData vo = settingLogic.gson.fromJson(jsonStr,
							UserInfoData.class);
					vo.result.vehList.set(mark,
							oldCarInfo);
					jsonStr = settingLogic.gson.toJson(vo);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("info_json", jsonStr);
					editor.commit();
					Toast.makeText(SetCarInfoActivity.this,
							R.string.update_success, Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(SetCarInfoActivity.this,
							userInfoData.message, Toast.LENGTH_SHORT).show();
				}
				dialog.cancel();
			}
		}
	};
	private TitleView titleView;
	private Button btnBind;
	private Button btnNickname;
	private View layoutNickname;
	private View layoutCarType;
	private View layoutBrand;
	private View layoutDate;
	private TextView btn_query_set_car_info_type;
	private ImageView imgCarInfoBrand;
	private TextView tvCarType;
	private TextView tvDate;
	private EditText edidCarNumber;
	private EditText editCjh;
	private EditText editNickname;
	private ImageButton mAskButton;
	private View layout_car_number;
	private View layoutCjh;
	private UserInfoData userInfoData;
	/**
	 * Field initializers run in textual order, so handler above is already built when it is passed
	 * here.
	 */
	private SettingLogic settingLogic = new SettingLogic(handler);
	private CustomDialog dialog;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_set_car_info);
		intent = getIntent();
		// A missing extra defaults to mode 1, adding a car without a nickname.
		carCount = intent.getIntExtra("carCount", 1);
		mark = intent.getIntExtra("mark", 0);
		initViews();
		ExitUtil.getInstance().addActivity(this);
	}

	private void initViews() {
		btn_query_set_car_info_type = (TextView) findViewById(R.id.btn_query_set_car_info_type);
		// The query button is shown only in the two add modes.
		if (carCount != 1 && carCount != 2) {
			btn_query_set_car_info_type.setVisibility(View.GONE);

		}
		titleView = (TitleView) findViewById(R.id.title_view);
		btnBind = (Button) findViewById(R.id.btn_bind);
		btnNickname = (Button) findViewById(R.id.btn_nickname);
		layoutNickname = findViewById(R.id.layout_nickname);
		layoutCjh = findViewById(R.id.layout_cjh);
		layoutCarType = findViewById(R.id.layout_car_type);
		layoutBrand = findViewById(R.id.layout_car_brand);
		layoutDate = findViewById(R.id.layout_date);
		tvBrand = (TextView) findViewById(R.id.tv_tip_brand);
		layout_car_number = findViewById(R.id.layout_car_number);
		mAskButton = (ImageButton) findViewById(R.id.cjh_ask);
		mAskButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Dialog dialog = new CjhDialog(SetCarInfoActivity.this,
						R.style.FullHeightDialog);
				dialog.show();
			}
		});
		imgCarInfoBrand = (ImageView) findViewById(R.id.img_car_info_brand);
		tvSeries = (TextView) findViewById(R.id.tv_series);
		tvCarType = (TextView) findViewById(R.id.car_type);
		//默认小车
		tvCarType.setTag("02");
		tvCarType.setText(getString(R.string.small_car));
		tvDate = (TextView) findViewById(R.id.date);
		edidCarNumber = (EditText) findViewById(R.id.car_num);
		editCjh = (EditText) findViewById(R.id.cjh);
		editNickname = (EditText) findViewById(R.id.nickname);
		if (carCount == 1) {
			layoutNickname.setVisibility(View.GONE);
			titleView.textTitle.setText(R.string.title_add_car);
			btnBind.setText(R.string.just_bind);
			edidCarNumber.setTransformationMethod(new AllCapTransformationMethod());
		} else if (carCount == 2) {
			// Mode 2 shows both the nickname and the cjh fields, which checkBind then requires.
			layoutNickname.setVisibility(View.VISIBLE);
			layoutCjh.setVisibility(View.VISIBLE);
			titleView.textTitle.setText(R.string.title_add_car);
			btnBind.setText(R.string.just_bind);
			edidCarNumber.setTransformationMethod(new AllCapTransformationMethod());
		} 
		
		else {
			// In edit mode the plate number cannot be typed; tapping it falls through to the
			// not_update toast in onClick.
			edidCarNumber.setKeyListener(null);
			edidCarNumber.setOnClickListener(this);
			titleView.textTitle.setText(R.string.car_info);
			layoutCjh.setVisibility(View.GONE);
			tvBrand.setVisibility(View.GONE);
			oldCarInfo = (CarInfo) this.intent
					.getSerializableExtra("carInfo");
			{
				tvSeries.setText(oldCarInfo.ppxl);
				imgCarInfoBrand.setTag(oldCarInfo.clpp);
				tvSeries.setTag(oldCarInfo.ppxl);
				// Any code other than "02" or "01" is labelled as a coach car.
				if (oldCarInfo.hpzl.equals("02")) {
					tvCarType.setText(R.string.small_car);
				} else if (oldCarInfo.hpzl.equals("01")) {
					tvCarType.setText(R.string.big_car);
				} else {
					tvCarType.setText(R.string.coach_car);
				}
				tvCarType.setTag(oldCarInfo.hpzl);
				tvDate.setText(oldCarInfo.bxzzrq);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvDate
						.getLayoutParams();
				// 从字典表中拿到对应的汽车品牌icon
				String brandStr = oldCarInfo.clpp;
				String icon = "";
				if (!TextUtils.isEmpty(brandStr)) {
					// Each entry is comma-separated, with the brand name first and, in the third
					// field, a drawable resource id written as text; the first matching name wins.
					for (String str : Constants.carBarndList) {
						String[] s = str.split(",");
						String name = s[0];
						if (name.equals(brandStr)) {
							icon = s[2];
							break;
						}
					}
				}
				if (!TextUtils.isEmpty(icon)) {
					imgCarInfoBrand.setImageResource(Integer.parseInt(icon));
				}
				edidCarNumber.setText(oldCarInfo.hphm);
				// For mark 0 the nickname stays hidden. Otherwise the field is prefilled and the
				// cursor placed at the end, after a null nickname becomes "" so that length()
				// works.
				if (mark == 0) {
					layoutNickname.setVisibility(View.GONE);
				} else {
					if (oldCarInfo.nickname == null) {
						oldCarInfo.nickname = "";
					}
					editNickname.setText(oldCarInfo.nickname);
					editNickname.setSelection(oldCarInfo.nickname.length());
				}
				btnBind.setText(R.string.confrim);
			}
		}
		btnBind.setOnClickListener(this);
		btnNickname.setOnClickListener(this);
		layoutCarType.setOnClickListener(this);
		layoutBrand.setOnClickListener(this);
		layoutDate.setOnClickListener(this);
		layout_car_number.setOnClickListener(this);
	}

	/**
	 * 注意，车型需要根据车牌号位数区分 ， 教练车 4位 其它 5位
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bind:
			CarInfo carInfo = checkBind();
			if (carInfo != null) {
				// The length rule depends on the type label, not the tag: non-coach plates need 5
				// characters and coach plates 4. For example, "AB123" passes for a small car but
				// fails for a coach car.
				if (!tvCarType.getText().toString()
						.equals(getString(R.string.coach_car))
						&& edidCarNumber.getText().length() != 5) {
					Toast.makeText(
							SetCarInfoActivity.this,
							getResources().getString(R.string.car_format),
							Toast.LENGTH_SHORT).show();
					edidCarNumber.setHint(R.string.car_number_hint);
					//车牌号添加悬浮字
					return;
				} else if (tvCarType.getText().toString()
						.equals(getString(R.string.coach_car))
						&& edidCarNumber.getText().length() != 4) {
					Toast.makeText(
							SetCarInfoActivity.this,
							getResources().getString(R.string.coach_format),
							Toast.LENGTH_SHORT).show();
					//车牌号添加悬浮字
					 edidCarNumber.setHint(R.string.car_number_hint_2);
					return;
				}
				// Created before the request is sent, because the handler cancels it when the
				// reply arrives.
				dialog = new CustomDialog(SetCarInfoActivity.this, false);
				// Values 3 and 4 send an update; every other carCount binds a new car.
				if (carCount == 3 || carCount == 4) {
					if (mark == 0) {
						carInfo.nickname = getString(R.string.my_car);
					}
					// Copy into oldCarInfo before sending, because the UPDATE_CAR_INFO reply
					// stores oldCarInfo in the cache.
					oldCarInfo.hphm = carInfo.hphm;
					oldCarInfo.clpp = carInfo.clpp;
					oldCarInfo.ppxl = carInfo.ppxl;
					oldCarInfo.hpzl = carInfo.hpzl;
					oldCarInfo.bxzzrq = carInfo.bxzzrq;
					oldCarInfo.nickname = carInfo.nickname;
					carInfo.clsbdh = null; // 不传cjh
					dialog.setText(getString(R.string.updateing));
					settingLogic.updateCarInfo(carInfo);
				} else {
					dialog.setText(getString(R.string.binding));
					// An empty nickname, such as the hidden field in mode 1, is sent as null.
					if (carInfo.nickname != null && "".equals(carInfo.nickname)) {
						carInfo.nickname = null;
					}
					settingLogic.bindCarNumber(carInfo);
				}
				dialog.show();
			}
			break;
		case R.id.layout_car_type:
			// 仅添加车辆时允许修改车型
			if (carCount == 1 || carCount == 2) {
				Intent carTypeIntent = new Intent(this, SimpleListActivity.class);
				carTypeIntent.putExtra("pullDownParams",
						(Serializable)initCarTypeParams());
				// Request code 1500 is matched in onActivityResult, which stores the chosen type
				// code and label.
				startActivityForResult(carTypeIntent, 1500);
			}else{
				 Toast.makeText(this, R.string.not_update, Toast.LENGTH_SHORT)
						.show();
			}
			
			break;
		case R.id.layout_car_number:
		case R.id.car_num:
			// In the add modes a tap on the plate area does nothing here.
			if (carCount != 1 && carCount != 2) {
				 Toast.makeText(this, R.string.not_update, Toast.LENGTH_SHORT)
					.show();
			}
			break;
		case R.id.layout_car_brand:
			Intent intent = new Intent(this, SetCarBrandActivity.class);
			// Request code 108 returns both a CarBrand and the chosen series.
			startActivityForResult(intent, 108);
			break;
		case R.id.layout_date:
			setTime();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns null after showing a toast for the first failed check, in this order: plate not
	 * empty, a type label present, a cjh of exactly 5 trimmed characters in add modes, and a
	 * non-blank nickname in modes 2 and 4. Otherwise it builds a CarInfo from the current view
	 * state.
	 */
	private CarInfo checkBind() {
		CarInfo carInfo = null;
		if (edidCarNumber.getText().length() == 0) {
			Toast.makeText(SetCarInfoActivity.this,
					getResources().getString(R.string.car_format_1),
					Toast.LENGTH_SHORT).show();
			return carInfo;
		}
		if (tvCarType.getText().length() < 1) {
			Toast.makeText(this, R.string.select_car_type, Toast.LENGTH_SHORT)
					.show();
			return carInfo;
		}
		if ((carCount == 1 || carCount == 2)
				&& editCjh.getText().toString().trim().length() != 5) {
			Toast.makeText(this, R.string.clsbdh_error, Toast.LENGTH_SHORT)
					.show();
			return carInfo;
		}
		if ((carCount == 2 || carCount == 4)
				&& editNickname.getText().toString().trim().length() < 1) {
			// Clears a nickname that was only whitespace before asking for one.
			editNickname.setText("");
			Toast.makeText(this, R.string.set_nickname, Toast.LENGTH_SHORT)
					.show();
			return carInfo;
		}
		carInfo = new CarInfo();
		// The username comes from the locally cached user info, not from this form.
		carInfo.username = settingLogic
				.getUsernameByLocal(getSharedPreferences("user_info",
						MODE_PRIVATE));
		carInfo.hphm = edidCarNumber.getText().toString();
		if(imgCarInfoBrand.getTag() != null && imgCarInfoBrand.getTag().toString().length()>0)
		{
			carInfo.clpp = (String) imgCarInfoBrand.getTag();

		}
		if(tvSeries.getTag() != null && tvSeries.getTag().toString().length()>0)
		{
			carInfo.ppxl = (String) tvSeries.getTag();

		}
		// The type code comes from the tag; onClick's plate-length check uses the label instead.
		carInfo.hpzl = tvCarType.getTag().toString();
		carInfo.clsbdh = editCjh.getText().toString();
		// A non-empty series label overrides the tag read above, so ppxl ends up as the text
		// shown.
		if (tvSeries.getText().length() > 0) {
			carInfo.ppxl = tvSeries.getText().toString();
		}
		if (tvDate.getText().length() > 0) {
			carInfo.bxzzrq = tvDate.getText().toString();
		}
		carInfo.nickname = editNickname.getText().toString();
		return carInfo;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 108:
			if (resultCode == Activity.RESULT_OK) {
				// The brand icon arrives as a resource id in text form and the brand name goes
				// into the image tag, which checkBind reads as clpp. The series is cleared and
				// then set from the same result.
				tvBrand.setVisibility(View.GONE);
				CarBrand cbResult = (CarBrand) data
						.getSerializableExtra("CarBrand");
				imgCarInfoBrand.setImageResource(Integer.parseInt(cbResult.icon));
				imgCarInfoBrand.setTag(cbResult.name);
				tvSeries.setTag(null);
				tvSeries.setText("");
				SimpleListObject simpleListObject = (SimpleListObject) data
						.getSerializableExtra("selectedResult");
				tvSeries.setTag(simpleListObject.tag);
				tvSeries.setText(simpleListObject.text);
			}
			break;
		case 1500:
				if (resultCode == Activity.RESULT_OK) {
					SimpleListObject simpleListObject = (SimpleListObject) data
							.getSerializableExtra("selectedResult");
					tvCarType.setTag(simpleListObject.tag);
					tvCarType.setText(simpleListObject.text);
					// Code "16" is the coach type, whose plates are 4 characters, so its hint
					// differs.
					if(simpleListObject.tag.equals("16"))
					{
						edidCarNumber.setHint(R.string.car_number_hint_2);
					}else{
						edidCarNumber.setHint(R.string.car_number_hint);
					}
				}
		default:
			break;
		}
		
	}
	
	/**
	 * Type codes paired with their labels; they match the codes that initViews maps back to labels
	 * in edit mode.
	 */
	private List<SimpleListObject> initCarTypeParams() {
		List<SimpleListObject> list = new ArrayList<SimpleListObject>();
		
		SimpleListObject simpleListObject1 = new SimpleListObject("02",getString(R.string.small_car));
		SimpleListObject simpleListObject2 = new SimpleListObject("01",getString(R.string.big_car));
		SimpleListObject simpleListObject3 = new SimpleListObject("16",getString(R.string.coach_car));
		list.add(simpleListObject1);
		list.add(simpleListObject2);
		list.add(simpleListObject3);
		return list;
	}

	

	// --------------------设置日期
	Calendar cal = Calendar.getInstance();
	/**
	 * cal persists between picks, so the picker reopens on the last chosen date and starts on the
	 * current date.
	 */
	SimpleDateFormat df = null;

	public void setTime() {
		DatePickerDialog.OnDateSetListener dp = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				cal.set(Calendar.YEAR, year);
				// DatePicker months are zero-based like Calendar.MONTH, so the value is stored
				// unchanged.
				cal.set(Calendar.MONTH, monthOfYear);
				cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				updateDate();
			}
		};

		new DatePickerDialog(this, dp, cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
	}

	private void updateDate() {
		// Shows the date as a four-digit year with two-digit month and day joined by hyphens;
		// checkBind sends this text as bxzzrq.
		df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
		tvDate.setText(df.format(cal.getTime()));
	}

	// end ----------------设置日期
	
	@Override
	protected void onResume() {
		super.onResume();
		// The TCAgent calls in onResume and onPause are kept as a pair so page tracking starts and
		// stops together.
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
        
	/**
	 * 手势滑动效果
	 */        
	private float xDown, yDown, xMove, yMove;

	/**
	 * Tracks each gesture and finishes the activity on a fast rightward swipe. The event is still
	 * passed to super, so child views receive it as usual.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		//创建VelocityTracker对象，并将触摸界面的滑动事件加入到VelocityTracker当中。
		
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDown = ev.getRawX();
			yDown = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			xMove = ev.getRawX();
			yMove = ev.getRawY();
			int xDistance = (int) (xMove - xDown);
			int yDistance = (int) (yMove - yDown);		
			//计算手指移动的距离并返回以像素为单位的速度
			mVelocityTracker.computeCurrentVelocity(1000);
			//获取当前的X轴速度
			int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());
			// 手指移动距离较大时并且速度较快，结束当前Activity
			if (xDistance > 300 && xSpeed > 200
					&& Math.abs(yDistance) < 150) {
				this.finish();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Released and nulled so the next gesture obtains a fresh tracker.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}


}
