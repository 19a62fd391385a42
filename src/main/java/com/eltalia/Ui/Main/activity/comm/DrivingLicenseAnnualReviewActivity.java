/*
 * Shows a single tip image whose choice depends on a message type. The type comes from the
 * `CLmsgType` extra, falling back to the value stored under the same key through `ShareUtil` when
 * the extra is absent. The value "1" picks the vehicle review picture and anything else picks the
 * licence picture. `Response` and `getFirstFragment` do nothing here.
 */
package com.eltalia.Ui.Main.activity.comm;

import android.os.Bundle;
import android.widget.ImageView;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ShareUtil;

/**
 * 年审提醒(驾驶证、行驶证)
 * 
 */
public class DrivingLicenseAnnualReviewActivity extends JsonActivity{
	
	
	private ImageView iv_tupianniansheng;//中间图片
	
	private String msgType;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driving_license_annual_review_activity);
		
		
		msgType = getIntent().getStringExtra("CLmsgType");
		setTitleText("小贴士");
		Boolean istosy = getIntent().getBooleanExtra("istosy", false);
		// Copies the `istosy` extra into the inherited field of the same name, defaulting to false
		// when the extra is missing.
		this.istosy = istosy;
		if (msgType == null) {
			msgType = ShareUtil.getString(this, "CLmsgType");
		}
		initView();
		initDate();
	}

	private void initView() {
		iv_tupianniansheng = (ImageView) findViewById(R.id.iv_tupianniansheng);
	}
	private void initDate() {

		//判断年审类型
		if ("1".equals(msgType)) {// 车辆年审

			iv_tupianniansheng.setImageDrawable(getResources().getDrawable(R.drawable.cheliangnianshengxiaotieshi));
		} else {// 驾照年审

			iv_tupianniansheng.setImageDrawable(getResources().getDrawable(R.drawable.jiashizhengnianshendaoqi));
		}
	}


	@Override
	protected void Response(String msg, Object obj, String code, String url) {

	}

	@Override
	protected BaseFragment getFirstFragment() {
		return null;
	}
}
