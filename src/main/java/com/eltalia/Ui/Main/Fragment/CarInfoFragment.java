/*
 * Shows the user's first two cars and driver's license state, all read from the "info_json" JSON
 * string and the "jszh" entry in the "user_info" SharedPreferences. loadList parses the cached
 * vehicle list and pads it with placeholder cars so that it holds at least two entries.
 * updateDataByList then draws entries 0 and 1 into two fixed card slots. The pair is rerun on
 * resume, when the fragment is shown again, on MainActivity's update callback, after a successful
 * add-car result, and after message 1008 merges a fresh vehicle list into the cache.
 */
package com.eltalia.ui.main.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltalia.R;
import com.eltalia.logic.bean.common.CarInfo;
import com.eltalia.logic.bean.user.vo.UserInfoData;
import com.eltalia.logic.user.UserLogic;
import com.eltalia.logic.violation.ViolationLogic;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.ui.me.BindDrivingLicenseActivity;
import com.eltalia.ui.me.MyDrivingLicenseActivity;
import com.eltalia.ui.me.SetCarInfoActivity;
import com.eltalia.ui.violation.ViolationMyInfoActivity;
import com.eltalia.util.Constants;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 爱车列表UI
 * <p/>
 */
public class CarInfoFragment extends Fragment implements View.OnClickListener {

	TextView wfDesc1, wfDesc2;// 指示汉字
	/**
	 * The kfDesc texts double as each card's mode: onClick reads them back, and openCarTarget
	 * compares them with the add_car string to choose between adding a car and opening its
	 * violations.
	 */
	TextView kfDesc1, kfDesc2;// 指示汉字

	TextView carNum1, carNum2;// 汽车编号：京A·000000
	TextView carDes1, carDes2;// 汽车描述:我的车
	/**
	 * The third-slot views are hidden in initViews; only two cars are ever drawn.
	 */
	TextView violationCount1, violationCount2, violationCount3;// 违法次数、未处理罚单个数、是否处理
	TextView deductPoints1, deductPoints2, deductPoints3;// 扣分：0分
	ImageView carImg1, carImg2;// 汽车图片
	TextView fineAmount1, fineAmount2;// 罚款总金额
	View layoutFk_1, layoutFk_2, layout_fk_3;
	View layoutNssj_1, layoutNssj_2, layout_nssj_3;

	TextView tvNssj_1, tvNssj_2;
	/**
	 * Starts as an empty list in onCreateView. After loadList it has at least two entries, and
	 * index 0 and index 1 back card slots 1 and 2.
	 */
	private List<CarInfo> list;
	private SharedPreferences preferences;
	private View linearLayout1;
	private TextView tvJszh;
	private View layoutJszTip;
	private View layoutJsz;
	private ImageView imgJsz;
	/**
	 * Prepended to hphm for real cars, both on screen and in the carNumber extra; placeholder
	 * plates are shown without it.
	 */
	private String plateCityPrefix;
	private UserLogic userLogic;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// msg.obj holds UserInfoData JSON. Only a response whose code is "1" is applied.
			case 1008:
				UserInfoData infoData = violationLogic.gson.fromJson(msg.obj.toString(), UserInfoData.class);
				if (infoData.code.equals("1")) {
					// 更新配置文件数据
					oldInfoData = violationLogic.gson.fromJson(preferences.getString("info_json", ""), UserInfoData.class);
					if (oldInfoData == null) {
						oldInfoData = infoData;
					}
					// Only vehList is replaced, so the other cached user fields survive. With
					// nothing cached, the whole new response is stored.
					oldInfoData.result.vehList = infoData.result.vehList;
					String json = violationLogic.gson.toJson(oldInfoData);
					SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user_info",
							getActivity().MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("info_json", json);
					editor.apply();
					// Reloads from the value just written; apply() updates the in-memory
					// preferences at once, so loadList sees the new list.
					loadList();
					updateDataByList(list);
				}
				break;
			}
		}
	};
	private ViolationLogic violationLogic;
	private UserInfoData oldInfoData;
	private View layoutAdd;
	private TextView wf_desc_3;
	private TextView kf_desc_3;

	public CarInfoFragment() {
		// Wires the handler before any request can be issued through violationLogic.
		violationLogic = new ViolationLogic(handler);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_carlist, container, false);
		// Must be set before anything calls loadList or the handler path.
		preferences = getActivity().getSharedPreferences("user_info", getActivity().MODE_PRIVATE);
		userLogic = new UserLogic();
		initViews(view);
		view.findViewById(R.id.layout_car_1).setOnClickListener(this);
		view.findViewById(R.id.layout_car_2).setOnClickListener(this);
		list = new ArrayList<CarInfo>();
		plateCityPrefix = getActivity().getString(R.string.e_A);
		MainActivity mainActivity = (MainActivity) getActivity();
		// The hosting activity must be a MainActivity or this cast throws. The callback lets it
		// trigger the same reload-and-redraw pair.
		mainActivity.setCarInfoListener(new MainActivity.UpdateCarInfo() {

			@Override
			public void update() {
				loadList();
				updateDataByList(list);
			}
		});
		return view;
	}

	/**
	 * Binds the card views and hides the third slot's counts. That slot is left showing only the
	 * add_press background and the add_jiazheng label.
	 */
	private void initViews(View view) {
		carImg1 = (ImageView) view.findViewById(R.id.image_1);
		carImg2 = (ImageView) view.findViewById(R.id.image_2);
		carNum1 = (TextView) view.findViewById(R.id.carNum_1);
		carNum2 = (TextView) view.findViewById(R.id.carNum_2);
		carDes1 = (TextView) view.findViewById(R.id.carDes_1);
		carDes2 = (TextView) view.findViewById(R.id.carDes_2);
		violationCount1 = (TextView) view.findViewById(R.id.carWf_1);
		violationCount2 = (TextView) view.findViewById(R.id.carWf_2);
		deductPoints1 = (TextView) view.findViewById(R.id.carKf_1);
		deductPoints2 = (TextView) view.findViewById(R.id.carKf_2);
		deductPoints3 = (TextView) view.findViewById(R.id.carKf_3);

		deductPoints3.setVisibility(View.GONE);

		wfDesc1 = (TextView) view.findViewById(R.id.wf_desc_1);
		wfDesc2 = (TextView) view.findViewById(R.id.wf_desc_2);
		kfDesc1 = (TextView) view.findViewById(R.id.kf_desc_1);
		kfDesc2 = (TextView) view.findViewById(R.id.kf_desc_2);

		tvJszh = (TextView) view.findViewById(R.id.jsz);
		layoutJsz = view.findViewById(R.id.layout_jsz);
		layoutJsz.setOnClickListener(this);

		imgJsz = (ImageView) view.findViewById(R.id.image_jsz);

		layoutNssj_1 = view.findViewById(R.id.layout_nssj_1);
		layoutNssj_2 = view.findViewById(R.id.layout_nssj_2);
		tvNssj_1 = (TextView) view.findViewById(R.id.tv_nssj_1);
		tvNssj_2 = (TextView) view.findViewById(R.id.tv_nssj_2);
		layoutFk_1 = view.findViewById(R.id.layout_fk_1);
		layoutFk_2 = view.findViewById(R.id.layout_fk_2);
		fineAmount1 = (TextView) view.findViewById(R.id.carfk_1);
		fineAmount2 = (TextView) view.findViewById(R.id.carfk_2);

		linearLayout1 = view.findViewById(R.id.linearLayout1);

		layout_nssj_3 = view.findViewById(R.id.layout_nssj_3);
		layout_nssj_3.setVisibility(View.GONE);

		layout_fk_3 = view.findViewById(R.id.layout_fk_3);
		layout_fk_3.setVisibility(View.GONE);

		violationCount3 = (TextView) view.findViewById(R.id.carWf_3);
		violationCount3.setVisibility(View.GONE);

		wf_desc_3 = (TextView) view.findViewById(R.id.wf_desc_3);
		kf_desc_3 = (TextView) view.findViewById(R.id.kf_desc_3);

		wf_desc_3.setText("");
		wf_desc_3.setBackgroundResource(R.drawable.add_press);

		kf_desc_3.setText(R.string.add_jiazheng);
	}

	private void updateDataByList(List<CarInfo> list) {
		// Needs at least two entries, which loadList guarantees. A wzsl of -1 marks a placeholder:
		// its counts are hidden, the plate is shown raw, and the label becomes add_car.
		CarInfo carInfo = list.get(0);
		if (carInfo.wzsl == -1) {
			violationCount1.setVisibility(View.GONE);
			deductPoints1.setVisibility(View.GONE);

			layoutNssj_1.setVisibility(View.GONE);
			layoutFk_1.setVisibility(View.GONE);

			carNum1.setText(carInfo.hphm);
			carDes1.setText(carInfo.nickname);

			kfDesc1.setText(R.string.add_car);
			wfDesc1.setText("");
			wfDesc1.setBackgroundResource(R.drawable.add_press);

			carImg1.setImageResource(R.drawable.qc2);
		} else {
			layoutNssj_1.setVisibility(View.VISIBLE);
			layoutFk_1.setVisibility(View.VISIBLE);

			tvNssj_1.setText(carInfo.nsrq);

			// 根据车辆品牌获取汽车图片
			if (carInfo.clpp != null && !"".equals(carInfo.clpp)) {
				// Records the slot-1 brand in a shared static.
				Constants.clpp1 = carInfo.clpp;
				for (int i = 0; i < Constants.carBarndList.size(); i++) {
					if (Constants.carBarndList.get(i).startsWith(carInfo.clpp)) {
						String icon = "";
						String[] split = Constants.carBarndList.get(i).split(",");
						icon = split[2];
						carImg1.setImageResource(Integer.parseInt(icon));
						carImg1.setBackgroundResource(R.color.transparent);
						// Stops at the first match, so slot 1 uses the earliest matching entry.
						break;
					}
				}
			} else {
				carImg1.setImageResource(R.drawable.qc2);
			}
			violationCount1.setVisibility(View.VISIBLE);
			deductPoints1.setVisibility(View.VISIBLE);

			wfDesc1.setBackgroundResource(R.color.transparent);
			kfDesc1.setText(R.string.kou_fen);

			wfDesc1.setText(R.string.violation);

			fineAmount1.setText(String.valueOf(carInfo.fkje));
			carNum1.setText(plateCityPrefix + carInfo.hphm);
			carDes1.setText(carInfo.nickname);
			violationCount1.setText(String.valueOf(carInfo.wzsl));
			deductPoints1.setText(String.valueOf(carInfo.wfjfs));

		}
		CarInfo carInfo2 = list.get(1);
		if (carInfo2.wzsl == -1) {
			violationCount2.setVisibility(View.GONE);
			deductPoints2.setVisibility(View.GONE);

			layoutNssj_2.setVisibility(View.GONE);
			layoutFk_2.setVisibility(View.GONE);

			carNum2.setText(carInfo2.hphm);
			carDes2.setText(carInfo2.nickname);

			kfDesc2.setText(R.string.add_car);
			wfDesc2.setText("");
			wfDesc2.setBackgroundResource(R.drawable.add_press);

			carImg2.setImageResource(R.drawable.qc2);
		} else {

			layoutNssj_2.setVisibility(View.VISIBLE);
			layoutFk_2.setVisibility(View.VISIBLE);

			tvNssj_2.setText(carInfo2.nsrq);

			if (carInfo2.clpp != null && !"".equals(carInfo2.clpp)) {
				Constants.clpp2 = carInfo2.clpp;
				// This loop has no break, so the last matching entry decides the slot-2 image.
				for (int i = 0; i < Constants.carBarndList.size(); i++) {
					if (Constants.carBarndList.get(i).startsWith(carInfo2.clpp)) {
						String icon = "";
						String[] split = Constants.carBarndList.get(i).split(",");
						icon = split[2];
						carImg2.setImageResource(Integer.parseInt(icon));
						carImg2.setBackgroundResource(R.color.transparent);
					}
				}
			} else {
				carImg2.setImageResource(R.drawable.qc2);
			}
			violationCount2.setVisibility(View.VISIBLE);
			deductPoints2.setVisibility(View.VISIBLE);

			wfDesc2.setBackgroundResource(R.color.transparent);
			kfDesc2.setText(R.string.kou_fen);
			wfDesc2.setText(R.string.violation);
			carNum2.setText(plateCityPrefix + carInfo2.hphm);
			carDes2.setText(carInfo2.nickname);
			violationCount2.setText(String.valueOf(carInfo2.wzsl));
			deductPoints2.setText(String.valueOf(carInfo2.wfjfs));
			fineAmount2.setText(String.valueOf(carInfo2.fkje));

		}
	}

	/**
	 * Gson returns null for the empty default string, so a missing cache ends in the padding
	 * branch. HAS_CAR_FLAG is true only when the first stored vehicle has a plate.
	 */
	public void loadList() {
		Gson gson = new Gson();
		String json = preferences.getString("info_json", "");
		UserInfoData infoData = gson.fromJson(json, UserInfoData.class);

		if (infoData != null && infoData.result.vehList != null
				&& infoData.result.vehList.size() > 0
				&& infoData.result.vehList.get(0).hphm != null) {
			list = infoData.result.vehList;
			Constants.HAS_CAR_FLAG = true;
		} else {
			list = new ArrayList<CarInfo>();
			Constants.HAS_CAR_FLAG = false;
		}

		if (list == null) {
			list = new ArrayList<CarInfo>();
		}

		// 缺少违章数据时，wzsl、fkje、wfjfs 默认为0
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).wzsl == null) {
				list.get(i).wzsl = 0;
				list.get(i).fkje = 0;
				list.get(i).wfjfs = 0;
			}
		}

		// 如果一辆车都没有
		if (list.size() == 0) {
			CarInfo carInfo1 = new CarInfo();
			carInfo1.nickname = getString(R.string.my_car);
			carInfo1.hphm = "******";
			carInfo1.wzsl = -1;
			carInfo1.wfjfs = -1;
			list.add(carInfo1);

			CarInfo carInfo2 = new CarInfo();
			carInfo2.nickname = getString(R.string.dear_car);
			carInfo2.hphm = "******";
			carInfo2.wzsl = -1;
			carInfo2.wfjfs = -1;
			list.add(carInfo2);
		} else if (list.size() == 1) {
			list.get(0).nickname = getString(R.string.my_car);

			CarInfo carInfo2 = new CarInfo();
			carInfo2.nickname = getString(R.string.dear_car);
			carInfo2.hphm = "******";
			carInfo2.wzsl = -1;
			carInfo2.wfjfs = -1;
			list.add(carInfo2);

			carImg1.setOnClickListener(this);
		} else if (list.size() == 2) {
			// With two cars stored as [X, "my_car"], they are swapped to ["my_car", X] and saved
			// synchronously with commit(). Slot 0 is then renamed my_car in memory only, after any
			// save.
			if (list.get(1).nickname == null) {
				// 右侧车辆没有昵称时使用默认昵称
				list.get(1).nickname = getString(R.string.dear_car);
			}

			// “我的车”排在第二位时，交换两辆车的位置并保存
			if (list.get(1).nickname.equals(getString(R.string.my_car))) {
				CarInfo carInfo = new CarInfo();
				carInfo = list.get(0);
				list.set(0, list.get(1));
				list.set(1, carInfo);

				infoData.result.vehList = list;
				json = gson.toJson(infoData);

				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("info_json", json);
				editor.commit();
			}

			list.get(0).nickname = getString(R.string.my_car);

			carImg1.setOnClickListener(this);
			carImg2.setOnClickListener(this);
		} else {
			carImg1.setOnClickListener(this);
			carImg2.setOnClickListener(this);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		TCAgent.onPageStart(getActivity(), "CarInfoFragment");
		loadList();
		updateDataByList(list);

		// Masks the license number as its first 3 and last 3 characters around 12 asterisks. For
		// an 18-character number that gives 3+12+3 = 18 characters; a shorter value throws
		// StringIndexOutOfBoundsException. Without a license the views keep their layout defaults.
		String jszh = preferences.getString("jszh", "");
		if (jszh != null && !"".equals(jszh)) {
			tvJszh.setText(jszh.substring(0, 3) + "************" + jszh.substring(15, 18));
			linearLayout1.setVisibility(View.GONE);
			imgJsz.setImageResource(R.drawable.home_jsz_press);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Show/hide transactions do not call onResume, so the list is refreshed here when the
		// fragment becomes visible.
		if (!hidden) {
			loadList();
			updateDataByList(list);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		TCAgent.onPageEnd(getActivity(), "CarInfoFragment");
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		String operType = "";
		String nickname = "";
		String hpzl = "";
		String hphm = "";
		String json = "",username = "";
		UserInfoData userInfoData = null;
		switch (view.getId()) {
		// Once a license is bound, its screen receives the whole cached UserInfoData. Otherwise
		// the bind screen receives only the stored username.
		case R.id.layout_jsz:
			String jszh = preferences.getString("jszh", "");
			if (jszh != null && !"".equals(jszh)) {
				json = preferences.getString("info_json", "");
				userInfoData = userLogic.gson.fromJson(json, UserInfoData.class);
				intent = new Intent(getActivity(), MyDrivingLicenseActivity.class);
				intent.putExtra("userInfoData", userInfoData);
				startActivity(intent);
			}

			else {
				username = preferences.getString("username", "");
				intent = new Intent(getActivity(), BindDrivingLicenseActivity.class);
				intent.putExtra("username", username);
				startActivity(intent);
			}
			break;
		case R.id.layout_car_1:

			// The card's current label, not the list contents, decides whether tapping adds a car
			// or shows its violations.
			operType = kfDesc1.getText().toString();
			nickname = carDes1.getText().toString();
			hpzl = list.get(0).hpzl;
			hphm = list.get(0).hphm;
			openCarTarget(operType, nickname, hpzl, hphm);
			break;

		case R.id.image_1:
			// Editing an existing car sends carCount 3, unlike the 1 or 2 sent by the add flow,
			// with mark giving the list index.
			intent = new Intent(getActivity(), SetCarInfoActivity.class);
			CarInfo carInfo = list.get(0);
			intent.putExtra("carInfo", carInfo);
			intent.putExtra("carCount", 3);
			intent.putExtra("mark", 0);// 车辆在列表中的位置
			startActivity(intent);
			break;

		case R.id.layout_car_2:
			operType = kfDesc2.getText().toString();
			nickname = carDes2.getText().toString();
			hpzl = list.get(1).hpzl;
			hphm = list.get(1).hphm;
			openCarTarget(operType, nickname, hpzl, hphm);
			break;

		case R.id.image_2:
			intent = new Intent(getActivity(), SetCarInfoActivity.class);
			CarInfo carInfo2 = list.get(1);
			intent.putExtra("carInfo", carInfo2);
			intent.putExtra("carCount", 3);
			intent.putExtra("mark", 1);// 车辆在列表中的位置
			startActivity(intent);
			break;
		}
	}

	private void openCarTarget(String operType, String nickname, String hpzl, String hphm) {
		// Slot 1's placeholder is named my_car, so its add flow sends carCount 1, and slot 2 sends
		// 2. Request 109 is matched in onActivityResult.
		if (getString(R.string.add_car).equals(operType)) {
			Intent intent = new Intent(getActivity(), SetCarInfoActivity.class);

			// 选择添加车辆，传递汽车名称
			if (nickname.equals(getString(R.string.my_car))) {
				intent.putExtra("carCount", 1);
			} else {
				intent.putExtra("carCount", 2);
			}
			startActivityForResult(intent, 109);
			
		} 
		else {
			// Started from the activity without a result, so returning from violations triggers
			// only the onResume refresh.
			Intent intent = new Intent(getActivity(), ViolationMyInfoActivity.class);
			intent.putExtra("hpzl", hpzl);
			intent.putExtra("carNumber", plateCityPrefix + hphm);
			getActivity().startActivity(intent);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Only a successful add-car result for request 109 reloads; a cancelled one leaves the
		// cards unchanged until the next resume.
		case 109:
			if (resultCode == Activity.RESULT_OK) {
				loadList();
				updateDataByList(list);
			}
			break;
		}
	}
}
