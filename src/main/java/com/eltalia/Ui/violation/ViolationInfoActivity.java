/*
 * Shows the detail list of violations for one car. onCreate builds the list views, then queryData
 * sends a request through a ViolationLogic that holds this activity's handler. The handler parses
 * the QUERY_WF_DETAIL_LIST reply as JSON into VWfInfoData and turns each Violation into a map of
 * ten keys. It appends those maps to the list the SimpleAdapter reads, then refreshes the view. A
 * fast rightward drag anywhere on the screen closes the activity.
 */
package com.eltalia.ui.violation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.logic.bean.violation.VWfInfo;
import com.eltalia.logic.bean.violation.Violation;
import com.eltalia.logic.bean.violation.data.VWfInfoData;
import com.eltalia.logic.violation.ViolationLogic;
import com.eltalia.ui.common.TitleView;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViolationInfoActivity extends Activity {
	private VelocityTracker mVelocityTracker;

	private TitleView titleView;
	private ProgressBar loading;
	private ListView listView;
	/**
	 * Raw screen coordinates of the latest ACTION_DOWN and ACTION_MOVE, used only by
	 * dispatchTouchEvent to measure the drag.
	 */
	private float xDown;
	private float xMove;
	private float yDown;
	private float yMove;
	private VWfInfoData wfInfoData;
	/**
	 * Backing rows for adapter; the handler appends to this same list, so it must stay the
	 * instance given to SimpleAdapter.
	 */
	private List<Map<String, Object>> list;
	private SimpleAdapter adapter;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// QUERY_WF_DETAIL_LIST: response of the violation detail query
			if (msg.what == Constants.HandlerMsgId.QUERY_WF_DETAIL_LIST) {
				loading.setVisibility(View.GONE);
				// msg.obj is read through toString as JSON; code "1" marks success, and any other
				// code shows the returned message as a toast instead.
				wfInfoData = logic.gson.fromJson(msg.obj.toString(),
						VWfInfoData.class);
				if (wfInfoData.code.equals("1")) {
					List<Violation> dataList = wfInfoData.result.violationList;
					if (dataList != null) {
						for (Violation v : dataList) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("car_number", v.hphm);
							map.put("wf_date", v.wfsj);
							map.put("wf_jf", v.wfjfs);
							map.put("wf_jr", v.fkje);
							map.put("mark", v.jkbj);
							map.put("jk_date", v.jkrq);
							map.put("wf_addr", v.wfdz);
							map.put("wf_move", v.wfxw);
							map.put("jg", v.fxjgmc);
							map.put("wf_number", v.jdsbh);
							// Rows are only ever appended, never cleared, so a second reply would
							// add its rows after the first.
							list.add(map);
						}
						// Runs once after the loop, and only when violationList is non-null.
						adapter.notifyDataSetChanged();
					}
				} else {
					Toast.makeText(ViolationInfoActivity.this,
							wfInfoData.message, Toast.LENGTH_SHORT).show();
				}
			}
		};

	};
	/**
	 * Declared after handler, so that field is already set when passed here; swapping the two
	 * declarations would hand the logic a null handler.
	 */
	private ViolationLogic logic = new ViolationLogic(handler);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.avtivity_violation_info_list);
		ExitUtil.getInstance().addActivity(this);

		// initViews runs first because the handler writes into the list and adapter it creates.
		initViews();
		queryData();
	}

	private void initViews() {
		titleView = (TitleView) findViewById(R.id.title_view);
		titleView.textTitle.setText(R.string.title_jzwfxq);

		loading = (ProgressBar) findViewById(R.id.loading);
		listView = (ListView) findViewById(R.id.list_view);
		list = new ArrayList<Map<String, Object>>();
		// The key and id arrays pair by position, so key i fills view id i; both must keep the
		// same length and match the keys the handler puts.
		adapter = new SimpleAdapter(this, list,
				R.layout.item_violation_info, new String[] { "car_number",
						"wf_date", "wf_jf", "wf_jr", "mark", "jk_date",
						"wf_addr", "wf_move", "jg", "wf_number" }, new int[] {
						R.id.car_number, R.id.wf_date, R.id.wf_jf, R.id.wf_jr,
						R.id.mark, R.id.jk_date, R.id.wf_addr, R.id.wf_move,
						R.id.jg, R.id.wf_number });
		listView.setAdapter(adapter);
	}

	private void queryData() {
		VWfInfo wfinfo = new VWfInfo();
		wfinfo.username = logic.getUsernameByLocal(getSharedPreferences(
				"user_info", Context.MODE_PRIVATE));
		// carNumber and cxlx come from the starting Intent; a missing extra leaves the field null.
		wfinfo.hphm = getIntent().getStringExtra("carNumber");
		wfinfo.cxlx = getIntent().getStringExtra("cxlx");
		logic.queryWfDetailList(wfinfo);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			xDown = event.getRawX();
			yDown = event.getRawY();

			break;
		case MotionEvent.ACTION_MOVE:
			xMove = event.getRawX();
			yMove = event.getRawY();
			// A rightward drag is positive: for example, down at x=100 and moved to x=450 gives
			// 350, over the 300 threshold.
			int distanceX = (int) (xMove - xDown);
			int distancey = (int) (yMove - yDown);
			// 获取顺时速度
			mVelocityTracker.computeCurrentVelocity(1000);

			// 获取水平方向速度
			int xV = (int) mVelocityTracker.getXVelocity();
			xV = Math.abs(xV);

			// Closes when the drag goes more than 300 px right, horizontal speed tops 200 px per
			// second (the 1000 ms unit above) and vertical drift stays under 150 px; a leftward
			// drag never qualifies.
			if (distanceX > 300 && xV > 200 && Math.abs(distancey) < 150) {
				finish();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The tracker is released at gesture end and obtained again on the next event.
			mVelocityTracker.recycle();
			mVelocityTracker = null;

		default:
			break;
		}

		// The event is always passed on, so the list still scrolls and taps still work.
		return super.dispatchTouchEvent(event);
	}
}
