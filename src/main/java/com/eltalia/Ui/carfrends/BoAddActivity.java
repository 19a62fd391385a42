/*
 * Screen for posting a traffic report. The user picks one of three states and may type a note,
 * then send() packs them, the current location and the local username into a CyqInfo for
 * CarFriendLogic.sendCyqInfo. The reply comes back to the handler as JSON under SEND_BO. Code "1"
 * sets Constants.mark and closes the screen, and any other code shows the server message.
 */
package com.eltalia.ui.carfrends;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.logic.bean.carfrends.CyqInfo;
import com.eltalia.logic.bean.carfrends.data.EmptyReultData;
import com.eltalia.logic.carfrends.CarFriendLogic;
import com.eltalia.ui.common.TitleView;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;
import com.eltalia.util.GetAddrUtil;

/**
 * 播路况：选路况（堵/拥挤/畅通），写说明，带上当前位置发送（C202）。
 * 成功后置Constants.mark，返回的路况列表会刷新。
 */
public class BoAddActivity extends Activity implements View.OnClickListener {

	private static final int SEND_BO = 2020;
	private TitleView titleView;
	private EditText editText;
	private TextView blockView, heavyView, goodView;
	private String cyqType;
	/**
	 * Empty until a state is chosen, and send() requires a state.
	 */
	private String traffic = "";
	private CarFriendLogic carFriendLogic;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The send button is enabled again whatever the result, so a failed send can be
			// retried.
			if (msg.what == SEND_BO) {
				titleView.layoutOther.setEnabled(true);
				EmptyReultData data = carFriendLogic.gson.fromJson(msg.obj.toString(), EmptyReultData.class);
				if ("1".equals(data.code)) {
					Toast.makeText(BoAddActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
					Constants.mark = true;
					finish();
				} else {
					Toast.makeText(BoAddActivity.this, "发送失败 " + data.message, Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bo_add);
		ExitUtil.getInstance().addActivity(this);
		carFriendLogic = new CarFriendLogic(handler);
		// Report type from the launching screen, sent unchanged as cyqtype.
		cyqType = getIntent().getStringExtra("cyqType");
		titleView = (TitleView) findViewById(R.id.title_view);
		titleView.textTitle.setText(R.string.sslk);
		titleView.textOther.setText("发送");
		titleView.layoutOther.setVisibility(View.VISIBLE);
		titleView.layoutOther.setOnClickListener(this);
		editText = (EditText) findViewById(R.id.edit_bo);
		blockView = (TextView) findViewById(R.id.blockt);
		heavyView = (TextView) findViewById(R.id.heavyt);
		goodView = (TextView) findViewById(R.id.goodt);
		blockView.setText("堵");
		heavyView.setText("拥挤");
		goodView.setText("畅通");
		editText.setHint("说说路况吧");
		blockView.setOnClickListener(this);
		heavyView.setOnClickListener(this);
		goodView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.blockt:
			selectTraffic("block");
			break;
		case R.id.heavyt:
			selectTraffic("heavy");
			break;
		case R.id.goodt:
			selectTraffic("good");
			break;
		case R.id.layout_other:
			send();
			break;
		}
	}

	/**
	 * 与路况列表的筛选值一致：block堵，heavy拥挤，good畅通
	 */
	private void selectTraffic(String value) {
		// Works like a radio group: the chosen view is selected and the other two are cleared.
		traffic = value;
		blockView.setSelected("block".equals(value));
		heavyView.setSelected("heavy".equals(value));
		goodView.setSelected("good".equals(value));
	}

	private void send() {
		if (TextUtils.isEmpty(traffic)) {
			Toast.makeText(this, "请选择路况", Toast.LENGTH_SHORT).show();
			return;
		}
		// The location comes from static fields of GetAddrUtil, and no report is sent while either
		// coordinate is null.
		if (GetAddrUtil.lat == null || GetAddrUtil.lng == null) {
			Toast.makeText(this, "正在定位，请稍后再发", Toast.LENGTH_SHORT).show();
			return;
		}
		CyqInfo cyqInfo = new CyqInfo();
		cyqInfo.cyqtype = cyqType;
		cyqInfo.traffic = traffic;
		cyqInfo.text = editText.getText().toString().trim();
		// String concatenation stores the coordinates as text.
		cyqInfo.lat = "" + GetAddrUtil.lat;
		cyqInfo.lng = "" + GetAddrUtil.lng;
		cyqInfo.wfdz = GetAddrUtil.address;
		// The username is read from the user_info preferences through CarFriendLogic.
		cyqInfo.username = carFriendLogic.getUsernameByLocal(getSharedPreferences("user_info", MODE_PRIVATE));
		// Disabled here and enabled again in the handler, which blocks a second send while a
		// request is pending.
		titleView.layoutOther.setEnabled(false);
		carFriendLogic.sendCyqInfo(SEND_BO, cyqInfo);
	}
}
