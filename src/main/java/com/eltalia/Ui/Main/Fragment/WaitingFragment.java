/*
 * Screen that requests weather and fuel-price data and shows it with a weather-themed image page.
 * onCreate posts the intoApp request, and replies come back through Response, which switches on
 * the request path. A successful intoApp reply fills the price and weather views found in initView
 * and stamps today's date and weekday. weatherMethod then picks a car-wash tip and an image
 * fragment for the ViewPager. A login-path reply either stores the user and opens MainActivity, or
 * clears saved credentials and removes this fragment.
 */
package com.eltalia.Ui.Main.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.ShareUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class WaitingFragment extends BaseFragment {

	private TextView tvCity,tvDate,tvDay,tvTemp,tvWeather,tvWind,tvDeselPrice,tv93Price,tv97Price,tvTips;
	private View layoutWeather,layoutOil;
	public TextView second;
	public ImageView pointsView;
	public LinearLayout entry;
	private ViewPager viewPager;
	public boolean flag = true;;
	/**
	 * These request paths double as reply keys: Response compares its last argument against them
	 * to tell which request a reply belongs to.
	 */
	private final static String url = "/login/app_login.shtml";
	private final static String initApp = "/login/intoApp.shtml";
	private AdvertisementPagerAdapter mAdapter;
	private List<Fragment> mFragmentPage = new ArrayList<>();
	private int s = 5;
	private String weather;

	@Override
	protected int getLayoutId() {
		return R.layout.waiting_fragment;
	}

	@Override
	public boolean CanNotBackPressed() {
		return  true;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Posted with no parameters; the reply handler in Response writes to the views that
		// initView assigns.
		getJsonUtil().PostJson(getHoldingActivity(), initApp, null);
	}
	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		// 进入按钮
		entry = (LinearLayout) view.findViewById(R.id.jrrl);

		// The entry button, the image pager and the page indicator all start hidden; Response
		// reveals only layoutWeather and layoutOil.
		entry.setVisibility(View.GONE);
		// 状态栏（第五秒）
		second = (TextView) view.findViewById(R.id.jrseconed);//秒
		second.setText(s+"");

		// 滑动图片
		viewPager = (ViewPager) view.findViewById(R.id.JRVP);
		viewPager.setVisibility(View.GONE);

		layoutWeather = view.findViewById(R.id.layoutWeather);
		pointsView = (ImageView) view.findViewById(R.id.point);
		pointsView.setVisibility(View.GONE);
		layoutOil = view.findViewById(R.id.layout_oil);
		tvCity = (TextView) view.findViewById(R.id.tvCity);
		tvDate = (TextView) view.findViewById(R.id.tvDate);
		tvDay = (TextView) view.findViewById(R.id.tvDay);
		tvTemp = (TextView) view.findViewById(R.id.tvTemp);
		tvWeather = (TextView) view.findViewById(R.id.tvWeather);
		tvWind = (TextView) view.findViewById(R.id.tvWind);
		tvTips = (TextView) view.findViewById(R.id.tvTips);
		tvDeselPrice = (TextView) view.findViewById(R.id.tvDeselPrice);
		tv93Price = (TextView) view.findViewById(R.id.tv93Price);
		tv97Price = (TextView) view.findViewById(R.id.tv97Price);
	}
	@Override
	protected void Response(String msg, Object obj, String code, String msgid) {

		// Switching on a String calls hashCode on msgid, so a null msgid throws
		// NullPointerException; an unknown path matches no case and has no effect.
		switch (msgid) {
			case initApp:
				// Only code "1" counts as success; any other code leaves the weather and oil
				// panels untouched.
				if (code.equals("1")) {
					Map<String,Object> resultmap = (Map<String, Object>) obj;
					layoutWeather.setVisibility(View.VISIBLE);
					layoutOil.setVisibility(View.VISIBLE);
					// String concatenation turns a missing key into the text "null" instead of
					// failing.
					tv93Price.setText(""+resultmap.get("p_93"));
					tv97Price.setText(""+resultmap.get("p_97"));
					tvDeselPrice.setText(""+resultmap.get("p_0"));

					Date date = new Date();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					String str = sdf.format(date);//返回String类型
					tvDate.setText(str);
					tvDay.setText(getWeekOfDate(date));

					tvCity.setText("武汉市");
					tvWind.setText(""+resultmap.get("wind_sc"));
					// Builds a range; for example, tmp_min 3 and tmp_max 12 give "3℃~12℃".
					tvTemp.setText(resultmap.get("tmp_min")+"℃~"+resultmap.get("tmp_max")+"℃");
					// Kept in a field because weatherMethod reads it. The concatenation means it
					// is never null; at worst it is "null", which falls to the default branch
					// there.
					weather = ""+resultmap.get("weather_text");
					tvWeather.setText(weather);

					weatherMethod();

				}
				break;
			case url:
				if (code.equals("1")) {
					Intent intent = new Intent(getHoldingActivity(), MainActivity.class);
					// The userid goes both into the intent extra and into ShareUtil storage,
					// alongside mobile; the casts expect the reply object to be a HashMap holding
					// strings.
					intent.putExtra("userid", (String) ((HashMap)obj).get("userid"));
					ShareUtil.putString(getHoldingActivity(), "userid", (String) ((HashMap)obj).get("userid"));
					ShareUtil.putString(getHoldingActivity(), "mobile", (String) ((HashMap)obj).get("mobile"));
					startActivity(intent);
					getHoldingActivity().finish();
				} else {
					//登录失败 跳转登录
					ShareUtil.putString(getHoldingActivity(), "account", "");
					// On failure, the saved account and password are both reset to empty strings
					// before the fragment removes itself.
					ShareUtil.putString(getHoldingActivity(), "password", "");
					removeFragment();
				}
				break;
		}
	}

	private void weatherMethod(){
		Fragment adjrfragment = null;

		Random random = new Random();
		// nextInt(2) yields 0 or 1, choosing between the two image variants wherever a weather
		// type has two.
		int i = random.nextInt(2);//随机出现
		// A fresh list and adapter on each call mean the pager holds one page per reply instead of
		// accumulating pages.
		mFragmentPage = new ArrayList<>();
		mAdapter = new AdvertisementPagerAdapter(getChildFragmentManager());
		// Branch order matters: the rain test excludes text containing snow, so "雨夹雪", which
		// contains both, gets the snow images. Fog reuses the cloudy images, and only sunny and
		// cloudy get the suitable-for-washing tip.
		if (weather.equals("晴")){ //晴
			tvTips.setText("适宜洗车");
			if (i == 0) {
				adjrfragment = ADJRFragmeng.newInstance(R.drawable.weather_sunny1);
			}else {
				adjrfragment = ADJRFragmeng.newInstance(R.drawable.weather_sunny2);
			}
		}else if (weather.equals("多云")){ //多云
			tvTips.setText("适宜洗车");
			if (i == 0) {
				adjrfragment = ADJRFragmeng.newInstance(R.drawable.weather_cloud1);
			}else {
				adjrfragment = ADJRFragmeng.newInstance(R.drawable.weather_cloud2);
			}
		}else if (weather.equals("阴")){ //阴
			tvTips.setText("不适宜洗车");
			if (i == 0) {
				adjrfragment = ADJRFragmeng.newInstance(R.drawable.weather_overcast1);
			}else {
				adjrfragment = ADJRFragmeng.newInstance(R.drawable.weather_overcast2);
			}
		}else if (weather.contains("雨") && !weather.contains("雪")){ //雨
			tvTips.setText("不适宜洗车");
			if (i == 0) {
				adjrfragment = ADJRFragmeng.newInstance(R.drawable.weather_rain1);
			}else {
				adjrfragment = ADJRFragmeng.newInstance(R.drawable.weather_rain2);
			}
		}else if (weather.equals("雾")){ //雾
			tvTips.setText("不适宜洗车");
			if (i == 0) {
				adjrfragment = ADJRFragmeng.newInstance(R.drawable.weather_cloud1);
			}else {
				adjrfragment = ADJRFragmeng.newInstance(R.drawable.weather_cloud2);
			}
		}else if (weather.contains("雪")){ //雪
			tvTips.setText("不适宜洗车");
			if (i == 0) {
				adjrfragment = ADJRFragmeng.newInstance(R.drawable.weather_snow1);
			}else {
				adjrfragment = ADJRFragmeng.newInstance(R.drawable.weather_snow2);
			}
		}else if (weather.equals("霾")){ //霾
			tvTips.setText("不适宜洗车");
			adjrfragment = ADJRFragmeng.newInstance(R.drawable.weather_haze);
		}else if (weather.contains("雹")){ //冰雹
			tvTips.setText("不适宜洗车");
			adjrfragment = ADJRFragmeng.newInstance(R.drawable.weather_hail);
		}else if (weather.contains("沙") || weather.contains("浮尘")){ //沙尘
			tvTips.setText("不适宜洗车");
			adjrfragment = ADJRFragmeng.newInstance(R.drawable.weather_sandy);
		}else {
			tvTips.setText("不适宜洗车");
			adjrfragment = ADJRFragmeng.newInstance(R.drawable.weather_default);
		}

		if(adjrfragment != null){
			mFragmentPage.add(adjrfragment);

			viewPager.setAdapter(mAdapter);
		}
	}
	/**
	 * This is an inner class, so getCount and getItem read the enclosing fragment's current
	 * mFragmentPage, which is whichever list weatherMethod last assigned.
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
	 * 根据日期获取星期
	 *
	 * @param dt 日期
	 * @return 返回星期如"周一"
	 */
	private String getWeekOfDate(Date dt) {
		String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);

		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes weekDays
		// directly; for example, Wednesday is 4, giving index 3 and "周三". The guard clamps
		// anything below 0 to Sunday.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0) {
			w = 0;
		}
		return weekDays[w];
	}

}
