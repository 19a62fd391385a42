/*
 * Loads the current user's insured records and lists them, or shows a no-data tip. onCreate builds
 * InsuredLogic around the handler, sets up views, then calls queryData, which reads the stored
 * username and asks InsuredLogic for the list. The reply comes back to the handler as a
 * QUERY_YWX_LIST message holding JSON text, which is parsed with InsuredLogic's gson. A code of
 * "1" leads to showInfo, which either binds an InsurenAdapter or shows the tip; any other code
 * shows the server message. The same rightward swipe as the detail screen closes this one.
 */
package com.eltalia.ui.insured;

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
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.logic.bean.insured.InsuredInfo;
import com.eltalia.logic.bean.insured.InsuredList;
import com.eltalia.logic.bean.insured.data.InsuredListData;
import com.eltalia.logic.insured.InsuredLogic;
import com.eltalia.ui.common.TitleView;
import com.eltalia.ui.insured.adapter.InsurenAdapter;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

public class InsuredListActivity extends Activity {
	private VelocityTracker mVelocityTracker;

	private InsurenAdapter adapter;
	private ListView listView;
	private TitleView titleView;
	private ProgressBar loading;
	private View tip;
	private Button btSee;
	/**
	 * Latest parsed reply; the handler sets it just before showInfo reads it.
	 */
	private InsuredListData insuredListData;

	private InsuredLogic insuredLogic;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// what QUERY_YWX_LIST is the query reply, and obj holds JSON text for
			// InsuredListData. Other message codes are ignored.
			if (msg.what == Constants.HandlerMsgId.QUERY_YWX_LIST) {
				// The spinner is hidden before parsing, whatever the reply code turns out to be.
				loading.setVisibility(View.GONE);
				insuredListData = insuredLogic.gson.fromJson(msg.obj.toString(), InsuredListData.class);
				// On a code other than "1" the list and tip are left as they were and only a toast
				// appears.
				if (insuredListData.code.equals("1")) {
					showInfo();
				} else {
					Toast.makeText(InsuredListActivity.this, insuredListData.message, Toast.LENGTH_SHORT).show();
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_info_insurance);
		// Must be built before queryData runs and before any reply arrives, since both queryData
		// and the handler use it.
		insuredLogic = new InsuredLogic(handler);
		initViews();
		// Runs after initViews because reply handling touches loading, tip and listView.
		queryData();
		ExitUtil.getInstance().addActivity(this);
	}

	private void initViews() {
		titleView = (TitleView) findViewById(R.id.title_view);
		titleView.textTitle.setText(R.string.policy_record);
		loading = (ProgressBar) findViewById(R.id.loading);
		tip = findViewById(R.id.nodata_tip);
		btSee = (Button) findViewById(R.id.btn_qukankan);
		btSee.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button simply leaves this screen.
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.info_list);
	}

	/**
	 * 查询保险
	 */
	public void queryData() {
		InsuredList insuredList = new InsuredList();
		// The username comes from the private "user_info" preferences, read through InsuredLogic.
		insuredList.username = insuredLogic.getUsernameByLocal(getSharedPreferences("user_info",
				Context.MODE_PRIVATE));
		insuredLogic.queryYwxList(insuredList);
	}

	/**
	 * The tip is shown when result is null or its list is null or empty; otherwise it is hidden
	 * and a new adapter is set on the list.
	 */
	public void showInfo() {
		if (insuredListData.result != null) {
			List<InsuredInfo> list = insuredListData.result.ywxList;
			if (list != null && list.size() > 0) {
				tip.setVisibility(View.GONE);
				adapter = new InsurenAdapter(list, this);
				listView.setAdapter(adapter);
			} else {
				tip.setVisibility(View.VISIBLE);
			}
		} else {
			tip.setVisibility(View.VISIBLE);
		}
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

	private float xDown, yDown, xMove, yMove;

	public boolean dispatchTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain(); // 获取当前滑动的速度计算对象
		}
		mVelocityTracker.addMovement(event); // 将当前事件加入到计算速度中
		switch (event.getAction()) { // 判断动作
		case MotionEvent.ACTION_DOWN:
			xDown = event.getRawX(); // 按下的时候初始化位置
			yDown = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			xMove = event.getRawX();
			yMove = event.getRawY();
			int distanceX = (int) (xMove - xDown); // 计算x方向的滑动距离
			int distancey = (int) (yMove - yDown); // 计算y方向的滑动距离
			mVelocityTracker.computeCurrentVelocity(1000);// 控制速度时间单元为s
			int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity()); // 格式化获取到的速度值
			// Same thresholds as the detail screen: over 300 px right, over 200 px/s sideways,
			// under 150 px vertical drift.
			if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) { // 判断时候向右滑动
				finish();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Clearing the field after recycling makes the next gesture obtain a new tracker.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		return super.dispatchTouchEvent(event); // 这一句必须加，不然滑动事件将无法传递，事件序列将被截断
	}

}
