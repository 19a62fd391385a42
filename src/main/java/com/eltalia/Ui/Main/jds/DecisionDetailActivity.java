/*
 * Displays the details of one decision from the MDetail extra and reports page views to the
 * analytics SDK. initview copies the object's fields into up to eleven labels. It sends no
 * requests, so Response is empty.
 */
package com.eltalia.Ui.Main.jds;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.umeng.analytics.MobclickAgent;

public class DecisionDetailActivity extends JsonActivity {

	private TextView clzt;
	private TextView jdsh;
	private TextView bcfr;
	private TextView jszh;
	private TextView clhp;
	private TextView wfsj;
	private TextView clsj;
	private TextView wfxw;
	private TextView wfdd;
	private TextView fkej;
	private TextView znj;

	private MDetail mDetail;
	private Intent intent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.decision_detail_layout);
		ExitUtil.getInstance().addActivity(this);
		istosy = getIntent().getBooleanExtra("istosy", false);
		intent = getIntent();
		// The MDetail extra is required, because initview reads it without a null check.
		mDetail = (MDetail) intent.getSerializableExtra("MDetail");
		initview();
	}

	private void initview() {
		setTitleText("决定书详情");
		getTvBaseRight().setVisibility(View.GONE);
		clzt = (TextView) findViewById(R.id.tv1);
		jdsh = (TextView) findViewById(R.id.tv2);
		bcfr = (TextView) findViewById(R.id.tv3);
		jszh = (TextView) findViewById(R.id.tv4);
		clhp = (TextView) findViewById(R.id.tv5);
		wfsj = (TextView) findViewById(R.id.tv6);
		clsj = (TextView) findViewById(R.id.tv7);
		wfxw = (TextView) findViewById(R.id.tv8);
		wfdd = (TextView) findViewById(R.id.tv9);
		fkej = (TextView) findViewById(R.id.tv10);
		znj = (TextView) findViewById(R.id.tv11);

		// When orderDesc is null or empty, the status label keeps its layout text.
		if (mDetail.orderDesc != null && !"".equals(mDetail.orderDesc))
			clzt.setText(mDetail.orderDesc);
		jdsh.setText(mDetail.jdsbh);
		bcfr.setText(mDetail.dsr);
		// Only numbers longer than six characters are formatted by UiUtils.drivingLicenseNo;
		// shorter or null values are shown as they are.
		if (mDetail.zjhm != null && mDetail.zjhm.length() > 6) {// 格式化驾驶证号
			jszh.setText(UiUtils.drivingLicenseNo(mDetail.zjhm));
		} else {
			jszh.setText(mDetail.zjhm);
		}
		clhp.setText(mDetail.hphm);
		wfsj.setText(mDetail.wfsj);
		clsj.setText(mDetail.clsj);
		wfxw.setText(mDetail.xingwei);
		wfdd.setText(mDetail.dizhi);
		fkej.setText(mDetail.fakuan + " ");
		znj.setText(mDetail.zhinajin + " ");

	}

	@Override
    protected void onResume() {
		super.onResume();
		// Page start and end use the same name in onResume and onPause, so the analytics SDK can
		// pair them to time the page.
		MobclickAgent.onPageStart("DecisionDetailsFromDealViewController"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
    public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DecisionDetailsFromDealViewController");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void Response(String msg, Object obj, String code, String url) {

	}

	@Override
	protected BaseFragment getFirstFragment() {
		return null;
	}

}
