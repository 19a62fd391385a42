/*
 * Lets the user edit a bound vehicle's brand series, insurance end date and default flag, then
 * posts the result to the server. onCreate fills the screen from intent extras and requests an
 * advert list; the plate type, plate number and identification number are display-only, and their
 * rows only show a toast. Choosing a series goes through SelectCarSeriesActivity and
 * onActivityResult, which fill cxId, ppId, ppxls and the brand image's tag. PostList later merges
 * these over the original extras into a Car. Response handles both server replies, and the TIJIAO
 * flag plus the loading dialog allow only one update request from the button at a time.
 */
package com.eltalia.Ui.Main.activity.main;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.Main.SelectCarSeriesActivity;
import com.eltalia.Ui.Main.activity.me.AdView;
import com.eltalia.Ui.Main.addcar.Bandcar;
import com.eltalia.ui.common.CustomDialog;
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
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/*
 * 编辑车辆信息
 */
public class EditVehicleInformationActivity extends JsonActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


	private TextView tv_add_car_type;
	private TextView et_add_car_number;
	private TextView et_wzcx_identification_number;
	private RelativeLayout ll_add_car_pinpai;
	private LinearLayout ll_add_car_notify;
	private ImageView img_car_info_brand;

	private TextView tvBrand;
	private TextView tv_series; // 车系
	private TextView tvAddCarNotify;
	private Button btn_add_car_commit; // 保存按钮
	private ImageView iv_chexing;
	private ImageView iv_add_car_ask;
	private LinearLayout ll_add_car_type;
	private RelativeLayout rl_add_car_number;
	private RelativeLayout rl_shibaidaihao;

	private TextView car_num_text_star;
	private TextView car_num_text_star1;
	private TextView car_num_text_star2;

	/**
	 * Display name of the plate type; hpzl holds the value that is actually sent.
	 */
	private String hpzlcn;
	private String hphm;
	private String clsbdh;
	private String bxzzrq;

	/**
	 * cxId and ppId stay null until a series is picked in onActivityResult. cxid and ppid hold the
	 * values from the intent, and PostList overwrites them with cxId and ppId when those are set.
	 */
	private String cxId; // 车系ID
	private String ppId; // 品牌ID
	private String cxid;
	private String ppid;
	private String ppxl;		
	private String hpzl;
	
	/**
	 * Series name from the picker; PostList sends it instead of ppxl when it is non-empty.
	 */
	private String ppxls;

	private String cxicon;
	private String ppicon;

	private String clpp; // 车辆品牌

	private String userid;

	private CustomDialog dialog;

	/**
	 * Request body reused on every submit. Its isDefault is written only from onCheckedChanged.
	 */
	private Car car;
	private AdView adview;

	private ImageView imgCarInfoBrand;
	
	private SimpleDateFormat df;
	private CheckBox set_cyqhftx;
	
	private int value;
	
	private String isDefault;//获取车辆默认状态
	
	// 当前的时间
	Calendar cal = Calendar.getInstance();
	/**
	 * True while an update request is outstanding. It is set in onClick before PostList and
	 * cleared in both update branches of Response.
	 */
	private boolean TIJIAO = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_vehicle_information);
		ExitUtil.getInstance().addActivity(this);
		setTitleText("编辑车辆信息");
		car = new Car();
		
		ppicon = getIntent().getStringExtra("ppicon");		
		clpp = getIntent().getStringExtra("clpp");//品牌
		hphm = getIntent().getStringExtra("hphm");//号牌
		hpzlcn = getIntent().getStringExtra("hpzlcn");//号牌种类
		clsbdh = getIntent().getStringExtra("clsbdh");//识别代号
		bxzzrq = getIntent().getStringExtra("bxzzrq");//保险终止日期
		hpzl = getIntent().getStringExtra("hpzl"); 
		cxid = getIntent().getStringExtra("cxid");//车系ID
		ppid = getIntent().getStringExtra("ppid");//品牌ID
		ppxl = getIntent().getStringExtra("ppxl");//品牌型号
		isDefault=getIntent().getStringExtra("isDefault");//默认状态0或者1
		
				
		userid = ShareUtil.getString(this, "userid");
		
		
		tv_add_car_type = (TextView) findViewById(R.id.tv_add_car_type);
		et_add_car_number = (TextView) findViewById(R.id.et_add_car_number);			
		et_wzcx_identification_number = (TextView) findViewById(R.id.et_wzcx_identification_number);		
		ll_add_car_pinpai = (RelativeLayout) findViewById(R.id.ll_add_car_pinpai);
		ll_add_car_notify = (LinearLayout) findViewById(R.id.ll_add_car_notify);		
		// imgCarInfoBrand and img_car_info_brand look up the same view id, so the icon loaded from
		// ppicon and the tag set after a series pick end up on one view.
		imgCarInfoBrand = (ImageView) findViewById(R.id.img_car_info_brand);
		tvBrand = (TextView) findViewById(R.id.tv_tip_brand);
		tv_series = (TextView) findViewById(R.id.tv_series);
		img_car_info_brand = (ImageView) findViewById(R.id.img_car_info_brand);
		tvAddCarNotify = (TextView) findViewById(R.id.tv_add_car_notify);
		btn_add_car_commit = (Button) findViewById(R.id.btn_add_car_commit);		
		ll_add_car_type = (LinearLayout) findViewById(R.id.ll_add_car_type);
		rl_add_car_number = (RelativeLayout) findViewById(R.id.rl_add_car_number);
		rl_shibaidaihao = (RelativeLayout) findViewById(R.id.rl_shibaidaihao);
		
		adview = (AdView) findViewById(R.id.adview);
		
		car_num_text_star = (TextView) findViewById(R.id.car_num_text_star);
		car_num_text_star1 = (TextView) findViewById(R.id.car_num_text_star1);
		car_num_text_star2 = (TextView) findViewById(R.id.car_num_text_star2);
		iv_chexing = (ImageView) findViewById(R.id.iv_chexing);
		iv_add_car_ask = (ImageView) findViewById(R.id.iv_add_car_ask);
		 set_cyqhftx = (CheckBox)
				 findViewById(R.id.set_cyqhftx);

		// *****************设置监听器*******************//
		car_num_text_star.setVisibility(View.INVISIBLE);
		car_num_text_star1.setVisibility(View.INVISIBLE);
		car_num_text_star2.setVisibility(View.INVISIBLE);
		iv_chexing.setVisibility(View.INVISIBLE);
		iv_add_car_ask.setVisibility(View.INVISIBLE);

		ll_add_car_pinpai.setOnClickListener(this);
		ll_add_car_notify.setOnClickListener(this);
		btn_add_car_commit.setOnClickListener(this);		
		ll_add_car_type.setOnClickListener(this);
		rl_add_car_number.setOnClickListener(this);
		rl_shibaidaihao.setOnClickListener(this);
		set_cyqhftx.setOnCheckedChangeListener(this);
		//*****************显示数据*******************//
		
		if (hpzlcn!=null&&!hpzlcn.isEmpty()) {
			// Null or empty extras are shown as empty text.
			tv_add_car_type.setText(hpzlcn);
		}else {
			tv_add_car_type.setText("");
		}
		
		if (hphm!=null&&!hphm.isEmpty()) {
			et_add_car_number.setText(hphm);
		}else {
			et_add_car_number.setText("");
		}
		
		
		if (clsbdh!=null&&!clsbdh.isEmpty()) {
			et_wzcx_identification_number.setText(clsbdh);
		}else {
			et_wzcx_identification_number.setText("");
		}
		
		// tvBrand is hidden in both branches; only the series text depends on ppxl.
		if (ppxl!=null&&!ppxl.isEmpty()) {
			tv_series.setText(ppxl);
			tvBrand.setVisibility(View.GONE);
		}else {
			tvBrand.setVisibility(View.GONE);
		}
		
		
		if (ppicon!=null&&!ppicon.isEmpty()) {
			// The stored icon name is appended to a fixed image base URL.
			Picasso.with(EditVehicleInformationActivity.this)
					.load("http://images.example:8888/" + ppicon)
					.into(img_car_info_brand);
		}
		
		if (bxzzrq!=null&&!bxzzrq.isEmpty()) {
			
			tvAddCarNotify.setText(bxzzrq);
		}
		//判断实现开关
		if (isDefault!=null&&!isDefault.isEmpty()) {
			// The checked-change listener is already attached above, so setChecked fires
			// onCheckedChanged whenever it changes the box's state, copying 1 or 0 into
			// car.isDefault. When the box already matches, car.isDefault is not written here.
			try {
				if ("1".equals(isDefault)) {
					set_cyqhftx.setChecked(true);//修改成开
				}else {
					set_cyqhftx.setChecked(false);//修改成关
					
				}
			} catch (Exception e) {
				set_cyqhftx.setChecked(false);
			}
		}
		
		
		
	
		initDate();

	}

	// 加载车辆管理广告
	private void initDate() {
		// Asks the server for the advert list for position WZCX_GG; the reply arrives in Response
		// under the same URL.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ggwz", "WZCX_GG");
		getJsonUtil().PostJson(this,
				"/wzcx/app/cxwzgg.shtml", map);

	}

	@Override
	protected void Response(String msg, Object obj, String code, String url) {
		// Response dispatches on the request URL, and code "1" means success for both requests.
		switch (url) {
		case "/wzcx/app/updateVehicle.shtml":
			if (code.equals("1")) {
				// Both branches cancel the dialog and clear TIJIAO, so the user can submit again
				// after a failure.
				dialog.cancel();
				TIJIAO = false;
				UiUtils.getSingleToast(
						EditVehicleInformationActivity.this,
						"修改车辆信息成功");
				// On success, a string event is posted on EventBus before finish, so any
				// subscriber to that string can refresh its car list.
				EventBus.getDefault().post("刷新MyCarKu");			
				finish();
			} else {
				dialog.cancel();
				TIJIAO = false;
				UiUtils.getSingleToast(
						EditVehicleInformationActivity.this,
						"修改车辆信息失败");
			}
			break;
		case "/wzcx/app/cxwzgg.shtml":
			if (code.equals("1")) {
				// obj is cast to a list of maps. An empty list hides the advert view, while a
				// non-empty or null list shows it.
				ArrayList<HashMap<String, Object>> mList = (ArrayList<HashMap<String, Object>>) obj;
				adview.setAdList(mList, adview);
				if (mList != null && mList.size() == 0) {
					adview.setVisibility(View.GONE);
				} else {
					adview.setVisibility(View.VISIBLE);
				}

			} else {
				UiUtils.getSingleToast(EditVehicleInformationActivity.this, msg);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected BaseFragment getFirstFragment() {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_add_car_type:
			// These three rows cannot be edited here; tapping them only shows a toast.
			UiUtils.getSingleToast(this, "亲，已绑定车牌号，暂不能修改");
			break;
		case R.id.rl_add_car_number:
			UiUtils.getSingleToast(this, "亲，已绑定车牌号，暂不能修改");
			break;
		case R.id.ll_add_car_pinpai: {
			Intent intent = new Intent(this, SelectCarSeriesActivity.class);
			// Request code 109 is matched in onActivityResult.
			startActivityForResult(intent, 109);
			break;
		}
		case R.id.ll_add_car_notify:
			setTime();
			break;
		case R.id.btn_add_car_commit:// 提交保存车辆信息		
			// A second tap while a request is outstanding only shows a toast, so a new update is
			// not sent.
			if (TIJIAO) {
				UiUtils.getSingleToast(this, "数据提交中...");
			} else {
				dialog = new CustomDialog(this, true);
				dialog.setText(getString(R.string.jiazai)).show();
				TIJIAO = true;

				PostList();
			}
			break;
		case R.id.rl_shibaidaihao:
			UiUtils.getSingleToast(this, "亲，已绑定车牌号，暂不能修改");
			break;
		default:
			break;
		}
	}

	private void PostList() {
		// 仅在重新选择过品牌后才覆盖原品牌
		if (imgCarInfoBrand.getTag() != null) {
			// The brand-name tag is set only by onActivityResult, so the original clpp is kept
			// unless the user picked a new series.
			clpp = (String) imgCarInfoBrand.getTag();
		}

		if (cxId != null) {
			cxid = cxId;
		}
		if (ppId != null) {
			ppid = ppId;
		}
		car.userid = userid;
		// The insurance date is read from the text view, which holds either the original bxzzrq or
		// the date picked in setTime.
		car.bxzzrq = tvAddCarNotify.getText().toString().trim();
		car.ppid = ppid;		
		car.clpp = clpp;
		// hphm and hpzl go out unchanged from the intent, since this screen cannot edit them.
		car.hphm = hphm;	
		car.hpzl = hpzl;
		car.cxid = cxid;
		if (ppxls!=null&&!ppxls.isEmpty()) {
			car.ppxl = ppxls;
		}else {
			car.ppxl = ppxl;
		}

		// The reply comes back through Response under the same URL.
		getJsonUtil().PostJson(this,
				"/wzcx/app/updateVehicle.shtml", car);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// 判断是哪个Activity的结果
		switch (requestCode) {
		case 109: // 选择车系返回
			if (resultCode == RESULT_OK) {
				// 把返回结果显示在界面上
				tvBrand.setVisibility(View.GONE);
				// data is read only when resultCode is RESULT_OK; the picker returns a Bandcar
				// under "CarBrand".
				Bandcar bandcar = (Bandcar) data.getSerializableExtra("CarBrand");
				ppId = bandcar.ppId;
				cxId = bandcar.cxId;
				cxicon = bandcar.cxIcon ;
				ppxls=bandcar.cxName;

				Picasso.with(EditVehicleInformationActivity.this)
						.load("http://images.example:8888/" + bandcar.cxIcon)
						.into(imgCarInfoBrand);
				// The brand name is stored in the image's tag for PostList to use as clpp.
				imgCarInfoBrand.setTag(bandcar.ppName);

				Alog.e("cxName", bandcar.cxName);
				tv_series.setTag(bandcar.cxName);
				
				tv_series.setText(bandcar.cxName);
			}
			break;
		default:
			break;
		}

	}

	// 显示DatePickerDialog组件 保存车辆信息页面
	public void setTime() {
		// 获取当前选择的日期
		int year = cal.get(Calendar.YEAR);
		// cal starts at the current time and keeps the last picked date, so the dialog reopens on
		// that date.
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DATE);

		// 创建一个DatePickerDialog对话框实例，并将它显示出来
		DatePickerDialog datePickerDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// 将页面TextView的显示更新為最新時間
						cal.set(Calendar.YEAR, year);
						// monthOfYear is zero-based, as Calendar.MONTH expects, so picking March
						// stores 2 and updateDate prints 03.
						cal.set(Calendar.MONTH, monthOfYear);
						cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						// 更新页面TextView的显示
						updateDate();
					}
				}, /* 设置DatePickerDialog初始日期 */year, month, day);
		// 将該datePickerDialog对话框显示出来
		datePickerDialog.show();
	}

	/**
	 * 更新时间
	 */
	private void updateDate() {

		// Writes the date as yyyy-MM-dd into the same view that PostList reads for bxzzrq.
		df = new SimpleDateFormat("yyyy-MM-dd");
		tvAddCarNotify.setText(df.format(cal.getTime()));
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}

	//触发默认状态事件
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// A checked box maps to 1 and an unchecked one to 0, matching the "1" check on the
		// isDefault extra in onCreate.
		if (isChecked) {
			value = 1;
		} else {
			value = 0;
		}
		switch (buttonView.getId()) {
		case R.id.set_cyqhftx:
			car.isDefault = value + "";
			break;

		default:
			break;
		}	
	}

}
