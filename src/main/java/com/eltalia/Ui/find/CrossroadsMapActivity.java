/*
 * Shows a map and a list of locations that start from a place passed in the intent. handleIntent
 * reads the place and a flag into fields and intentMap. initView puts intentMap at index 0 of
 * dataList and binds that list to CrossroadsMapAdapter. PostList then sends one request, chosen by
 * the flag, and Response appends the returned rows, adds a marker for every entry and centres the
 * camera on the first one. dataList is shared with the adapter, so list numbers and marker numbers
 * both follow its indexes. A looping animation covers the screen until Response hides it.
 */
package com.eltalia.Ui.find;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.JsonUtils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CrossroadsMapActivity extends JsonActivity {
	/**
	 * Relative endpoint paths. Response tells the two replies apart by comparing the url it
	 * receives with these constants, so PostList and the switch must use the same pair.
	 */
	private static final String INFRACTION_URL = "/wzgfd/app/searchWzHighList.shtml";
	private static final String ADRRES_URL = "/wzgfd/app/findSameWzldList.shtml";
	private MapView mapView = null;
	private AMap aMap;
	private RecyclerView recyclerView;
	private TextView tv_title;
	private CrossroadsMapAdapter crossroadsMapAdapter;
	private LinearLayoutManager manager;
	/**
	 * Shared by reference with crossroadsMapAdapter. Index 0 holds the place from the intent and
	 * later entries are the server rows in reply order. Both list numbers and marker numbers are
	 * these indexes.
	 */
	private List<HashMap<String, Object>> dataList = new ArrayList<>();
	private AnimationDrawable animationDrawable;
	private ImageView iv_gif;
	private FrameLayout fl_gif;
	/**
	 * Filled by handleIntent and read later by initView and PostList, so they depend on
	 * handleIntent having run first.
	 */
	private String wzlxdm;
	private String wzqydm;
	private String wzdd_y;
	private String wzdd_x;
	private String flag;
	private String wfdz;
	private String wzxqdd;
	private String nums;
	/**
	 * Kept only so initView can pass it on to mapView.onCreate.
	 */
	private Bundle savedInstanceState;
	private HashMap<String, Object> intentMap;

	/**
	 * A code of "1" counts as success; any other code stops the loader and shows msg as a toast.
	 * On success, url decides how obj is read: the crossroads reply carries its rows under
	 * "sameList" and the other reply under "sameWzddList".
	 */
	@Override protected void Response(String msg, Object obj, String code, String url) {
		if("1".equals(code)) {
			switch(url) {
				case ADRRES_URL:
					HashMap map = (HashMap) obj;
					// A null reply adds no rows; it only hides the loader and shows the all-loaded
					// toast.
					if(map != null) {
						List<HashMap<String, Object>> sameList = (ArrayList) map.get("sameList");
						dataList.addAll(sameList);
						if(dataList != null && dataList.size() > 0) {
							// Every entry gets a marker, including the intent place at index 0.
							// Index 0 is red with no number and index i is blue labelled i. For
							// example, the third server row sits at index 3 and shows "3",
							// matching the adapter's numbering.
							for(int i = 0; i < dataList.size(); i++) {
								HashMap<String, Object> stringMap = dataList.get(i);
								//去拿每一条的坐标去定位
								LatLng latLng = new LatLng(Double.parseDouble((String) stringMap.get("wzdd_y")), Double.parseDouble((String) stringMap.get("wzdd_x")));
								//添加Marker操作
								View view = LayoutInflater.from(this).inflate(R.layout.item_layout_marks, null);
								ImageView iv_mark = (ImageView) view.findViewById(R.id.iv_mark);
								TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
								if(i == 0) {
									iv_mark.setImageResource(R.drawable.icons_img_mark_red);
									tv_count.setText("");

								} else {
									iv_mark.setImageResource(R.drawable.icons_img_mark_blue);
									tv_count.setText(i + "");
								}

								// fromView renders the inflated layout into a bitmap, so the view
								// is never attached to a parent.
								aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromView(view)));
							}
							// The rows went into the list the adapter already holds, so a full
							// refresh is enough to show them.
							crossroadsMapAdapter.notifyDataSetChanged();
						}
						// After the markers, the title and camera return to the first entry at
						// zoom 13. wzdd_y is passed as latitude and wzdd_x as longitude.
						tv_title.setText(dataList.get(0).get("wzxqdd") + "");
						String wzdd_x = dataList.get(0).get("wzdd_x") + "";
						String wzdd_y = dataList.get(0).get("wzdd_y") + "";
						initLocation(wzdd_y, wzdd_x, 13);
						animationDrawable.stop();
						fl_gif.setVisibility(View.GONE);
					} else {
						animationDrawable.stop();
						fl_gif.setVisibility(View.GONE);
						UiUtils.getSingleToast(this, "已经全部加载完毕");
					}
					break;
				case INFRACTION_URL:
					HashMap hashmap = (HashMap) obj;
					// Same marker, title and camera steps as the crossroads reply, reading its
					// rows from "sameWzddList".
					List<HashMap<String, Object>> sameList = (ArrayList) hashmap.get("sameWzddList");
					dataList.addAll(sameList);
					if(dataList != null && dataList.size() > 0) {
						for(int i = 0; i < dataList.size(); i++) {
							HashMap<String, Object> stringMap = dataList.get(i);
							LatLng latLng = new LatLng(Double.parseDouble((String) stringMap.get("wzdd_y")), Double.parseDouble((String) stringMap.get("wzdd_x")));
							//添加Marker操作
							View view = LayoutInflater.from(this).inflate(R.layout.item_layout_marks, null);
							TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
							ImageView iv_mark = (ImageView) view.findViewById(R.id.iv_mark);
							if(i == 0) {
								iv_mark.setImageResource(R.drawable.icons_img_mark_red);
								tv_count.setText("");
							} else {
								iv_mark.setImageResource(R.drawable.icons_img_mark_blue);
								tv_count.setText(i + "");
							}
							aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromView(view)));
						}
						crossroadsMapAdapter.notifyDataSetChanged();
						tv_title.setText(dataList.get(0).get("wzxqdd") + "");
						String wzdd_x = dataList.get(0).get("wzdd_x") + "";
						String wzdd_y = dataList.get(0).get("wzdd_y") + "";
						initLocation(wzdd_y, wzdd_x, 13);
						animationDrawable.stop();
						fl_gif.setVisibility(View.GONE);
					} else {
						animationDrawable.stop();
						fl_gif.setVisibility(View.GONE);
					}
					break;
			}

		} else {
			animationDrawable.stop();
			fl_gif.setVisibility(View.GONE);
			UiUtils.getSingleToast(this, msg);
		}

	}

	/**
	 * Moves the camera at once, without animation, to latitude weidu and longitude jingdu at the
	 * given zoom; both strings must parse as doubles. Callers use 13 for the whole set and 18 to
	 * close in on one tapped row.
	 */
	private void initLocation(String weidu, String jingdu, int level) {
		CameraUpdate cu = null;
		CameraPosition cameraPosition = new CameraPosition.Builder().zoom(level).target(new LatLng(Double.parseDouble(weidu), Double.parseDouble(jingdu))).build();
		AMapOptions aMapOptions = new AMapOptions();
		aMapOptions.zoomGesturesEnabled(false);//禁止通过手势缩放地图
		aMapOptions.scrollGesturesEnabled(false);//禁止通过手势移动地图
		aMapOptions.tiltGesturesEnabled(false);//禁止通过手势倾斜地图
		aMapOptions.camera(cameraPosition);
		cu = CameraUpdateFactory.newCameraPosition(cameraPosition);
		aMap.moveCamera(cu);
	}

	/**
	 * No fragment is hosted here; onCreate sets the layout directly.
	 */
	@Override protected BaseFragment getFirstFragment() {
		return null;
	}

	/**
	 * Flag "0" reads the crossroads extras. Flag "1" reads the spot extras and stores wfdz under
	 * "wzxqdd", so the adapter and title read the same key in both cases. Any other or missing
	 * flag leaves intentMap empty and PostList sends nothing.
	 */
	@Override protected void handleIntent(Intent intent) {

		intentMap = new HashMap<>();
		flag = intent.getStringExtra("flag");
		//0,路口点进来的
		if(flag != null && flag.equals("0")) {
			wzlxdm = intent.getStringExtra("wzlxdm");
			wzqydm = intent.getStringExtra("wzqydm");
			wzdd_x = intent.getStringExtra("wzdd_x");
			wzdd_y = intent.getStringExtra("wzdd_y");
			wzxqdd = intent.getStringExtra("wzxqdd");
			nums = intent.getStringExtra("nums");
			intentMap.put("wzxqdd", wzxqdd);
			intentMap.put("wzdd_y", wzdd_y);
			intentMap.put("wzdd_x", wzdd_x);
			intentMap.put("nums", nums);

		}
		//1，违停地点点进来的
		if(flag != null && flag.equals("1")) {
			wzdd_x = intent.getStringExtra("wzdd_x");
			wzdd_y = intent.getStringExtra("wzdd_y");
			wfdz = intent.getStringExtra("wfdz");
			nums = intent.getStringExtra("nums");
			intentMap.put("wzxqdd", wfdz);
			intentMap.put("wzdd_y", wzdd_y);
			intentMap.put("wzdd_x", wzdd_x);
			intentMap.put("nums", nums);

		}
	}

	/**
	 * initView must come before PostList, because the loader and adapter have to exist before a
	 * reply can stop one and refresh the other.
	 */
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crossroad_map);
		this.savedInstanceState = savedInstanceState;
		initView();
		PostList();
	}
	//请求数据

	private void PostList() {
		HashMap<Object, Object> objectObjectHashMap = new HashMap<>();
		//0,路口点进来的
		if(flag != null && flag.equals("0")) {
			objectObjectHashMap.put("wzlxdm", wzlxdm);
			objectObjectHashMap.put("wzqydm", wzqydm);
			objectObjectHashMap.put("wzdd_x", wzdd_x);
			objectObjectHashMap.put("wzdd_y", wzdd_y);
			getJsonUtil().PostJson(this, ADRRES_URL, objectObjectHashMap);
		}
		//1,违停地点进来的
		if(flag != null && flag.equals("1")) {
			objectObjectHashMap.put("wfdz", wfdz);
			objectObjectHashMap.put("wzddx", wzdd_x);
			objectObjectHashMap.put("wzddy", wzdd_y);
			getJsonUtil().PostJson(this, INFRACTION_URL, objectObjectHashMap);
		}

	}

	private void initView() {

		iv_gif = (ImageView) findViewById(R.id.iv_gif);
		fl_gif = (FrameLayout) findViewById(R.id.fl_gif);
		// The loader is shown and started here and stopped only in Response.
		fl_gif.setVisibility(View.VISIBLE);
		iv_gif.setImageResource(R.drawable.xxanima_car);
		animationDrawable = (AnimationDrawable) iv_gif.getDrawable();
		animationDrawable.start();

		setTitleText("路口地图");
		tv_title = (TextView) findViewById(R.id.tv_title);
		// Shows the intent place until a reply replaces the title; for flag "1" wzxqdd is never
		// assigned.
		tv_title.setText(wzxqdd);
		mapView = (MapView) findViewById(R.id.mapView);
		// The MapView must receive onCreate before getMap is used; aMap is fetched only once.
		mapView.onCreate(savedInstanceState);
		if(aMap == null) {
			aMap = mapView.getMap();
		}
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		manager = new LinearLayoutManager(this);
		//先放入传进来的地点作为第一条
		dataList.add(intentMap);
		crossroadsMapAdapter = new CrossroadsMapAdapter(this, dataList);
		recyclerView.setLayoutManager(manager);
		recyclerView.setAdapter(crossroadsMapAdapter);

		crossroadsMapAdapter.setOnItemClickListener(new RecycleViewItemClickListener() {
			// posi indexes dataList directly. A tap zooms to 18 on that row's point and shows its
			// address as the title.
			@Override public void onItemClick(View view, int posi) {
				HashMap<String, Object> stringObjectHashMap = dataList.get(posi);
				initLocation("" + stringObjectHashMap.get("wzdd_y"), "" + stringObjectHashMap.get("wzdd_x"), 18);
				tv_title.setText(stringObjectHashMap.get("wzxqdd") + "");
			}
		});
	}

	/**
	 * The MapView needs each activity lifecycle call passed on. This method and the three after it
	 * forward theirs whenever the map view exists.
	 */
	@Override public void onDestroy() {
		super.onDestroy();
		if(mapView != null) {
			mapView.onDestroy();
		}
	}

	@Override public void onResume() {
		super.onResume();
		if(mapView != null) {
			mapView.onResume();
		}
	}

	@Override public void onPause() {
		super.onPause();
		if(mapView != null) {
			mapView.onPause();
		}
	}

	@Override public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(mapView != null) {
			mapView.onSaveInstanceState(outState);
		}
	}
}
