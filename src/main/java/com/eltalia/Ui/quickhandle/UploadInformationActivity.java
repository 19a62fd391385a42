/*
 * Collects accident details for two or three parties (phone, name and insurer), plus a district
 * and coordinates, checks them, and uploads them as an Accident. The car count comes in as an
 * intent extra and decides whether the third party's section is shown and checked. initView starts
 * an address lookup that fills in the coordinates, guesses the district and enables the confirm
 * button. Insurer and district picks come back from ChooseSecOrLocationActivity through
 * onActivityResult. Confirming builds the Accident and passes it to QuickHandleLogic; its reply
 * reaches the handler, which opens SmartCenter with the new accident id.
 */
package com.eltalia.ui.quickhandle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.eltalia.R;
import com.eltalia.logic.bean.quickhandle.Accident;
import com.eltalia.logic.bean.quickhandle.data.AccidentData;
import com.eltalia.logic.bean.quickhandle.data.InitData;
import com.eltalia.logic.bean.user.UserInfo;
import com.eltalia.logic.quickhandle.QuickHandleLogic;
import com.eltalia.logic.user.UserLogic;
import com.eltalia.ui.common.TitleView;
import com.eltalia.ui.user.ResetMobileActivity;
import com.eltalia.util.Constants;
import com.eltalia.util.GetAddrUtil;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UploadInformationActivity extends Activity implements View.OnClickListener {
	/**
	 * Obtained lazily on the first touch event and released on ACTION_UP or ACTION_CANCEL, so a
	 * new tracker covers each gesture.
	 */
	private VelocityTracker mVelocityTracker;

	private Button mUploadButton;
	private Button mConfirmButton;

	private LinearLayout mLayoutA;
	private LinearLayout mLayoutB;
	private LinearLayout mLayoutC;

	private EditText mPhoneTextA;
	private EditText mPhoneTextB;
	private EditText mPhoneTextC;
	private EditText mNameA;
	private EditText mNameB;
	private EditText mNameC;
	private TextView mSecNumberTextA;
	private TextView mSecNumberTextB;
	private TextView mSecNumberTextC;
	private TextView mLocationEdit;
	private TextView mCurrentLocationText;

	private QuickHandleLogic quickHandleLogic;
	private InitData mInitData;
	private Accident mAccident;

	/**
	 * Number of parties, 2 or 3, read from the CAR_NUMBER extra; the intent default of 0 matches
	 * neither validation branch, so confirming can never upload.
	 */
	private int mCarNumber;
	/**
	 * Insurer codes chosen in the picker; each stays 0 until a pick returns and is sent as a
	 * string, so an untouched insurer goes up as "0".
	 */
	private int mSecNumberA;
	private int mSecNumberB;
	private int mSecNumberC;
	/**
	 * Key of the district in Constants.locations, set either by the address match in initView or
	 * by the district picker; stays 0 if neither happens.
	 */
	private int mLocationNumber;

	/**
	 * Stay 0.0 until the address lookup or the location listener supplies a fix; confirm is
	 * disabled until then.
	 */
	private double mLat;
	private double mLong;
	private UserInfo userInfo;
	private TitleView mTitleView;

	String locationprovider;// 位置提供器的名字

	// 位置监听器
	private LocationListener locationListener = new MyLocationListener();
	private LocationManager locationManager;

	private static final String TAG = "UploadInformation";

	public static final String CAR_NUMBER = "Car_number";
	public static final String ACCIDENT_ID = "accident_id";

	/**
	 * Static, so the last uploaded accident id stays readable from other classes after this
	 * activity finishes.
	 */
	public static String sAC_ID;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// UPLOAD_ACCIDENT_INFORMATION is the request code passed to uploadAccidentInformation.
			// Without a result in the reply the user stays on this page with no message.
			case Constants.HandlerMsgId.UPLOAD_ACCIDENT_INFORMATION:
				// The reply is taken as JSON text from msg.obj and parsed with the logic object's
				// own Gson instance.
				AccidentData tempAccidentData = quickHandleLogic.gson.fromJson(
						msg.obj.toString(), AccidentData.class);
				System.out.println(msg.obj.toString());
				if (tempAccidentData.result != null) {
					Accident tempAccident = tempAccidentData.result;
					// The id is stored before SmartCenter starts, so it is passed both as an extra
					// and through the static field.
					sAC_ID = tempAccident.AC_ID;
					Intent intent = new Intent(UploadInformationActivity.this,
							SmartCenter.class);
					intent.putExtra(CAR_NUMBER, mCarNumber);
					intent.putExtra(ACCIDENT_ID, sAC_ID);

					startActivity(intent);
					// Resets SmartCenter's shared state after the start request, so the new screen
					// begins in state 0.
					SmartCenter.sStateInt = 0;
					finish();
				}
				break;
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCarNumber = getIntent().getIntExtra(CAR_NUMBER, 0);
		// The logic object keeps this handler, which is how the upload reply gets back to this
		// activity.
		quickHandleLogic = new QuickHandleLogic(handler);

		setContentView(R.layout.activity_upload_information);
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();
		
		// Reloaded on every resume, so when the user returns from ResetMobileActivity the freshly
		// bound number is read again.
		userInfo = new UserLogic(new Handler()).getUserInfoByLocal(getSharedPreferences(
				"user_info", Context.MODE_PRIVATE));
		mPhoneTextA.setText(userInfo.mobile);
		mPhoneTextA.setClickable(false);
		// The bind-phone row is hidden by default and shown only when the stored mobile is the
		// literal "none".
		findViewById(R.id.layout_phone_a).setVisibility(View.GONE);
		if ("none".equals(mPhoneTextA.getText().toString())) {
			mPhoneTextA.setClickable(true);
			mPhoneTextA.setHint("点击绑定手机号码");
			// Clears the "none" text so it is neither shown nor sent as party A's phone.
			mPhoneTextA.setText("");
			findViewById(R.id.layout_phone_a).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_phone_a).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									UploadInformationActivity.this,
									ResetMobileActivity.class);
							intent.putExtra("username", userInfo.username);
							intent.putExtra("mobile", userInfo.mobile);
							startActivityForResult(intent, Constants.requestCode.RESET_MOBILE);
						}
					});
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// locationManager is assigned only in initLocation, so it is null unless that method has
		// run.
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);// 移除监听器
		}
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		mTitleView = (TitleView) findViewById(R.id.title_view);
		mTitleView.textTitle.setText("上传信息");
		findViewById(R.id.sec_layout_a).setOnClickListener(this);
		findViewById(R.id.sec_layout_b).setOnClickListener(this);
		findViewById(R.id.sec_layout_c).setOnClickListener(this);
		findViewById(R.id.location_layout).setOnClickListener(this);

		findViewById(R.id.tips_text).setVisibility(View.GONE);

		mLayoutA = (LinearLayout) findViewById(R.id.upload_information_layout_a);
		mLayoutB = (LinearLayout) findViewById(R.id.upload_information_layout_b);
		mLayoutC = (LinearLayout) findViewById(R.id.upload_information_layout_c);
		mConfirmButton = (Button) findViewById(R.id.upload_information_confirm);

		mPhoneTextA = (EditText) findViewById(R.id.phone_number_a);
		mPhoneTextB = (EditText) findViewById(R.id.phone_number_b);
		mPhoneTextC = (EditText) findViewById(R.id.phone_number_c);

		mNameA = (EditText) findViewById(R.id.car_number_a);
		mNameB = (EditText) findViewById(R.id.car_number_b);
		mNameC = (EditText) findViewById(R.id.car_number_c);

		mSecNumberTextA = (TextView) findViewById(R.id.sec_number_a);
		mSecNumberTextB = (TextView) findViewById(R.id.sec_number_b);
		mSecNumberTextC = (TextView) findViewById(R.id.sec_number_c);

		mLocationEdit = (TextView) findViewById(R.id.location);
		mCurrentLocationText = (TextView) findViewById(R.id.text_current_location);

		// The third party's section appears only for exactly three cars; with two it stays hidden
		// and its fields are left out of validation.
		mLayoutC.setVisibility(mCarNumber == 3 ? View.VISIBLE : View.GONE);

		// Confirm starts disabled and is enabled only when a location arrives, either from the
		// address callback or from MyLocationListener.
		mConfirmButton.setEnabled(false);
		mConfirmButton.setClickable(false);

		mConfirmButton.setOnClickListener(this);

		GetAddrUtil.getCurrentAddr(getApplicationContext(),
				new GetAddrUtil.GetAddrResultListener() {

					@Override
					public void onGetAddrResult(AMapLocation mAddressInfo) {
						// The result is read from GetAddrUtil's static fields, not from the
						// mAddressInfo argument.
						if (!TextUtils.isEmpty(GetAddrUtil.address)) {
							String tempString = GetAddrUtil.address;
							mCurrentLocationText.setText(tempString);
							mLat = GetAddrUtil.lat;
							mLong = GetAddrUtil.lng;
							mConfirmButton.setEnabled(true);
							mConfirmButton.setClickable(true);
							mConfirmButton
									.setBackgroundResource(R.drawable.border_login_select);

							// 根据当前地址匹配所属区域
							for (Map.Entry<String, String> entry : Constants.locations
									.entrySet()) {
								if (tempString.contains(entry.getValue())) {
									mLocationNumber = Integer.parseInt(entry
											.getKey());
									mLocationEdit.setText(entry.getValue());
									break;
								}
							}
						} else {
							Toast.makeText(UploadInformationActivity.this,
									R.string.query_address_info_fail,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Asks for GPS to be enabled and, if it already is, registers locationListener for updates.
	 */
	private void initLocation() {
		// 获取定位服务
		try {
			Criteria locationcriteria = new Criteria();
			locationcriteria.setAccuracy(Criteria.ACCURACY_FINE);
			locationcriteria.setAltitudeRequired(false);
			locationcriteria.setBearingRequired(false);
			locationcriteria.setCostAllowed(true);
			locationcriteria.setPowerRequirement(Criteria.POWER_LOW);

			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			// GPS off sends the user to the system location settings; the result of that screen is
			// not handled.
			if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				Toast.makeText(this, "请开启GPS", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(
						Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivityForResult(intent, 0);
			} else if (checkgps()) {
				// 获取最好的提供器 true表示当前可用 false表示所有
				locationprovider = locationManager.getBestProvider(
						locationcriteria, true);
				Log.d("provider", locationprovider);
				// 注册监听器
				// 位置提供器 最小时间间隔 最小位移 监听器
				locationManager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, 1000,
						0, locationListener);
			}
		} catch (Exception e) {
			Toast.makeText(this, "异常错误" + e.toString(), Toast.LENGTH_LONG)
					.show();
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.upload_information_confirm:
			// A new Accident is built on every tap from the current field values, so edits made
			// after a failed check are picked up next time.
			mAccident = new Accident();

			mAccident.PersonMobile1 = String.valueOf(mPhoneTextA.getText());
			mAccident.PersonMobile2 = String.valueOf(mPhoneTextB.getText());
			mAccident.PersonMobile3 = String.valueOf(mPhoneTextC.getText());

			mAccident.AC_Ditrict = String.valueOf(mLocationNumber);
			mAccident.PersionInsurer = String.valueOf(mSecNumberA);
			mAccident.PersionInsurer2 = String.valueOf(mSecNumberB);
			mAccident.PersionInsurer3 = String.valueOf(mSecNumberC);

			mAccident.AC_CarNum = String.valueOf(mCarNumber);

			mAccident.PersonName1 = String.valueOf(mNameA.getText());
			mAccident.PersonName2 = String.valueOf(mNameB.getText());
			mAccident.PersonName3 = String.valueOf(mNameC.getText());
			
			mAccident.AC_lat = String.valueOf(mLat);
			mAccident.AC_lng = String.valueOf(mLong);
			
			System.out.println(isMobile(String.valueOf(mPhoneTextA.getText())));
			System.out.println(isMobile(String.valueOf(mPhoneTextB.getText())));
			
			// All fields must be filled and every phone and name valid for the party count: three
			// parties for mCarNumber 3, only A and B for 2.
			if ((mCarNumber == 3
					&& !mAccident.PersonMobile1.equals("")
					&& !mAccident.PersonMobile2.equals("")
					&& !mAccident.PersonMobile3.equals("")
					&& !(mLocationEdit.getText().equals(""))
					&& !(mSecNumberTextA.getText().equals(""))
					&& !(mSecNumberTextB.getText().equals(""))
					&& !(mSecNumberTextC.getText().equals(""))
					&& !mAccident.AC_CarNum.equals("")
					&& !mAccident.PersonName1.equals("")
					&& !mAccident.PersonName2.equals("")
					&& !mAccident.PersonName3.equals("")
					&& !mAccident.AC_lat.equals("")
					&& !mAccident.AC_lng.equals("") && isMobile(mPhoneTextA.getText().toString())
					&& isMobile(mPhoneTextB.getText().toString())
					&& isMobile(mPhoneTextC.getText().toString())
					&& chineseNameTest(mNameA.getText().toString())
					&& chineseNameTest(mNameB.getText().toString())
					&& chineseNameTest(mNameC.getText().toString()))
					|| (mCarNumber == 2
							&& !mAccident.PersonMobile1.equals("")
							&& !mAccident.PersonMobile2.equals("")
							&& !(mLocationEdit.getText().equals(""))
							&& !(mSecNumberTextA.getText().equals(""))
							&& !(mSecNumberTextB.getText().equals(""))
							&& !mAccident.AC_CarNum.equals("")
							&& !mAccident.PersonName1.equals("")
							&& !mAccident.PersonName2.equals("")
							&& !mAccident.AC_lat.equals("")
							&& !mAccident.AC_lng.equals("") && isMobile(mPhoneTextA.getText()
							.toString()) && isMobile(mPhoneTextB.getText().toString())
							&& chineseNameTest(mNameA.getText().toString()) && chineseNameTest(mNameB
							.getText().toString())))

			{
				// The upload goes ahead only when external storage is mounted; otherwise the user
				// is asked to insert an SD card.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {

					quickHandleLogic.uploadAccidentInformation(Constants.HandlerMsgId.UPLOAD_ACCIDENT_INFORMATION,
							mAccident);
				} else {
					Toast.makeText(this, "未找到储存设备，请插入SD卡。", Toast.LENGTH_SHORT)
							.show();
				}
			} else if ((mCarNumber == 3
					&& (!chineseNameTest(mNameA.getText().toString())
					|| !chineseNameTest(mNameB.getText().toString())
					|| !chineseNameTest(mNameC.getText().toString()))) || (mCarNumber == 2
					&& (!chineseNameTest(mNameA.getText().toString()) || !chineseNameTest(mNameB.getText().toString()))))

			{
				Toast.makeText(this, "姓名不正确，请检查", Toast.LENGTH_SHORT)
						.show();
			} else if ((mCarNumber == 3
					&& (!isMobile(mPhoneTextA.getText().toString())
					|| !isMobile(mPhoneTextB.getText().toString())
					|| !isMobile(mPhoneTextC.getText().toString()))) || (mCarNumber == 2
					&& (!isMobile(mPhoneTextA.getText().toString()) || !isMobile(mPhoneTextB.getText().toString()))))

			{
				Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT)
						.show();
			}

			else
				Toast.makeText(this, "有信息未填完", Toast.LENGTH_SHORT)
						.show();
			break;

		case R.id.sec_layout_a:
			Intent secIntentA = new Intent(this,
					ChooseSecOrLocationActivity.class);
			// choose_type tells the picker which field is being chosen, and the picker is expected
			// to send the same code back as resultCode; all four pickers share request code
			// 10101001.
			secIntentA.putExtra("choose_type", 10001);
			startActivityForResult(secIntentA, 10101001);
			break;
		case R.id.sec_layout_b:
			Intent secIntentB = new Intent(this,
					ChooseSecOrLocationActivity.class);
			secIntentB.putExtra("choose_type", 10002);
			startActivityForResult(secIntentB, 10101001);
			break;
		case R.id.sec_layout_c:
			Intent secIntentC = new Intent(this,
					ChooseSecOrLocationActivity.class);
			secIntentC.putExtra("choose_type", 10003);
			startActivityForResult(secIntentC, 10101001);
			break;
		case R.id.location_layout:
			Intent locationIntentC = new Intent(this,
					ChooseSecOrLocationActivity.class);
			locationIntentC.putExtra("choose_type", 10004);
			startActivityForResult(locationIntentC, 10101001);
			break;
		default:
			break;

		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode carries which field was picked. For example, party B's insurer returns 10002
		// with choose_number 5, which sets the text to securityCom.get("5") and mSecNumberB to 5.
		if (requestCode == 10101001) {
			// With no data intent the number stays -1, so the map lookup is done with the key
			// "-1".
			int number = -1;
			if (data != null) {
				number = data.getIntExtra("choose_number", -1);
			}
			switch (resultCode) {
			case 10001:
				mSecNumberTextA.setText(Constants.securityCom.get(String
						.valueOf(number)));
				mSecNumberA = number;
				break;
			case 10002:
				mSecNumberTextB.setText(Constants.securityCom.get(String
						.valueOf(number)));
				mSecNumberB = number;
				break;
			case 10003:
				mSecNumberTextC.setText(Constants.securityCom.get(String
						.valueOf(number)));
				mSecNumberC = number;
				break;
				
			case 10004:
				mLocationEdit.setText(Constants.locations.get(String
						.valueOf(number)));
				mLocationNumber = number;
				break;
			}
		}

	}

	/**
	 * Shows a prompt and returns false when GPS is off.
	 */
	private boolean checkgps() {
		boolean enabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (enabled) {
			return true;
		} else {
			Toast.makeText(this, "请开启GPS", Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	// 位置监听器
	private class MyLocationListener implements LocationListener {
		// 当位置发生改变的时候调用 调用方法
		@Override
		public void onLocationChanged(Location location) {
			Log.i("位置发生变化", "Invoke");
			// A fix makes confirm usable again, undoing onProviderDisabled or the unclickable
			// state set on a temporary outage.
			if (location != null) {
				Double.toString(location.getLatitude());
				Double.toString(location.getLongitude());
				mLat = location.getLatitude();
				mLong = location.getLongitude();
				mConfirmButton.setEnabled(true);
				mConfirmButton.setClickable(true);
				mConfirmButton.setBackgroundResource(R.drawable.border_login_select);
				findViewById(R.id.tips_text).setVisibility(View.GONE);
			}
		}

		// 状态发生变化的时候调用
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			switch (status) {
			case LocationProvider.AVAILABLE:
				Log.i(TAG, "当前GPS状态为可见状态");
				break;
			// 进入服务区外的时候调用
			case LocationProvider.OUT_OF_SERVICE:
				Log.i(TAG, "当前GPS状态为服务区外状态");
				break;
			// 暂停服务的时候调用
			case LocationProvider.TEMPORARILY_UNAVAILABLE:
				Log.i(TAG, "当前GPS状态为暂停服务状态");
				// Only clickability is removed here; the button stays enabled and keeps its
				// background until a new fix or a provider change.
				mConfirmButton.setClickable(false);
				break;
			}
		}

		// 当提供商可用的时候调用
		@Override
		public void onProviderEnabled(String provider) {
		}

		// 当提供商被隐蔽的时候调用
		@Override
		public void onProviderDisabled(String provider) {
			Log.i("屏蔽提供商", "Invode");
			mConfirmButton.setEnabled(false);
			mConfirmButton.setClickable(false);
			// Disables confirm and swaps its background, so no upload can start until a new fix
			// re-enables it.
			mConfirmButton.setBackgroundResource(R.drawable.call_112);
			findViewById(R.id.tips_text).setVisibility(View.GONE);
		}
	}

	public static boolean isMobile(String mobile) {
		// The number must start with 13, 15, 17 or 18 and have 8 more digits; after 15 the class
		// rejects 4, commas and non-digits. For example, 13812345678 passes and 15412345678 fails.
		String telRegex = "^((13[0-9])|(15[^4,\\D])|(18[0-9])|(17[0-9]))\\d{8}$";

		Pattern pattern = Pattern.compile(telRegex); // 正则表达式
		Matcher matcher = pattern.matcher(mobile); // 操作的字符串
		boolean match = matcher.matches();
		// Requires a full pattern match and exactly 11 characters.
		if (match && mobile.length() == 11) {
			return true;
		}
		return false;
	}

	private boolean chineseNameTest(String name) {
		// Two to four characters in the range U+4E00 to U+9FA5; String.matches needs the whole
		// string to match, so an empty name or one with spaces or Latin letters fails.
		String nm_regex = "[\u4e00-\u9fa5]{2,4}";
		if (!name.matches(nm_regex)) {
			System.out.println("只能输入2到4个汉字");
			return false;
		}
		return true;
	}

	/**
	 * Raw screen coordinates of the touch down and the latest move, used to measure a swipe.
	 */
	private float xDown, xMove, yDown, yMove;

	/**
	 * Watches every touch before the views see it and finishes the page on a fast rightward swipe;
	 * the event is always passed on to super, so taps still reach the views.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		final int left_width = 300;// 右滑超过该距离才关闭页面
		mVelocityTracker.addMovement(motionEvent);
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			xDown = motionEvent.getRawX();
			yDown = motionEvent.getRawY();
		}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
			break;
		case MotionEvent.ACTION_MOVE: {
			xMove = motionEvent.getRawX();
			yMove = motionEvent.getRawY();
			int distanceX = (int) (xMove - xDown);
			int distancey = (int) (yMove - yDown);
			mVelocityTracker.computeCurrentVelocity(1000);// 速率单位为每秒像素
			int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());// 当前的速率值
			// Closes on more than 300 px to the right, faster than 200 px/s and less than 150 px
			// of vertical drift; for example, down at x=100 and a move to x=450 gives 350, which
			// passes the distance check.
			if (distanceX > left_width && xSpeed > 200 && Math.abs(distancey) < 150) {
				finish();
			}
		}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(motionEvent);

	}

}
