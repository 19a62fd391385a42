/*
 * Static result page that sets its title, tip text and button label in code and registers with
 * ExitUtil like the other screens; its single button only finishes the activity.
 */
package com.eltalia.ui.violation;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.ui.common.TitleView;
import com.eltalia.util.ExitUtil;

/**
 * 查询结果没有违章时显示的提示页，点"知道了"返回
 */
public class SearchNoViolationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search_no_violation);
		ExitUtil.getInstance().addActivity(this);
		TitleView titleView = (TitleView) findViewById(R.id.title_view);
		titleView.textTitle.setText("违章查询");
		TextView textTip = (TextView) findViewById(R.id.text_no_violation);
		textTip.setText("恭喜您，没有查到违章记录");
		Button btnOk = (Button) findViewById(R.id.btn_no_violation_ok);
		btnOk.setText("知道了");
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing returns to whichever activity started this one; no result is set.
				finish();
			}
		});
	}
}
