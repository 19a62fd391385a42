/*
 * Shows one violation passed as a serialized WeiZhangBean.SurveilList and offers weixin and QQ
 * buttons that open MyNewBaskViolationActivity with it. onCreate reads carNumber, hpzl and the
 * record from the Intent, titles the screen with the plate, hides the right title button and fills
 * the detail TextViews. onClick stores the chosen channel in preferences and forwards the same
 * data.
 */
package com.eltalia.Ui.Main.qgwzcx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.StringFormatUtil;
import com.eltalia.bean.WeiZhangBean;
import com.eltalia.lichenqi_activity.MyNewBaskViolationActivity;

/** 查询违章详情 */
public class ViolationV35QueryDetailAcitvity extends JsonActivity implements View.OnClickListener {
	/**
	 * Record to show and forward; it must be present under "vDetail", since onCreate calls its
	 * getters directly.
	 */
	private WeiZhangBean.SurveilList mVDetail;
	
	private RelativeLayout QQ,weixin;
	private String type,carNumber,hpzl;
	private Intent data,intent;
	private boolean flag;

	@Override
	protected void Response(String response, Object t, String errorCode,
			String requestURL) {
		
	}

	@Override
	protected BaseFragment getFirstFragment() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_v35_detail);
		ExitUtil.getInstance().addActivity(this);
		
		intent = getIntent();
		carNumber=intent.getStringExtra("carNumber");
		hpzl=intent.getStringExtra("hpzl");
		mVDetail = (WeiZhangBean.SurveilList) intent.getSerializableExtra("vDetail");
		weixin=(RelativeLayout) findViewById(R.id.weixin);
		weixin.setOnClickListener(this);
		QQ=(RelativeLayout) findViewById(R.id.QQ);
		QQ.setOnClickListener(this);
		setTitleText(carNumber);
		getTvBaseRight().setVisibility(View.GONE);
		// One Intent is built once and reused; each click overwrites its extras before starting
		// it.
		data=new Intent(ViolationV35QueryDetailAcitvity.this,MyNewBaskViolationActivity.class);
		
		
		// Points and fine are set as StringFormatUtil results with orange8; for example, wfjfs 3
		// gives "3 分".
		String wholeStr = mVDetail.getWfjfs()+" 分";
		StringFormatUtil spanStr = new StringFormatUtil(this,
				wholeStr, mVDetail.getWfjfs()+"", R.color.orange8).fillColor();
		wholeStr = mVDetail.getFkje()+" 元";
		StringFormatUtil spanStr1 = new StringFormatUtil(this,
				wholeStr, mVDetail.getFkje()+"", R.color.orange8).fillColor();
		wholeStr = "全市有 "+mVDetail.getXtwfrs()+" 人与你有相同遭遇";
		new StringFormatUtil(this,
				wholeStr, mVDetail.getXtwfrs()+"", R.color.orange8).fillColor();
		
		((TextView)findViewById(R.id.text_wfrq)).setText(mVDetail.getWfrq());
		((TextView)findViewById(R.id.text_wfsj)).setText(mVDetail.getWfsj());
		((TextView)findViewById(R.id.text_wfdz)).setText(mVDetail.getWfdz());
		((TextView)findViewById(R.id.text_wfxw)).setText(mVDetail.getWfxw());
		((TextView)findViewById(R.id.text_wfjfs)).setText(spanStr.getResult());
		((TextView)findViewById(R.id.text_fkje)).setText(spanStr1.getResult());
		((TextView)findViewById(R.id.text_cjjgmc)).setText(mVDetail.getCjjgmc());
	
		
	}

	@Override
	public void onClick(View v) {
		// Only weixin and QQ register this listener, so one case always runs and sets both type
		// and the ShareSdk preference.
		switch (v.getId()) {
		case R.id.weixin:
			type="weixin";
			ShareUtil.putString(ViolationV35QueryDetailAcitvity.this,"ShareSdk","weixin");
			break;
		case R.id.QQ:
			type="QQfriend";
			ShareUtil.putString(ViolationV35QueryDetailAcitvity.this,"ShareSdk","QQfriend");
			break;
		}
		// titleText is read back from the preference just written, so it carries the same channel
		// name as type.
		data.putExtra("titleText", ShareUtil.getString(ViolationV35QueryDetailAcitvity.this,"ShareSdk"));
		
		data.putExtra("type", type);
		data.putExtra("flag", false);
		data.putExtra("carNumber", carNumber);
		data.putExtra("hpzl", hpzl);
		data.putExtra("vDetail", mVDetail);
		
		startActivity(data);
	}

}
