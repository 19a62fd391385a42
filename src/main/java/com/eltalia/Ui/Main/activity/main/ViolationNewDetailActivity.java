/*
 * Shows the details of one record passed in through the intent. The title comes from the carNumber
 * extra and the fields come from a serialized VDetail. Three of the numeric fields are each given
 * to StringFormatUtil as a whole display string, the part of it that is the number, and
 * R.color.orange8, and the TextView shows getResult(). All other fields are copied straight into
 * their TextViews.
 */
package com.eltalia.Ui.Main.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.StringFormatUtil;
import com.eltalia.logic.VDetail;

public class ViolationNewDetailActivity extends JsonActivity{
	private String carNumber;
	private VDetail mVDetail;
	@Override
	protected void Response(String interfaceUrlTag, Object result,String method, String message) {}
	@Override
	protected BaseFragment getFirstFragment() {return null;}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_detail);
		ExitUtil.getInstance().addActivity(this);
		Intent intent = getIntent();
		init(intent);
	}
	private void init(Intent intent) {
		carNumber = intent.getStringExtra("carNumber");
		tvBasetitleTitle.setText(carNumber);
		// The caller must put a VDetail under "vDetail", because every line below reads from it.
		mVDetail = (VDetail) intent.getSerializableExtra("vDetail");
		// The dzjcxh row is hidden when that value is null or empty.
		if(mVDetail.dzjcxh==null||mVDetail.dzjcxh.length()==0)
			findViewById(R.id.dzjcxh_layout).setVisibility(View.GONE);
		String wholeStr,keyStr;
		// Example: with wfjfs equal to 3, wholeStr is "3 分" and keyStr is "3". The other two
		// values are built the same way.
		wholeStr = "" + mVDetail.wfjfs + " 分";
		keyStr = "" + mVDetail.wfjfs;
		StringFormatUtil strUtil1 = new StringFormatUtil(this, wholeStr,keyStr, R.color.orange8).fillColor();
		
		wholeStr = "" + mVDetail.fkje2 + " 元";
		keyStr = "" + mVDetail.fkje2;
		StringFormatUtil strUtil2 = new StringFormatUtil(this, wholeStr,keyStr, R.color.orange8).fillColor();
		
		wholeStr = "全市有 "+mVDetail.xtwfrs+" 人与你有相同遭遇";
		keyStr = "" + mVDetail.xtwfrs;
		StringFormatUtil strUtil3 = new StringFormatUtil(this, wholeStr,keyStr, R.color.orange8).fillColor();

		((TextView) findViewById(R.id.text_wfrq)).setText(mVDetail.wfrq);
		((TextView) findViewById(R.id.text_wfsj)).setText(mVDetail.wfsj);
		((TextView) findViewById(R.id.text_wfdz)).setText(mVDetail.wfdz);
		((TextView) findViewById(R.id.text_wfxw)).setText(mVDetail.wfxw);
		((TextView) findViewById(R.id.text_wfjfs)).setText(strUtil1
				.getResult());
		((TextView) findViewById(R.id.text_fkje)).setText(strUtil2
				.getResult());
		((TextView) findViewById(R.id.text_cjjgmc)).setText(mVDetail.cjjgmc);// 处理机关
		((TextView) findViewById(R.id.text_xtwfrs)).setText(strUtil3
				.getResult());
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
}
