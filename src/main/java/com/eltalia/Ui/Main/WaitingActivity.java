/*
 * Runs the waiting screen shown at launch. It either polls until push-registration ids appear on
 * Constants.userInfo, or logs in with locally stored credentials after a delay and then counts
 * down over an ad page or a weather and oil-price page before opening MainActivity. All steps pass
 * through one Handler keyed by message codes: 9999 polls, 6666 ticks the countdown, 3333 starts
 * the login, MSG_LOGIN handles the login reply and JR_AD handles the ad reply. A background thread
 * resolves the server address before it requests ads. A 20-second TimeOutThread opens the login
 * screen unless needBreakToLogin has been cleared.
 */
package com.eltalia.ui.main;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.eltalia.CarApp;
import com.eltalia.R;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.logic.ad.AdLogic;
import com.eltalia.Ui.Main.Fragment.Ads;
import com.eltalia.logic.bean.ad.data.JRAdData;
import com.eltalia.logic.bean.ad.data.JRAdInfo;
import com.eltalia.logic.bean.user.UserInfo;
import com.eltalia.logic.bean.user.vo.UserInfoData;
import com.eltalia.logic.price.PriceQueryLogic;
import com.eltalia.logic.user.UserLogic;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Ui.Main.Fragment.ADJRFragmeng;
import com.eltalia.ui.user.CarCheckActivity;
import com.eltalia.ui.user.LoginActivity;
import com.eltalia.ui.user.OldUserLoginActivity;
import com.eltalia.util.CarApi;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;
import com.eltalia.util.GetAddrUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

@SuppressLint("HandlerLeak")
public class WaitingActivity extends FragmentActivity implements View.OnClickListener{
	/**
	 * Stored credentials and profile values, filled only when a non-zero time extra is given; the
	 * 3333 and MSG_LOGIN branches read them.
	 */
	private Map<String, String> map;
	public LinearLayout entry;
	public TextView second;
	private List<Fragment> mFragmentPage = new ArrayList<Fragment>();
	private AdvertisementPagerAdapter mAdapter ;
	/**
	 * Cleared when the user taps the entry view or when the JR_AD reply opens MainActivity, so the
	 * countdown reaching zero does not start MainActivity a second time.
	 */
	public boolean flag = true;
	private CustomDialog dialog;
	/**
	 * Countdown seconds; starts at 5, and each 6666 message lowers it by one.
	 */
	private int s = 5;
	/**
	 * Decides which message the one-second thread posts: 9999 while true, 6666 once false.
	 */
	public boolean entryflag = true;
	public boolean adflag = false;
	/**
	 * TimeOutThread reads this after 20 seconds; every branch that ends the wait sets it false
	 * first.
	 */
	boolean needBreakToLogin = true;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		private Thread thread = null;
		@Override
		public void handleMessage(Message msg) {
			// A new Thread is built for each message because a Thread can be started only once. It
			// sleeps one second and posts 9999 or 6666 depending on entryflag at that moment, so a
			// loop advances one step per second only while a branch calls start.
			thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(1000);
						if(entryflag){
							Message msg = new Message();
							msg.what = 9999;
							handler.sendMessage(msg);
						}else if (!entryflag) {
							handler.sendEmptyMessage(6666);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			});

			// Polling ends once both push ids are non-empty. dialog is assigned in onCreate right
			// after the first 9999 is queued, and the message is handled later on the same looper,
			// so dialog is set by the time it is dismissed here.
			if (msg.what == 9999) {
				if (Constants.userInfo != null
						&& Constants.userInfo.bdchannelid != null
						&& !"".equals(Constants.userInfo.bdchannelid)
						&& Constants.userInfo.bduserid != null
						&& !"".equals(Constants.userInfo.bduserid)) {
					dialog.dismiss();
					setResult(RESULT_OK); // 启动成功
					needBreakToLogin = false;
					finish();
				}else if (!isFinishing()) {
					thread.start();
				}
			}else if (msg.what == 6666) {
				// Example: s starts at 5 and shows "5". Four ticks show 4, 3, 2 and 1. The fifth
				// tick, with s at 1, shows "0" and navigates, about five seconds after the first
				// 6666.
				entryflag = false;
				if(s > 1){//倒计时
					second.setText(""+(--s));
					thread.start();
				}else if (s == 1) {//倒计时
					second.setText("0");
					// If flag is false, the user or the JR_AD branch has already opened
					// MainActivity, so the countdown only reaches zero and stops.
					if(flag){
						//自动页面跳转
						Intent intent = new Intent(WaitingActivity.this,MainActivity.class);
						intent.putExtra("vehList", userInfoData);
						intent.putExtra("nowlat", nowlat);
						intent.putExtra("nowlng", nowlng);
						startActivity(intent);
						overridePendingTransition(R.anim.ap2, R.anim.ap1);
						finish();
					}
				}
			}else if (msg.what == 3333) {
				// Starts the login with the locally stored username and password; UserLogic posts
				// the reply back to this handler as MSG_LOGIN.
				UserInfo userInfo = new UserInfo();
				userInfo.password = map.get("password");
				userInfo.username = map.get("username");
				logic.login(userInfo);
			}else if (msg.what == Constants.HandlerMsgId.MSG_LOGIN) {
				// A null reply or code "0" is treated as wrong credentials. Code "2" or a null
				// result is treated as a general failure. Both open LoginActivity with the
				// login_error extra and clear needBreakToLogin so the timeout stays quiet.
				userInfoData = logic.gson.fromJson(msg.obj.toString(), UserInfoData.class);
				if (userInfoData == null || userInfoData.code.equals("0")) {
					needBreakToLogin = false;
					Toast.makeText(WaitingActivity.this, R.string.wrong_name_or_password, Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(WaitingActivity.this, LoginActivity.class);
					intent.putExtra("login_error", "error");
					startActivity(intent);
					finish();
				} else if (userInfoData.code.equals("2") || userInfoData.result == null) {
					needBreakToLogin = false;
					Toast.makeText(WaitingActivity.this, R.string.login_fail, Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(WaitingActivity.this, LoginActivity.class);
					intent.putExtra("login_error", "error");
					startActivity(intent);
					finish();
				}else {
					System.out.println(msg.obj.toString());
					
					// On success, records that this version name has passed the guide, marks the
					// user as not logged out and keeps the raw reply JSON.
					SharedPreferences preferences = getSharedPreferences(
							"user_info", Context.MODE_PRIVATE);
					// 存储版本
					SharedPreferences.Editor editor1 = preferences
							.edit();
					editor1.putBoolean(
							CarApp.getVersionName()
									+ "not_first_login", true);// 保存版本号，代表已经走过引导
					editor1.putBoolean("isLastLoginOut", false);
					editor1.putString("info_json", msg.obj.toString());
					// Clears the cached avatar only when a stored avatar URL exists and differs
					// from the one the server returned.
					if (!"".equals(map.get("hdpurl"))&&!map.get("hdpurl").equals(userInfoData.result.hdpurl)) {
						editor1.putString("touxiang", "");
					}
					editor1.commit();
					
					// cache user info
					Constants.userInfo = userInfoData.result;
					if (Constants.userInfo == null) {
						Constants.userInfo = new UserInfo(true);
					}
					
					// Compares the server username with the one saved last time, before
					// saveUserInfoToLocal overwrites it. A different user has the cached avatar,
					// messages and per-user counters reset to empty or zero.
					String username = logic.getUsernameByLocal(preferences);
					if (!userInfoData.result.username.equals(username)) {
						SharedPreferences.Editor editor2 = preferences.edit();
						editor2.putString("touxiang", "");
						editor2.putInt("hasJifen", 0);

						editor2.putString("cacheMsgs", "");
						
						editor2.putInt("xzwztx", 0);
						editor2.putInt("jzjfbdtx", 0);
						editor2.putInt("clnstx", 0);
						editor2.putInt("jznstx", 0);
						editor2.putInt("bxdqtx", 0);
						editor2.putInt("qsxxtx", 0);
						editor2.putInt("dlxxxw", 0);
						editor2.putInt("jzhztx", 0);
						editor2.commit();
					}
					// Puts the locally stored password onto the result before it is saved, so the
					// saved record keeps the credentials that were used.
					userInfoData.result.password = map.get("password");
					logic.saveUserInfoToLocal(userInfoData.result,
							preferences);
					// True when a verification screen is opened instead of the countdown. For
					// usertype "0": a license number with jszhflag "0" goes to
					// OldUserLoginActivity; otherwise hphmflag "0" goes to CarCheckActivity;
					// otherwise the countdown runs. Example: an empty jszh with hphmflag "0" opens
					// CarCheckActivity. Other user types always get the countdown.
					boolean toLaoLogin = true;
					if (userInfoData.result.usertype.equals("0")) {
						Intent intent = null;
						if (userInfoData.result.jszh != null
								&& !"".equals(userInfoData.result.jszh)) {// 有驾照号，判断是否已校验驾照号
							if (userInfoData.result.jszhflag
									.equals("0")) {// 驾照号未校验，跳转到校验驾照页面
								intent = new Intent(
										WaitingActivity.this,
										OldUserLoginActivity.class);
								intent.putExtra("vehList", userInfoData);
							} else {// 驾照号已校验，判断车辆是否已校验
								if (userInfoData.result.hphmflag
										.equals("0")) {// 没有校验车辆信息
									intent = new Intent(
											WaitingActivity.this,
											CarCheckActivity.class);
									intent.putExtra("vehList", userInfoData);
								} else {
									toLaoLogin = false;
								}
							}
						} else {// 没有驾照号，没有校验信息
							if (userInfoData.result.hphmflag
									.equals("0")) {// 没有校验车辆信息
								intent = new Intent(
										WaitingActivity.this,
										CarCheckActivity.class);
								intent.putExtra("vehList", userInfoData);
							} else {
								toLaoLogin = false;
							}
						}
						if (intent != null) {
							startActivity(intent);
							finish();
						}
					} else {
						toLaoLogin = false;
					}
					if (!toLaoLogin) {
						// After 500 ms, shows the pager and starts the countdown. The null check
						// skips this once onDestroy has cleared viewPager.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if(viewPager != null){
									viewPager.setVisibility(View.VISIBLE);
									entryflag = false;
									handler.sendEmptyMessage(6666);
								}
							}
						}, 500);
					}
					needBreakToLogin = false;
				}
			}else if (msg.what == Constants.HandlerMsgId.JR_AD) {
				// The ad reply replaces the pager background. Code "1" with a non-empty ad list
				// loads ad pages; code "1" with no ads fills the weather and oil-price views
				// instead. Any exception from parsing or missing fields is caught below and
				// printed, and the screen is left as it is.
				try{
				viewPager.setBackgroundResource(0);
				JRAdData data = adLogic.gson.fromJson(msg.obj.toString(), JRAdData.class);
				if (data.code.equals("1")) {
					if (data.result.advertisingJRList!=null&&data.result.advertisingJRList.size() != 0) {
						loadSYAds(data.result.advertisingJRList);
					}else {
						layoutWeather.setVisibility(View.VISIBLE);
						layoutOil.setVisibility(View.VISIBLE);
						
						tv93Price.setText(data.result.oilPrice.p_93);
						tv97Price.setText(data.result.oilPrice.p_97);
						tvDeselPrice.setText(data.result.oilPrice.p_0);
						
						// The date and weekday come from the device clock, not from the reply.
						Date date = new Date();
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						String str = sdf.format(date);
						tvDate.setText(str);
						tvDay.setText(getWeekOfDate(date));
						
						tvCity.setText("武汉市");
						tvWind.setText(data.result.weather.wind_sc);
						tvTemp.setText(data.result.weather.tmp_min+"℃~"+data.result.weather.tmp_max+"℃");
						// weather must be set before weatherMethod, which matches on it.
						weather = data.result.weather.weather_text;
						tvWeather.setText(data.result.weather.weather_text);
						weatherMethod();
						
					}
				}else if (userInfoData.code.equals("1")) {
					flag = false;
					//自动页面跳转
					Intent intent = new Intent(WaitingActivity.this,MainActivity.class);
					intent.putExtra("vehList", userInfoData);
					intent.putExtra("nowlat", nowlat);
					intent.putExtra("nowlng", nowlng);
					startActivity(intent);
					overridePendingTransition(R.anim.ap2, R.anim.ap1);
					finish();
				}
				}catch (Exception e) {
					System.out.println(e);
				}
			}	
		}
	};
	/**
	 * Field initializers run in declaration order. handler is declared above, so each logic object
	 * receives a non-null handler to post its replies to.
	 */
	private UserLogic logic = new UserLogic(handler);
	AdLogic adLogic = new AdLogic(handler);
	PriceQueryLogic priceQueryLogic = new PriceQueryLogic(handler);
	private UserInfoData userInfoData;//用户信息返回值
	private double nowlat;
	private double nowlng;
	private ViewPager viewPager;
	private String weather;
	private TextView tvCity,tvDate,tvDay,tvTemp,tvWeather,tvWind,tvTips,
					tvDeselPrice,tv93Price,tv97Price;
	private View layoutWeather,layoutOil;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jrrl:
			flag = false;
			Intent intent = new Intent(WaitingActivity.this,MainActivity.class);
			intent.putExtra("vehList", userInfoData);
			intent.putExtra("nowlat", nowlat);
			intent.putExtra("nowlng", nowlng);
			startActivity(intent);
			overridePendingTransition(R.anim.ap2, R.anim.ap1);
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wating);
		// 将该Activity添加至ExitUtil
		ExitUtil.getInstance().addActivity(this);

		entry = (LinearLayout) findViewById(R.id.jrrl);
		// The entry view and the pager start hidden; the pager becomes visible only on the
		// successful login path.
		entry.setVisibility(View.GONE);
		second = (TextView) findViewById(R.id.jrseconed);
		second.setText(""+s);
		
		viewPager = (ViewPager) findViewById(R.id.JRVP);
		viewPager.setVisibility(View.GONE);
		
		layoutWeather = findViewById(R.id.layoutWeather);
		layoutOil = findViewById(R.id.layout_oil);
		tvCity = (TextView) findViewById(R.id.tvCity);
		tvDate = (TextView) findViewById(R.id.tvDate);
		tvDay = (TextView) findViewById(R.id.tvDay);
		tvTemp = (TextView) findViewById(R.id.tvTemp);
		tvWeather = (TextView) findViewById(R.id.tvWeather);
		tvWind = (TextView) findViewById(R.id.tvWind);
		tvTips = (TextView) findViewById(R.id.tvTips);
		
		tvDeselPrice = (TextView) findViewById(R.id.tvDeselPrice);
		tv93Price = (TextView) findViewById(R.id.tv93Price);
		tv97Price = (TextView) findViewById(R.id.tv97Price);

	// Network work runs off the main thread. The server address is resolved and the static URLs
	// are rebuilt before JRAd is called, so the ad request uses the new address.
	Thread thread = new Thread(new Runnable() {
		@Override
		public void run() {
			
			CarApi.SERVER_IP_PORT = CarApi.requestNewIpAddress();
			AdLogic.url = "http://"+ CarApi.SERVER_IP_PORT +
					"/czt/appServer/advertising/advertising!advertising.do";
			PriceQueryLogic.url = "http://"+ CarApi.SERVER_IP_PORT + "/czt/appServer/oilPrice/oilPrice!oilPrice.do";
			adLogic.JRAd();
		}
	});
	thread.start();
	
	//jpush消息
	SharedPreferences prefs = getSharedPreferences("user_info", MODE_PRIVATE);
	String message = prefs.getString("jPushMsg", "");
	if (!"".equals(message)) {
		Intent intent = new Intent(WaitingActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
		return;
	}

		entry.setOnClickListener(this);
		
		final SharedPreferences sharedPreferences = getSharedPreferences("region",
				Context.MODE_PRIVATE);
		
		// Coordinates are copied only when the lookup yields a non-empty address; otherwise nowlat
		// and nowlng stay 0.0 and are passed to MainActivity that way.
		GetAddrUtil.getCurrentAddr(getApplicationContext(),
				new GetAddrUtil.GetAddrResultListener() {

					@Override
					public void onGetAddrResult(AMapLocation mAddressInfo) {
						if (!TextUtils.isEmpty(GetAddrUtil.address)) {
							
							nowlat = GetAddrUtil.lat;
							nowlng = GetAddrUtil.lng;
						}
					}
				});
		
		
		String region = sharedPreferences.getString("region", "");
		// The default is written and then read back, so region always holds the value stored in
		// preferences before it is set globally.
		if("".equals(region)){//如果region为空默认武汉
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("region", "027");
			editor.apply();
			region = sharedPreferences.getString("region", "");
		}
		CarApi.setRegion(region);//设置全局获取region
		
		// time为0时等待推送信息就绪，否则延时后自动登录
		int time = getIntent().getIntExtra("time", 0);
		if (time == 0) {
			entryflag = true;
			new TimeOutThread().start();
			Message msg = new Message();
			msg.what = 9999;
			handler.sendMessage(msg);
			dialog = new CustomDialog(this, false);
			dialog.setText(getString(R.string.init_waiting)).show();
		} else {
			// 获取用户信息自动登录
			map = new HashMap<String, String>();
			map.put("username", "");
			map.put("hdpurl", ""); //iconUrl
			map.put("touxiang", "");
			map.put("password", "");
			map.put("bdchannelid", "");//百度推送
			map.put("bduserid", "");   
			
			map = logic.getDataMapByLocal(
					getSharedPreferences("user_info", Context.MODE_PRIVATE),
					map);
			
			Message msg = new Message();
			msg.what = 3333;
			handler.sendMessageDelayed(msg, time*1000);
		}
	}

	/**
	 * Sets the car-wash tip and a single weather image by matching the weather text against
	 * condition words in order. The rain test excludes text that also contains the snow word, so
	 * mixed rain and snow reaches the snow branch. Where two images exist, rand.nextInt(2) gives 0
	 * or 1 to pick one. Unmatched text gets the default image.
	 */
	private void weatherMethod(){
		Random rand = new Random();  
		int i = rand.nextInt(2); 
		
		mFragmentPage = new ArrayList<Fragment>();
		mAdapter = new AdvertisementPagerAdapter(getSupportFragmentManager());
		
		ADJRFragmeng fragment = null;
		if (weather.equals("晴")) {
			tvTips.setText("适宜洗车");
			if (i==0) {
				fragment = ADJRFragmeng.newInstance(R.drawable.weather_sunny1);
			}else {
				fragment = ADJRFragmeng.newInstance(R.drawable.weather_sunny2);
			}
		}else if (weather.equals("多云")) {
			tvTips.setText("适宜洗车");
			if (i==0) {
				fragment = ADJRFragmeng.newInstance(R.drawable.weather_cloud1);
			}else {
				fragment = ADJRFragmeng.newInstance(R.drawable.weather_cloud2);
			}
		}else if (weather.equals("阴")) {
			tvTips.setText("不适宜洗车");
			if (i==0) {
				fragment = ADJRFragmeng.newInstance(R.drawable.weather_overcast1);
			}else {
				fragment = ADJRFragmeng.newInstance(R.drawable.weather_overcast2);
			}
		}else if (weather.contains("雨")&&!weather.contains("雪")) {
			tvTips.setText("不适宜洗车");
			if (i==0) {
				fragment = ADJRFragmeng.newInstance(R.drawable.weather_rain1);
			}else {
				fragment = ADJRFragmeng.newInstance(R.drawable.weather_rain2);
			}
		}else if (weather.equals("雾")) {
			tvTips.setText("不适宜洗车");
			if (i==0) {
				fragment = ADJRFragmeng.newInstance(R.drawable.weather_cloud1);
			}else {
				fragment = ADJRFragmeng.newInstance(R.drawable.weather_cloud2);
			}
		}else if (weather.contains("雪")) {
			tvTips.setText("不适宜洗车");
			if (i==0) {
				fragment = ADJRFragmeng.newInstance(R.drawable.weather_snow1);
			}else {
				fragment = ADJRFragmeng.newInstance(R.drawable.weather_snow2);
			}
		}else if (weather.equals("霾")) {
			tvTips.setText("不适宜洗车");
			fragment = ADJRFragmeng.newInstance(R.drawable.weather_haze);
		}else if (weather.contains("雹")) {
			tvTips.setText("不适宜洗车");
			fragment = ADJRFragmeng.newInstance(R.drawable.weather_hail);
		}else if (weather.contains("沙")||weather.contains("浮尘")) {
			tvTips.setText("不适宜洗车");
			fragment = ADJRFragmeng.newInstance(R.drawable.weather_sandy);
		}else {
			tvTips.setText("不适宜洗车");
			fragment = ADJRFragmeng.newInstance(R.drawable.weather_default);
		}
		if (fragment!=null) {
			mFragmentPage.add(fragment);
			viewPager.setAdapter(mAdapter);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}

	}
	/**
	 * Builds one page per ad. mFragmentPage is replaced before setAdapter because the adapter
	 * reads that field when it counts and fetches pages. Without a pager (after onDestroy) nothing
	 * happens.
	 */
	public void loadSYAds(List<Ads> list){
		if (viewPager!=null) {
			mFragmentPage = new ArrayList<Fragment>();
			mAdapter = new AdvertisementPagerAdapter(getSupportFragmentManager());
			for (Ads ads : list) {
				ADJRFragmeng fragment = ADJRFragmeng.newInstance(ads);
				mFragmentPage.add(fragment);
			}
			viewPager.setAdapter(mAdapter);
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageSelected(int arg0) {
					if (arg0 == mFragmentPage.size() - 1) {
					}
				}
			});
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing viewPager lets the delayed countdown start and loadSYAds skip view work after
		// the activity is destroyed.
		viewPager = null;
	}
	
	/**
	 * Waits 20 seconds off the main thread. If the wait has not ended by then, it dismisses the
	 * dialog and opens LoginActivity with the login_break extra. It is started only on the time 0
	 * path, where dialog has been created.
	 */
	class TimeOutThread extends Thread {
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (needBreakToLogin) {
				dialog.dismiss();
				Intent i = new Intent(WaitingActivity.this, LoginActivity.class);
				i.putExtra("login_break", "break");
				startActivity(i);
				finish();
			}
		}
	}
	/**
	 * Reads mFragmentPage each time it is asked, so it serves whatever list the field holds at
	 * that moment.
	 */
	class AdvertisementPagerAdapter extends FragmentPagerAdapter {
        public AdvertisementPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragmentPage.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentPage.get(position);
        }
    }


	/**
	 * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes
	 * weekDays. Example: Monday gives 2, index 1.
	 */
	private String getWeekOfDate(Date dt) {
		String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);
		int w = cal.get(Calendar.DAY_OF_WEEK)-1;
		if(w<0){
			w = 0;
		}
		return weekDays[w];
	}
	
	/**
	 * Logs the Dalvik private dirty memory of every running process, querying one pid at a time.
	 */
	public void neicun(Context context){
			
		ActivityManager ac = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningAppProcessesList = ac.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessesList) {
			int pid = runningAppProcessInfo.pid;
			int[] pids = {pid};
			Debug.MemoryInfo[] memoryInfo = ac.getProcessMemoryInfo(pids);
			int memorySize = memoryInfo[0].dalvikPrivateDirty;
			Log.i("CCCA", "内存："+memorySize);
		}
		
	}
}
