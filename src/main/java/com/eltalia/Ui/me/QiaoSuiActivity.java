/*
 * Loads the QiaoSui entries for the locally stored user and shows them with their date, or shows a
 * no-data tip. onCreate registers the screen with ExitUtil and calls initViews, which builds the
 * list and adapter, finds the loading, tip and date views, and only then starts queryData. MeLogic
 * posts its reply to the handler, which parses the JSON and fills the list. A rightward swipe
 * finishes the screen.
 */
package com.eltalia.ui.me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.logic.bean.me.QiaoSui;
import com.eltalia.logic.bean.me.QiaoSuiList;
import com.eltalia.logic.bean.me.data.QiaoSuiData;
import com.eltalia.logic.me.MeLogic;
import com.eltalia.ui.common.TitleView;
import com.eltalia.ui.me.adapter.QiaoSuiAdapter;
import com.eltalia.util.ExitUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 乔岁信息页
 */
public class QiaoSuiActivity extends Activity {
	private VelocityTracker mVelocityTracker;

	private TitleView titleView;
	private ListView listView;
	private QiaoSuiAdapter adapter;
	private List<QiaoSui> list;
	private float xDown;
	private float xMove;
	private float yDown;
	private float yMove;
	
	/**
	 * Every message is parsed as QiaoSuiData JSON, whatever its what value. The loader is hidden
	 * first, so it disappears on success and failure alike. A code other than "1", or a null or
	 * empty qsxxList, shows noDataTip instead.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			QiaoSuiData qiaoSui = meLogic.gson.fromJson(msg.obj.toString(),
					QiaoSuiData.class);
			loading.setVisibility(View.GONE);
			if (qiaoSui.code.equals("1")) {
				if (qiaoSui.result.qsxxList != null&&qiaoSui.result.qsxxList.size()>0) {
					// The same list is refilled in place before notifyDataSetChanged, so rows from
					// an earlier reply never stay beside new ones.
					list.clear();
					list.addAll(qiaoSui.result.qsxxList);
					today.setText(qiaoSui.result.qsxxrq);
					adapter.notifyDataSetChanged();
				} else {
					noDataTip.setVisibility(View.VISIBLE);
				}
			} else {
				noDataTip.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Java runs field initializers in textual order, so handler is already built here. Declaring
	 * meLogic above it would pass null.
	 */
	MeLogic meLogic = new MeLogic(handler);
	private ProgressBar loading;
	private TextView noDataTip;
	private TextView today;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qiaosui);
		ExitUtil.getInstance().addActivity(this);

		initViews();
	}

	private void initViews() {
		titleView = (TitleView) findViewById(R.id.title_view);
		titleView.textTitle.setText(R.string.msg_qsxx);
		listView=(ListView)findViewById(R.id.list_view);	
		list=new ArrayList<QiaoSui>();
		adapter=new QiaoSuiAdapter(list,this);
		listView.setAdapter(adapter);
		
		loading=(ProgressBar)findViewById(R.id.loading);
		noDataTip=(TextView)findViewById(R.id.noDataTip);
		today=(TextView)findViewById(R.id.today);

		// This runs last because the reply handler touches list, adapter, loading, noDataTip and
		// today.
		queryData();
	}

	private void queryData() {
		QiaoSuiList qiaoSuiList=new QiaoSuiList();
		// The username comes from the private user_info preferences through meLogic.
		SharedPreferences sp=getSharedPreferences("user_info", MODE_PRIVATE);
		qiaoSuiList.username=meLogic.getUsernameByLocal(sp);
		meLogic.queryQiaoSui(qiaoSuiList);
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
	public boolean dispatchTouchEvent(MotionEvent event){
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			xDown = event.getRawX();
			yDown = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			xMove = event.getRawX();
			yMove = event.getRawY();
			int distanceX = (int) (xMove - xDown);
			int distancey= (int) (yMove - yDown);
			mVelocityTracker.computeCurrentVelocity(1000);
			int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());
			if(distanceX > 300 &&xSpeed>200 &&Math.abs(distancey)<150){
				finish();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Recycling returns the tracker to the pool. Nulling it makes the next ACTION_DOWN
			// obtain a fresh one.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		return super.dispatchTouchEvent(event);
	}
	
}
