/*
 * Lets the user bind a vehicle: it collects a vehicle type, plate suffix, identification code,
 * brand and series, and a chosen date, checks them and posts them to the bind endpoint, and it
 * also requests an ad list when opened. onCreate builds the parameter map, wires the views in
 * initView, then fires the ad request; every server reply comes back through Response, which
 * dispatches on the request path. The type dialog writes both the label text and its tag, and a
 * shared text watcher reads that label to set the plate field's maximum length and hint. paramMap
 * is shared state: the checkbox handler and submitCar both write into it before the bind request
 * is posted.
 */
package com.eltalia.Ui.Main;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltalia.R;
import com.eltalia.Ui.Main.activity.me.AdView;
import com.eltalia.Ui.Main.activity.me.AllCapTransformationMethod;
import com.eltalia.Ui.Main.addcar.Bandcar;
import com.eltalia.Ui.community.veiw.CustomeDialog;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：添加车辆
 */
public class AddCarActivity extends JsonActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
	/**
	 * Bind request path; submitCar posts to it and Response matches on it, so one constant keeps
	 * the two in step.
	 */
	private static final String TJCL = "/wzcx/app/bindVehicle.shtml";
	private TextView tvaddCarTypeText,tvBrand;
	private Button addCarBut;
	private EditText carNum;
	private EditText clsbdmET;
	private ImageView imgCarInfoBrand;
	private CustomeDialog car_type_dialog;
	/**
	 * Already-bound vehicles parsed from the "ckLists" preference; Gson returns null when the
	 * stored string is empty, so readers must null-check.
	 */
	private List<HashMap<String,Object>> datalist;
	private CheckBox set_cyqhftx;
	private String ppId;//品牌ID
	private String cxId;//车系ID
	private String cxicon;//车系图标
	private TextView tvAddCarNotify,tv_series,default_car_num;
	/**
	 * Request parameters for the bind call; an isDefault entry written by the checkbox stays in
	 * the map until submitCar adds the remaining fields.
	 */
	private Map<String, Object> paramMap;
	private AdView adview;
	/**
	 * Date shown in the picker; it starts at the current time and keeps each picked date, so
	 * reopening the picker starts from the last choice.
	 */
	Calendar cal = Calendar.getInstance();
	SimpleDateFormat df = null;
	private CustomeDialog mLicenseDialog;
	private int value = 0;

	/**
	 * Attached to both the plate field and the type label, so editing either one reapplies the
	 * length limit and hint for the current type.
	 */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Chooses by the label's text, not its tag; any label other than the three named types
			// falls to the five-character branch.
			if ("教练汽车".equals(tvaddCarTypeText.getText().toString().trim())) {
				DataMaximum(4);
				// The prefix label becomes visible on the plate field's first focus; after that
				// the hint is cleared because the prefix is already shown.
				if (default_car_num.getVisibility() == View.VISIBLE){
					carNum.setHint("");
				}else {
					carNum.setHint("请输入鄂A后四位");
				}
			} else if ("小型新能源汽车".equals(tvaddCarTypeText.getText().toString().trim())){
				DataMaximum(6);
				if (default_car_num.getVisibility() == View.VISIBLE){
					carNum.setHint("");
				}else {
					carNum.setHint("请输入鄂A后六位");
				}

			}else if ("大型新能源汽车".equals(tvaddCarTypeText.getText().toString().trim())){
				DataMaximum(6);
				if (default_car_num.getVisibility() == View.VISIBLE){
					carNum.setHint("");
				}else {
					carNum.setHint("请输入鄂A后六位");
				}

			}else{
				DataMaximum(5);
				if (default_car_num.getVisibility() == View.VISIBLE){
					carNum.setHint("");
				}else {
					carNum.setHint("请输入鄂A后五位");
				}

			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}
	};	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_car);

		ExitUtil.getInstance().addActivity(this);
		// Created before initView so the checkbox listener registered there always has a map to
		// write into.
		paramMap = new HashMap<String,Object>();
		initView();
		initDate();
	}

	/**
	 * Ad request; the reply arrives in Response under the same path.
	 */
	private void initDate() {
		Map<String,Object> map= new HashMap<String, Object>();
		 map.put("ggwz","WZCX_GG");
		 getJsonUtil().PostJson(this,"/wzcx/app/cxwzgg.shtml",map);
	 }

	private void initView() {
		SharedPreferences sp = getSharedPreferences("config",MODE_PRIVATE);
		String data= sp.getString("ckLists", "");
		Alog.e("车辆信息","存储数据"+data);
		Gson gson = new Gson();
		// Parsed once when the screen opens; submitCar uses this snapshot for its duplicate check.
		datalist= gson.fromJson(data, new TypeToken<List<HashMap<String, Object>>>(){}.getType());

		tvaddCarTypeText = (TextView) findViewById(R.id.tv_add_car_type);
		findViewById(R.id.ll_add_car_type).setOnClickListener(this);
		findViewById(R.id.ll_add_car_pinpai).setOnClickListener(this);
		findViewById(R.id.ll_add_car_notify).setOnClickListener(this);
		findViewById(R.id.iv_add_car_ask).setOnClickListener(this);
		findViewById(R.id.btn_add_car_commit).setOnClickListener(this);
		tvBrand = (TextView) findViewById(R.id.tv_tip_brand);
		addCarBut = (Button) findViewById(R.id.btn_add_car_commit);
		tvAddCarNotify = (TextView) findViewById(R.id.tv_add_car_notify);
		tv_series = (TextView) findViewById(R.id.tv_series);//车系
		carNum= (EditText) findViewById(R.id.et_add_car_number);
		clsbdmET = (EditText) findViewById(R.id.et_wzcx_identification_number);
		default_car_num = (TextView) findViewById(R.id.default_car_num);
        carNum.addTextChangedListener(watcher);

		 imgCarInfoBrand = (ImageView) findViewById(R.id.img_car_info_brand);

		set_cyqhftx = (CheckBox) findViewById(R.id.set_cyqhftx);

		getTitleText().setText("添加我的车辆");
		setRightVisibity(false);
		// submitCar uppercases the plate and code itself before sending, whatever this
		// transformation shows on screen.
		clsbdmET.setTransformationMethod(new AllCapTransformationMethod());
		tvaddCarTypeText.addTextChangedListener(watcher);
		carNum.setTransformationMethod(new AllCapTransformationMethod());
		adview = (AdView) findViewById(R.id.adview);
		// The first focus shows the prefix label; losing focus only logs, so the label stays
		// visible from then on.
		carNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					default_car_num.setVisibility(View.VISIBLE);
					default_car_num.setText("鄂A");
					carNum.setHint("");
					Alog.e("mETCarNumebr","获取焦点");
				}else {
					Alog.e("mETCarNumebr","失去焦点");
				}
			}
		});
		set_cyqhftx.setOnCheckedChangeListener(this);
	}

	@Override
	protected void Response(String msg, Object obj, String code, String url) {
		// Both case labels are compile-time constant strings, which a switch on a String requires.
		switch (url){
			case TJCL:
				// On success the screen shows a toast, posts a refresh event on EventBus,
				// finishes, and sets the isHomeRefresh flag.
				if (code.equals("1")) {
					UiUtils.getSingleToast(AddCarActivity.this,"绑定成功");
					EventBus.getDefault().post("刷新MyCarKu");
					finish();
					ShareUtil.putBoolean(getApplicationContext(), "isHomeRefresh", true);
				}else{
					UiUtils.getSingleToast(AddCarActivity.this, msg);
				}
				break;
			case "/wzcx/app/cxwzgg.shtml" :
				if (code.equals("1")){
					// Assumes the payload for this path is a list of maps.
					ArrayList<HashMap<String,Object>>mList= (ArrayList<HashMap<String, Object>>) obj;
					adview.setAdList(mList, adview);
					// The ad view is hidden only for a non-null empty list; a null list leaves it
					// visible.
					if (mList != null && mList.size() == 0 ){
						adview.setVisibility(View.GONE);
					}else{
						adview.setVisibility(View.VISIBLE);
					}
				}else {
					UiUtils.getSingleToast(AddCarActivity.this, msg);
				}
				break;
		}
	}

	@Override
	protected BaseFragment getFirstFragment() {
		return null;
	}

	@Override
	public void onClick(View v) {
		// Handles both the screen's own views and the views inside the two dialogs, since both
		// dialogs register this activity as their listener.
		switch (v.getId()) {
		case R.id.ll_add_car_type:// 选择车辆类型
			showCarTypeDialog();
			break;
		case R.id.iv_add_car_ask:// 查看证件
			showDrivingLicenseDialog();
			break;
		case R.id.ll_add_car_pinpai://选择品牌
			Intent intent = new Intent(this,SelectCarSeriesActivity.class);
			startActivityForResult(intent,108);
			break;
		case R.id.ll_add_car_notify://设置保险到期时间
			setTime();
			break;
		case R.id.btn_add_car_commit: // 提交车辆信息
			submitCar();
			break;
		// Each type choice sets the plate limit, clears the plate so older, longer text does not
		// remain, and stores the label text and the tag that submitCar sends as hpzl; setting the
		// text also triggers the watcher.
		case R.id.tv_wzcx_small_car:// 小型汽车
			car_type_dialog.dismiss();
			DataMaximum(5);
			carNum.setText("");
			tvaddCarTypeText.setText("小型汽车");
			tvaddCarTypeText.setTag("02");
			break;
		case R.id.tv_wzcx_big_car:// 大型汽车
			car_type_dialog.dismiss();
			DataMaximum(5);
			carNum.setText("");
			tvaddCarTypeText.setText("大型汽车");
			tvaddCarTypeText.setTag("01");
			break;
		case R.id.tv_wzcx_coach_car:// 教练汽车
			car_type_dialog.dismiss();
			DataMaximum(4);
			carNum.setText("");
			tvaddCarTypeText.setText("教练汽车");
			tvaddCarTypeText.setTag("16");
			break;
		case R.id.tv_wzcx_xiaonengyuan_car:// 小型新能源汽车
			car_type_dialog.dismiss();
			DataMaximum(6);
			carNum.setText("");
			tvaddCarTypeText.setText("小型新能源汽车");
			tvaddCarTypeText.setTag("52");
			break;
		case R.id.tv_wzcx_danengyuan_car:// 大型新能源汽车
			car_type_dialog.dismiss();
			DataMaximum(6);
			carNum.setText("");
			tvaddCarTypeText.setText("大型新能源汽车");
			tvaddCarTypeText.setTag("51");
			break;
		case R.id.tv_wzcx_cancle:// 取消
			car_type_dialog.dismiss();
			break;
		case R.id.tv_wzcx_know://知道了
			mLicenseDialog.dismiss();
			break;
		default:
			break;
		}
	}
	// 限制车牌号输入框的最大长度
	public void  DataMaximum(int num){
		// Replaces every filter on the field, so only this length limit applies; input past num
		// characters is cut off by LengthFilter.
		InputFilter[] filters = {new InputFilter.LengthFilter(num)};
		carNum.setFilters(filters);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode){
			case 108:
				if(resultCode==RESULT_OK){
					tvBrand.setVisibility(View.GONE);
					// The series picker returns a Bandcar; its brand name goes into the image tag
					// and its series name into tv_series, and submitCar reads both from there.
					Bandcar brand = (Bandcar) data.getSerializableExtra("CarBrand");
					ppId = brand.ppId;
					cxId = brand.cxId;
					cxicon = brand.cxIcon;
					// Picasso loads the series icon over the network into the brand image.
					Picasso.with(this).load("http://img.example:8888/"+brand.cxIcon).into(imgCarInfoBrand);//用Picasso从网络加载车系图标
					imgCarInfoBrand.setTag(brand.ppName);//设置品牌
					tv_series.setTag(brand.cxName);//设置车系名称
					tv_series.setText(brand.cxName);
				}
				break;
		}
	}

	/**
	 * 展示选择证件弹出框
	 */
	private void showDrivingLicenseDialog() {
		// A new dialog is built on each call; the field keeps the latest one so the tv_wzcx_know
		// click can dismiss it.
		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.dialog_driving_license, null);
		dialogView.findViewById(R.id.tv_wzcx_know).setOnClickListener(this);
		mLicenseDialog = new CustomeDialog(this, R.style.customDialog, dialogView);
		mLicenseDialog.show();
	}

	/**
	 * 展示选择车辆类型弹出框
	 */
	private void showCarTypeDialog() {
		// The field keeps this dialog so each type choice in onClick can dismiss it.
		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.dialog_car_type, null);
		// 设置dialog内容
		dialogView.findViewById(R.id.tv_wzcx_small_car).setOnClickListener(this);
		dialogView.findViewById(R.id.tv_wzcx_big_car).setOnClickListener(this);
		dialogView.findViewById(R.id.tv_wzcx_coach_car).setOnClickListener(this);
		dialogView.findViewById(R.id.tv_wzcx_cancle).setOnClickListener(this);
		dialogView.findViewById(R.id.tv_wzcx_xiaonengyuan_car).setOnClickListener(this);//小型新能源
		dialogView.findViewById(R.id.tv_wzcx_danengyuan_car).setOnClickListener(this);//大型新能源
		car_type_dialog = new CustomeDialog(this, R.style.customDialog, dialogView);
		car_type_dialog.show();

	}
	public void setTime(){
		// Opens the picker at the date held in cal.
		int year=cal.get(Calendar.YEAR);
		int month=cal.get(Calendar.MONTH);
		int day=cal.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog dialog=new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
								  int dayOfMonth) {
				// Calendar and the picker both count months from zero, so monthOfYear is stored
				// unchanged.
				cal.set(Calendar.YEAR, year);
				cal.set(Calendar.MONTH, monthOfYear);
				cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				updateDate();
			}
		}, year, month, day);
		dialog.show();
	}
	private void updateDate() {
		// Shows the date as a four-digit year, two-digit month and two-digit day joined by
		// hyphens.
		df = new SimpleDateFormat("yyyy-MM-dd");
		tvAddCarNotify.setText(df.format(cal.getTime()));
	}

	/**
	 * 绑定车辆信息提交接口
	 */
	private void submitCar() {
		String userid = ShareUtil.getString(AddCarActivity.this, "userid");
		// The tag is set only by a type choice in the dialog, so it is null until the user picks a
		// type.
		String hpzl = (String) tvaddCarTypeText.getTag();
		String hphm = carNum.getText().toString();
		String tvaddCarTypeTexts = tvaddCarTypeText.getText().toString().trim();
		String clsbdh = clsbdmET.getText().toString();

		// Checks run in order: empty plate, empty code, plate length for the type, then code
		// length; the first failure shows a toast and stops.
		if (hphm.isEmpty()) {
			UiUtils.getSingleToast(AddCarActivity.this,"请输入车牌号");
			return;
		}
		if (clsbdh.isEmpty()){
			UiUtils.getSingleToast(AddCarActivity.this,"车辆识别代码填写有误");
			return;
		}
		// Example: for 教练汽车 the input "1234" has length 4, passes, and becomes "鄂A1234"; each of
		// the four branches adds the same prefix.
		if ("教练汽车".equals(tvaddCarTypeTexts)) {
			//教练汽车后4位
			if (hphm.length() != 4){
				UiUtils.getSingleToast(AddCarActivity.this,"教练汽车请输入鄂A后四位");
				return;
			}
			hphm="鄂A"+hphm;

		}else if("小型新能源汽车".equals(tvaddCarTypeTexts)){
			//小型新能源车后6位
			if (hphm.length() !=6) {
				UiUtils.getSingleToast(AddCarActivity.this,"请输入鄂A后六位");
				return;
			}
			hphm="鄂A"+hphm;

		}else if ("大型新能源汽车".equals(tvaddCarTypeTexts)){
			//大型新能源车6位
			if(hphm.length()!=6)
			{
				UiUtils.getSingleToast(AddCarActivity.this,"请输入鄂A后六位");
				return;
			}
			hphm="鄂A"+hphm;
		}else {
			//大型，小型汽车后5位
			if (hphm.length() != 5){
				UiUtils.getSingleToast(AddCarActivity.this,"请输入鄂A后五位");
				return;
			}
			hphm="鄂A"+hphm;
		}
		// The identification code must be exactly five characters.
		if (clsbdh.length() != 5){
			UiUtils.getSingleToast(AddCarActivity.this,"车辆识别代码填写有误");
			return;
		}

		// Brand and series come from the values onActivityResult stored, and the date is whatever
		// text the notify field shows.
		String clpp = (String) imgCarInfoBrand.getTag();//品牌
		String ppxl = (String) tv_series.getText();//车系
		String bxzzrq = (String) tvAddCarNotify.getText();
		String cxid = cxId;
		String ppid = ppId;

		// Builds "鄂A" plus each stored hphm and compares it with the uppercased plate; a match
		// blocks a second bind.
		if (datalist!=null&&datalist.size()>0){
			for (HashMap<String,Object> mHashMap:datalist){
				String celaing="鄂A"+mHashMap.get("hphm");
				if (celaing.equals(hphm.toUpperCase())){
					UiUtils.getSingleToast(AddCarActivity.this,"该车已绑定，请勿重复操作");
					return;
				}

			}
		}


		// The remaining fields go into the shared map, then the request is posted; its reply is
		// handled by Response under TJCL.
		paramMap.put("userid", userid);
		paramMap.put("hpzl", hpzl);
		paramMap.put("hphm", hphm.toUpperCase());
		paramMap.put("clsbdh", clsbdh.toUpperCase());
		paramMap.put("clpp",clpp);
		paramMap.put("ppxl",ppxl);
		paramMap.put("bxzzrq",bxzzrq);
		paramMap.put("cxid",cxid);
		paramMap.put("ppid",ppid);
		getJsonUtil().PostJson(AddCarActivity.this,TJCL,paramMap);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
  }
	int i=0;
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// value mirrors the checkbox state as 1 or 0, and only set_cyqhftx copies it into paramMap
		// as a string.
		if (isChecked) {
			value=1;

		}else {
			value=0;
		}
		switch (buttonView.getId()) {
			case R.id.set_cyqhftx:
				paramMap.put("isDefault",""+value);
				break;
			
			default:
				break;
		}
	}

}
