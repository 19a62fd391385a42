/*
 * Shows the decision-document violations passed in through the Intent as a selectable list, and
 * sends the selected entries on for payment. The Intent extras "list" and "map" are read before
 * the views are built, and the layout depends on whether "list" has rows. DecisionListAdapter
 * reports the running fine total, late-fee total and selection count through Checked(), which
 * updates the footer and gates the confirm button. Selections are stored by the adapter in the
 * "check_info" preferences, which this screen clears in onDestroy. An ad request is posted on
 * creation, and its reply arrives in Response().
 */
package com.eltalia.Ui.Main.jds;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.Ui.Main.activity.me.AdView;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.StringFormatUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DecisionListActivity extends JsonActivity implements
		DecisionListener, View.OnClickListener {
	private ListView current_listview;
	private Intent intent;
	private Button current_btn;
	private DecisionListAdapter adapter;
	private TextView current_tv1, current_tv2;
	double mzhinajin = 0, mfakuan = 0;
	private int count=0;
	private CustomDialog dialog;
	private View point, point1;
	private LinearLayout current_rl;
	private RelativeLayout rl1;
	private List<Map> list;
	private HashMap map;
	private SharedPreferences checkshare;
	private String type;
	private String xzclflag;
	private AdView adview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.descision_list_layout);
		// Registers this screen with ExitUtil's activity tracking.
		ExitUtil.getInstance().addActivity(this);
		intent = getIntent();
		// Same preferences file the adapter writes its per-document "1"/"0" selection flags to.
		checkshare = getSharedPreferences("check_info", MODE_PRIVATE);
		type = intent.getStringExtra("type");
		// "list" holds one map per decision row, with keys such as "jdsbh", "clbj", "fkje" and
		// "znj"; a null or empty list switches the screen to the rl1 empty state below.
		list = (List<Map>) intent.getSerializableExtra("list");
		map = (HashMap) intent.getSerializableExtra("map");
		initview();
		// Must run after initview, because Response() uses adview, which initview assigns.
		initDate();
	}

	private void initDate() {
		Map<String, Object> params = new HashMap<>();
		params.put("ggwz", "WZCX_GG");
		getJsonUtil().PostJson(this, "/wzcx/app/cxwzgg.shtml", params);
	}

	private void initview() {
		adview = (AdView) findViewById(R.id.adview);
		dialog = new CustomDialog(DecisionListActivity.this, false);
		current_tv1 = (TextView) findViewById(R.id.current_tv1);
		current_tv2 = (TextView) findViewById(R.id.current_tv2);
		current_btn = (Button) findViewById(R.id.current_btn);
		current_rl = (LinearLayout) findViewById(R.id.current_rl);
		current_rl.setVisibility(View.GONE);
		rl1 = (RelativeLayout) findViewById(R.id.rl1);
		rl1.setVisibility(View.GONE);
		current_listview = (ListView) findViewById(R.id.current_listview);
		current_listview.setVisibility(View.GONE);
		setTitleText("决定书违章");
		getTvBaseRight().setVisibility(View.GONE);

		// Listener wiring only happens when there are rows, so in the empty state adapter stays
		// null and onClick does nothing.
		if (list != null && list.size() != 0) {
			current_listview.setVisibility(View.VISIBLE);
			current_rl.setVisibility(View.VISIBLE);
			rl1.setVisibility(View.GONE);
			// The adapter restores saved selections in its constructor, but it can only report
			// them once the listener is set and getView runs.
			adapter = new DecisionListAdapter(DecisionListActivity.this, list);
			current_listview.setAdapter(adapter);
			adapter.setcheckListener(this);
			current_btn.setOnClickListener(this);
		} else {
			current_listview.setVisibility(View.GONE);
			current_rl.setVisibility(View.GONE);
			rl1.setVisibility(View.VISIBLE);
		}

		// Tapping the empty-state area opens MainActivity with the stored userid and type "1",
		// then closes this screen.
		rl1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DecisionListActivity.this,MainActivity.class);
				intent.putExtra("userid",ShareUtil.getString(DecisionListActivity.this,"userid"));
				intent.putExtra("type","1");
				startActivity(intent);
				finish();
			}
		});
	}

	protected void onActivityResult(final int requestCode, final int resultCode,
									final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// 222 is the request code used when DecisionDealActivity is started, so a
				// successful result there also closes this list.
				case 222:
					finish();
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected BaseFragment getFirstFragment() {
		return null;
	}

	StringFormatUtil spanStr;
	String wholeStr;

	/**
	 * Confirm button handler: count is the selection count last pushed by Checked(); zero or less
	 * shows a toast instead of continuing.
	 */
	@Override
	public void onClick(View v) {
		if (adapter != null) {
			if (count <= 0) {
				Toast.makeText(DecisionListActivity.this, "请选择处理违章",
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				Log.i("TTTC","决定书交款参数："+adapter.getMDetail().size());
				for(int i=0; i<adapter.getMDetail().size(); i++){
					Log.i("TTTC","决定书交款参数："+adapter.getMDetail().get(i).jdsbh);
				}
				Intent infoIntent = new Intent(DecisionListActivity.this, DecisionDealActivity.class);

				// getMDetail rebuilds the selection from the saved preference flags, keeping only
				// rows with clbj "0".
				infoIntent.putExtra("dealList",(Serializable) adapter.getMDetail());
				// "dsr" and "zjhm" are taken from the first row of the incoming list, whichever
				// rows were selected.
				infoIntent.putExtra("whom", ""+list.get(0).get("dsr"));
				infoIntent.putExtra("jszh", ""+list.get(0).get("zjhm"));
				DecisionListActivity.this.startActivityForResult(infoIntent, 222);
			}
		}
	}

	/**
	 * Adapter callback after every selection change and every row draw; for example fakuan 250.0,
	 * zhinajin 10.0 and count 2 show "罚款 ¥250.0", "滞纳金 ¥10.0" and "确认处理(2)", with the ¥ amounts
	 * coloured orange8.
	 */
	@Override
	public void Checked(double fakuan, double zhinajin,int count) {
		this.count = count;
		mzhinajin = zhinajin;
		mfakuan = fakuan;
		wholeStr = "滞纳金 ¥" + zhinajin;
		spanStr = new StringFormatUtil(DecisionListActivity.this, wholeStr,
				"¥" + zhinajin, R.color.orange8).fillColor();
		current_tv2.setText(spanStr.getResult());
		wholeStr = "罚款 ¥" + fakuan;
		spanStr = new StringFormatUtil(DecisionListActivity.this, wholeStr,
				"¥" + fakuan, R.color.orange8).fillColor();
		current_tv1.setText(spanStr.getResult());
		current_btn.setText("确认处理(" + count + ")");
	}

	@Override
	protected void Response(String msg, Object o, String success, String url) {

		switch (url) {
			case "/wzcx/app/cxwzgg.shtml":
				// On success the payload is the ad list; an empty list hides the ad view and
				// anything else shows it.
				if (success.equals("1")) {
					ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) o;
					adview.setAdList(list, adview);
					if (list != null && list.size() == 0)
						adview.setVisibility(View.GONE);
					else adview.setVisibility(View.VISIBLE);
				} else {
					UiUtils.getSingleToast(this, msg);
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Wipes every saved selection flag, so a new visit to this screen starts with nothing
		// checked.
		checkshare.edit().clear().commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
