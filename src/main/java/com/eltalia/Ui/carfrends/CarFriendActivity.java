/*
 * Entry screen with three labelled buttons. onClick maps the id of the tapped view to the list
 * screen it opens and passes a list type where one applies.
 */
package com.eltalia.ui.carfrends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.ui.common.TitleView;
import com.eltalia.util.ExitUtil;

/**
 * 车友圈首页：晒违章、帮帮忙、实时路况三个列表的入口，也是这几个列表返回的页面。
 */
public class CarFriendActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_car_friend);
		ExitUtil.getInstance().addActivity(this);
		// The title is fixed text, and the three labels come from string resources.
		TitleView titleView = (TitleView) findViewById(R.id.title_view);
		titleView.textTitle.setText("车友圈");
		TextView swz = (TextView) findViewById(R.id.layout_cyq_swz);
		TextView bbm = (TextView) findViewById(R.id.layout_cyq_bbm);
		TextView slk = (TextView) findViewById(R.id.layout_cyq_slk);
		swz.setText(R.string.show_violation);
		bbm.setText(R.string.help);
		slk.setText(R.string.sslk);
		swz.setOnClickListener(this);
		bbm.setOnClickListener(this);
		slk.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Stays null for any other id, so nothing starts.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.layout_cyq_swz:
			intent = new Intent(this, ShaiListActivity.class);
			// The list type goes in the "cyqType" extra: "swz" here, "slk" for the traffic list
			// below, and none for the help list.
			intent.putExtra("cyqType", "swz");
			break;
		case R.id.layout_cyq_bbm:
			intent = new Intent(this, BangListActivity.class);
			break;
		case R.id.layout_cyq_slk:
			intent = new Intent(this, BoListActivity.class);
			intent.putExtra("cyqType", "slk");
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}
}
