/*
 * Lets the user pick a city from a fixed list and returns it to the caller. onCreate fills
 * cityList with seventeen names and builds carLetterMap, which pairs each name with a code by list
 * index, then binds the list to MyCityAdapter. A tap puts the code and the name into the result
 * and finishes. A rightward swipe, detected in dispatchTouchEvent, finishes with no result set.
 */
package com.eltalia.ui.violation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.ui.common.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationSelectActivity extends Activity {
	private VelocityTracker mVelocityTracker;
	public static final String CAR_LOCATION = "car_location";
	public static final String CAR_LOCATION_NAME = "car_location_name";
	
	private ListView mCityListView;
	private List<String> cityList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_select_activity);
		
		mCityListView = (ListView)findViewById(R.id.city_list);
		
		TitleView titleView = (TitleView)findViewById(R.id.title_view);
		titleView.textTitle.setText("选择城市");
		
		cityList = new ArrayList<String>();
		cityList.add("武汉");
		cityList.add("黄石");
		cityList.add("十堰");
		cityList.add("荆州");
		cityList.add("宜昌");
		cityList.add("襄樊");
		cityList.add("鄂州");
		cityList.add("荆门");
		cityList.add("孝感");
		cityList.add("黄冈");
		cityList.add("咸宁");
		cityList.add("随州");
		cityList.add("潜江市");
		cityList.add("神农架林区");
		cityList.add("恩施土家族苗族自治州");
		cityList.add("天门市");
		cityList.add("仙桃市");
		// Keys are taken by index from cityList, so the order of the adds above decides which code
		// each city gets, and inserting a city would shift every later pairing. The map is final
		// so the click listener can read it.
		final Map<String,String> carLetterMap = new HashMap<String, String>();
		carLetterMap.put(cityList.get(0), "鄂A");
		carLetterMap.put(cityList.get(1), "鄂B");
		carLetterMap.put(cityList.get(2), "鄂C");
		carLetterMap.put(cityList.get(3), "鄂D");
		carLetterMap.put(cityList.get(4), "鄂E");
		carLetterMap.put(cityList.get(5), "鄂F");
		carLetterMap.put(cityList.get(6), "鄂G");
		carLetterMap.put(cityList.get(7), "鄂H");
		carLetterMap.put(cityList.get(8), "鄂K");
		carLetterMap.put(cityList.get(9), "鄂J");
		carLetterMap.put(cityList.get(10), "鄂L");
		carLetterMap.put(cityList.get(11), "鄂S");
		carLetterMap.put(cityList.get(12), "鄂N");
		carLetterMap.put(cityList.get(13), "鄂P");
		carLetterMap.put(cityList.get(14), "鄂Q");
		carLetterMap.put(cityList.get(15), "鄂R");
		carLetterMap.put(cityList.get(16), "鄂M");
		mCityListView.setAdapter(new MyCityAdapter(this, R.layout.location_city_list, cityList));
		mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reuses the launching intent as the result, so any extras the caller sent come
				// back along with the two added here.
				Intent intentCar = getIntent();
				// position indexes cityList directly because the adapter shows that same list in
				// order.
				intentCar.putExtra(CAR_LOCATION, carLetterMap.get(cityList.get(position)));
				intentCar.putExtra(CAR_LOCATION_NAME, cityList.get(position));
				setResult(RESULT_OK, intentCar);
				finish();
			}
		});
	}
	
	/**
	 * Binds each row to the city at its position, reading from the outer cityList rather than
	 * stringList.
	 */
	private class MyCityAdapter extends ArrayAdapter{
		LocationSelectActivity mActivity;
		LayoutInflater mLayoutInflater;
		int mResId;
		List<String> stringList;
		
		public MyCityAdapter(Context context, int resource, List objects) {
			super(context, resource, objects);
			// The cast requires the context to be a LocationSelectActivity; any other context
			// throws ClassCastException here.
			mActivity = (LocationSelectActivity)context;
			mLayoutInflater = mActivity.getLayoutInflater();
			mResId = resource;
			stringList = objects;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row whose text differs is relabelled and returned. One that already shows
			// this city falls through, and a fresh row is inflated below.
			if(convertView != null){
				TextView textView = (TextView)convertView.findViewById(R.id.text_view);
				if(textView.getText().toString().equals(cityList.get(position))){
					
				}else{
					textView.setText(cityList.get(position));
					return convertView;
				}
			}
			
			// attachToRoot is false because the ListView adds the row itself.
			convertView = mLayoutInflater.inflate(mResId,  parent, false );
			TextView textView = (TextView)convertView.findViewById(R.id.text_view);
			textView.setText(cityList.get(position));
			
			return convertView;
		}
		
	}
	
	private float xDown;
	private float xMove;
	private float yDown;
	private float yMove;

	/**
	 * Sees each touch before the child views. The tracker is obtained on first use and recycled at
	 * ACTION_UP or ACTION_CANCEL.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain(); // 获取VelocityTracker对象
		}
		mVelocityTracker.addMovement(ev);
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			xDown = ev.getRawX();
			yDown = ev.getRawY();
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			mVelocityTracker.recycle(); // 回收VelocityTracker对象
			mVelocityTracker = null;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			xMove = ev.getRawX();
			yMove = ev.getRawY();
			// 滑动的距离
			int distanceX = (int) (xMove - xDown);
			int distancey = (int) (yMove - yDown);
			// 获取顺时速度
			mVelocityTracker.computeCurrentVelocity(1000);
			// 获取X轴的顺时速度
			int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());
			// 滑动距离不能太短
			// 手指X轴滑动距离大于一定值和x轴滑动速度大于一定值的时候对控件进行对应的操作
			// Y轴移动距离太大 不执行
			if (distanceX > 300 && xSpeed > 200
					&& Math.abs(distancey) < 150) {
				// Ends the screen without setResult, so the caller gets RESULT_CANCELED. The event
				// is still passed to super below.
				finish();
			}
			break;
		}
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
