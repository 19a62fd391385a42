/*
 * Shows one violation record passed entirely in Intent extras and sends no request of its own.
 * onCreate reads the extras in initdata, then initview fills eight TextViews, three of them with
 * StringFormatUtil text built around the points, the fine and the people count.
 */
package com.eltalia.Ui.Main.qgwzcx;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.StringFormatUtil;

public class ViolationPayDetailAcitvity extends JsonActivity{
	private Intent intent;
	private TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8;
	private String wfsj,hphm,wfdz,fkje,wfjfs,cljg,wfxw,wzrs,cjjgmc;
	StringFormatUtil spanStr;
	String wholeStr;
	
	@Override
	protected void Response(String response, Object t, String errorCode,
			String requestURL) {
		// The switch has no cases, so every reply is ignored.
		switch (requestURL) {
		
		}

	}

	@Override
	protected BaseFragment getFirstFragment() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vio_pay_detail);
		ExitUtil.getInstance().addActivity(this);
		
		// initdata must run first because initview reads the fields it sets.
		initdata();
		initview();
	}
	
	private void initdata() {
		intent=getIntent();
		wfsj=intent.getStringExtra("wfsj");
		// A plate from the Intent loses its 鄂A prefix, and without one the plate saved under the
		// "hphm" preference is used. Example: 鄂A12345 becomes 12345, and initview adds the prefix
		// back in the title.
		if (!TextUtils.isEmpty(intent.getStringExtra("hphm"))) {
			hphm=intent.getStringExtra("hphm");
			if (hphm.contains("鄂A")) {
				hphm=intent.getStringExtra("hphm").replace("鄂A", "");
			}
		} else {
			hphm=ShareUtil.getString(ViolationPayDetailAcitvity.this,"hphm");
		}
		wfdz=intent.getStringExtra("wfdz");
		fkje=intent.getStringExtra("fkje");
		wfjfs=intent.getStringExtra("wfjfs");
		cljg=intent.getStringExtra("cljg");
		wfxw=intent.getStringExtra("wfxw");
		wzrs=intent.getStringExtra("wzrs");
		cjjgmc=intent.getStringExtra("cjjgmc");
	}

	private void initview() {
		getTitleText().setText("鄂A"+hphm);
		tv1=(TextView) findViewById(R.id.text_wfsj);
		tv2=(TextView) findViewById(R.id.text_wfdz);
		tv3=(TextView) findViewById(R.id.text_wfxw);
		tv4=(TextView) findViewById(R.id.text_cjjgmc);
		tv5=(TextView) findViewById(R.id.text_clzt);
		tv6=(TextView) findViewById(R.id.text_wfjfs);
		tv7=(TextView) findViewById(R.id.text_fkje);
		tv8=(TextView) findViewById(R.id.text_wfrs);
		
		tv1.setText(wfsj);
		tv2.setText(wfdz);
		tv3.setText(wfxw);
		tv4.setText(cjjgmc);
		tv5.setText(cljg);
		
		// An absent extra is concatenated as the text null, so wfjfs missing gives "null 分".
		wholeStr = wfjfs+" 分";
		spanStr = new StringFormatUtil(this,
				wholeStr, wfjfs+"", R.color.orange8).fillColor();
		tv6.setText(spanStr.getResult());
		
		wholeStr = fkje+" 元";
		spanStr = new StringFormatUtil(this,
				wholeStr, fkje+"", R.color.orange8).fillColor();
		tv7.setText(spanStr.getResult());
		
		wholeStr = "全市有 "+wzrs+" 人与你有相同遭遇";
		spanStr = new StringFormatUtil(this,
				wholeStr, wzrs+"", R.color.orange8).fillColor();
		tv8.setText(spanStr.getResult());
	}
	
}
