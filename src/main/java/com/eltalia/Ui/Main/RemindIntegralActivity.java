/*
 * Shows a count passed in the "count" extra and closes when the user taps the ivKnow image or
 * presses back. Resume, pause and the tap are reported to Umeng analytics through MobclickAgent.
 */
package com.eltalia.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.logic.bean.user.vo.UserInfoData;
import com.umeng.analytics.MobclickAgent;

public class RemindIntegralActivity extends Activity {
	
	private SharedPreferences preferences;
	private TextView tvCount,tvBind,tvCanUse;
	private ImageView ivKnow;
	private String carBind,driverLicense;
	private String json;
	private UserInfoData infoData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remind_integral);
		// Must follow setContentView, since the views are looked up in the layout it sets, and
		// must precede the setText below.
		initViews();
		preferences = getSharedPreferences("user_info", MODE_PRIVATE);
		Intent i=getIntent();
		String count=i.getStringExtra("count");
		tvCount.setText(count);
	}

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initViews() {
		tvCount = (TextView) findViewById(R.id.count);
		tvBind = (TextView) findViewById(R.id.tvBind);
		tvCanUse = (TextView) findViewById(R.id.tvCanUse);
		ivKnow = (ImageView) findViewById(R.id.know);
		ivKnow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Logs the "dialog_mobile" event before closing.
                MobclickAgent.onEvent(RemindIntegralActivity.this,
                        "dialog_mobile");
                RemindIntegralActivity.this.finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and then still passes the key on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
