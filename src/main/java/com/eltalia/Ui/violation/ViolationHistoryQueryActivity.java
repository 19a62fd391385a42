/*
 * Shows the saved violation-query history as a list, lets the user tick entries and delete them,
 * and re-runs a query when an entry is tapped. The history is one Gson-serialized VQueryCacheData
 * string in the "user_info" preferences under QUERY_HISTORY_DATA. onResume reloads it into the
 * list shared with HistoryQueryAdapter, and delete writes what remains back. A tapped entry goes
 * to ViolationLogic along with the handler, and the reply arrives in handleMessage, which opens
 * ViolationListActivity on success. A fast rightward swipe anywhere closes the screen.
 */
package com.eltalia.ui.violation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eltalia.R;
import com.eltalia.logic.bean.violation.VQuery;
import com.eltalia.logic.bean.violation.data.VInfoData;
import com.eltalia.logic.bean.violation.data.VQueryCacheData;
import com.eltalia.logic.violation.ViolationLogic;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.ui.common.RequestDialog;
import com.eltalia.ui.common.TitleView;
import com.eltalia.ui.main.adapter.HistoryQueryAdapter;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class ViolationHistoryQueryActivity extends Activity implements View.OnClickListener{
	private VelocityTracker mVelocityTracker;

	private VQuery query;
	private ListView listView;
	private HistoryQueryAdapter adapter;
	/**
	 * True in browse mode, when the title button reads "manage"; false while checkboxes are shown
	 * and the same button means delete.
	 */
	private boolean manage = true;
	private List<VQuery> list;
	private TextView noDataTip;
	private TitleView titleView;
	private SharedPreferences preferences;
	private ViolationLogic mViolationLogic;
	private CustomDialog dialog;
	public static String QUERY_HISTORY_DATA = "queryHistoryData";
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.HandlerMsgId.MSG_VIOLATION_QUERY_SEARCH_RESULT:
				// Acts only while dialog.dialogClosed is false; otherwise the reply is dropped and
				// the dialog is left as it is.
				if(!dialog.dialogClosed){
					VInfoData mVInfoData = mViolationLogic.gson.fromJson(msg.obj.toString(), VInfoData.class);
					// Code "1" counts as success: the parsed data and the tapped entry's plate go
					// to the result screen. Any other code only shows a failure toast.
					if(mVInfoData.code.equals("1")){
						Intent intent = new Intent(ViolationHistoryQueryActivity.this,ViolationListActivity.class);
						intent.putExtra("mVInfoData", mVInfoData);
						intent.putExtra("carNumber", query.hphm);
						startActivity(intent);
					}else{
						Toast.makeText(ViolationHistoryQueryActivity.this, R.string.violation_query_fail, Toast.LENGTH_SHORT).show();
					}
					dialog.cancel();
				}
				break;

			default:
				break;
			}
		};
	};

	private float xDown ,xMove;
	private float yDown ,yMove;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_violation_history_query);
		preferences = getSharedPreferences("user_info", MODE_PRIVATE);
		list = new ArrayList<VQuery>();
		initViews();
		ExitUtil.getInstance().addActivity(this);
		mViolationLogic = new ViolationLogic(handler);
	}

	@SuppressLint("CommitPrefEdits")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_other:
			// The first press enters edit mode: the title shows delete and cancel, and every row
			// shows an unticked checkbox. The next press collects the ticked rows and asks for
			// confirmation; with none ticked only a toast appears and edit mode stays.
			if(manage){
				titleView.textOther.setText(R.string.delete);
				titleView.textLeft.setText(R.string.cancel);
				titleView.textLeft.setVisibility(View.VISIBLE);
				titleView.btnBack.setVisibility(View.GONE);
				titleView.layoutLeft.setOnClickListener(this);
				for (int i = 0; i < list.size(); i++) {
					list.get(i).show = true;
					list.get(i).selected = false;
					adapter.notifyDataSetChanged();
				}
				manage = false;
			}else{
				List<VQuery> removeList = new ArrayList<VQuery>();
				for (int i = 0; i < list.size(); i++) {
					if(list.get(i).selected){
						removeList.add(list.get(i));
						}
				}
				if(removeList.size() > 0){
					delete(removeList);
				}else{
					Toast.makeText(this, R.string.null_select, Toast.LENGTH_SHORT).show();
				}
			}		
			break;
		// Cancel leaves edit mode without deleting anything and clears every checkbox.
		case R.id.layout_left:
			manage = true;
			titleView.textOther.setText(R.string.manage);
			titleView.textLeft.setVisibility(View.GONE);
			titleView.btnBack.setVisibility(View.VISIBLE);
			for (int i = 0; i < list.size(); i++) {
				list.get(i).show = false;
				list.get(i).selected = false;
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Asks for confirmation, then removes the given entries from the shared list and storage, or
	 * just unticks everything if declined.
	 */
	private void delete(final List<VQuery> vQueries) {
		String toDeleteSelect = getString(R.string.to_delete_select);
		String yes = getString(R.string.yes);
		String no = getString(R.string.no);
		RequestDialog.show(this, toDeleteSelect, yes, no, new RequestDialog.RequestDialogListener() {	
			@Override
			public void accept(boolean accept) {
				if(accept){
					// Sizes are compared before removeAll. If every entry is being removed, the
					// empty tip shows and the manage button hides; for example, 3 entries with 3
					// ticked gives an empty screen.
					if(vQueries.size() == list.size()){
						noDataTip.setVisibility(View.VISIBLE);
						titleView.layoutOther.setVisibility(View.GONE);
					}
					// The remaining list is serialized whole and overwrites the stored history, so
					// stored order follows the list.
					list.removeAll(vQueries);
					VQueryCacheData cacheData = new VQueryCacheData();
					cacheData.cacheDataList = list;
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString(QUERY_HISTORY_DATA, new Gson().toJson(cacheData));
					editor.commit();
				}else{
					for(int i = 0 ;i < list.size();i++){
						list.get(i).selected = false;
					}
				}
				// Whether or not the user accepted, the screen returns to browse mode and the
				// adapter redraws once.
				manage = true;
				titleView.textOther.setText(R.string.manage);
				titleView.textLeft.setVisibility(View.GONE);
				titleView.btnBack.setVisibility(View.VISIBLE);
				for (int i = 0; i < list.size(); i++) {
					list.get(i).show = false;
				}
				adapter.notifyDataSetChanged();
			}
		});
		
	}
	
	/**
	 * Replaces the list contents with the stored history. When nothing is stored (empty string),
	 * the list is left as it was.
	 */
	private void loadCacheData(){
		String cacheQueryData = preferences.getString(QUERY_HISTORY_DATA, "");
		if(!"".equals(cacheQueryData)){
			VQueryCacheData cacheData = new Gson().fromJson(cacheQueryData, VQueryCacheData.class);
			list.clear();
			for (VQuery vQuery : cacheData.cacheDataList) {
				// A six-character plate lacking the leading character gets it prefixed, so it
				// becomes seven characters. This changes only the in-memory copy until a delete
				// writes the list back.
				if(!vQuery.hphm.startsWith("鄂")&&vQuery.hphm.length()==6){
					vQuery.hphm = "鄂"+vQuery.hphm;
				}
			}
			list.addAll(cacheData.cacheDataList);
			adapter.notifyDataSetChanged();
		}
	}
	
	
	
	
	
	private void initViews() {
		titleView = (TitleView) findViewById(R.id.title_view);
		titleView.textTitle.setText("历史查询");
		titleView.layoutOther.setVisibility(View.VISIBLE);
		titleView.textOther.setText(R.string.manage);
		titleView.layoutOther.setOnClickListener(this);
		noDataTip = (TextView) findViewById(R.id.noDataTip);
		listView = (ListView) findViewById(R.id.list_view);
		list = new ArrayList<VQuery>();
		adapter = new HistoryQueryAdapter(list, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long id) {
				// The tapped entry is kept in query so the handler can pass its plate on. The
				// stored username is attached before the request is sent.
				query = list.get(position);
				query.username = preferences.getString("username", "");
				mViolationLogic.queryViolationInfo(Constants.HandlerMsgId.MSG_VIOLATION_QUERY_SEARCH_RESULT, query);
				dialog = new CustomDialog(ViolationHistoryQueryActivity.this, true);
				dialog.setText(getString(R.string.queriing)).show();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		loadCacheData();
		// Runs after every reload. An empty history shows the tip and hides manage; otherwise the
		// screen is reset to browse mode with all checkboxes cleared, so edit state never survives
		// leaving and returning.
		if(list.size() == 0){
			noDataTip.setVisibility(View.VISIBLE);
			titleView.layoutOther.setVisibility(View.GONE);
		}else{
			titleView.layoutOther.setVisibility(View.VISIBLE);
			noDataTip.setVisibility(View.GONE);
			manage = true;
			titleView.textLeft.setVisibility(View.GONE);
			titleView.btnBack.setVisibility(View.VISIBLE);
			titleView.textOther.setText(R.string.manage);
			for(int i = 0 ;i < list.size() ;i++ ){
				list.get(i).show = false;
				list.get(i).selected = false;
				adapter.notifyDataSetChanged();
			}
			noDataTip.setVisibility(View.GONE);
		}
		// TCAgent onResume here is paired with onPause below for each visible period.
		TCAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
	/**
	 * 在触摸时控制切换界面
	 */
	@Override
	public boolean dispatchTouchEvent( MotionEvent motionEvent )
	{
		// One tracker per gesture: obtained on the first event and recycled on up or cancel.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(motionEvent);
		int distanceX;
		int distancey;
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDown = motionEvent.getRawX();
			yDown = motionEvent.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			xMove = motionEvent.getRawX();
			yMove = motionEvent.getRawY();
			// Distances are measured from the ACTION_DOWN raw screen position, and velocity is in
			// pixels per second because of computeCurrentVelocity(1000). A move 350 px right and
			// 40 px down at 800 px/s closes the screen; 350 px left gives -350 and does not.
			distanceX = (int) (xMove - xDown);
			distancey = (int) (yMove - yDown);
            mVelocityTracker.computeCurrentVelocity(1000); 
            int xSpeed = Math.abs((int)mVelocityTracker.getXVelocity());
            if(distanceX > 300 && xSpeed > 200&&Math.abs(distancey)<150){
            	finish();
            }
		    break;
		case MotionEvent.ACTION_UP :
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		default:
			break;
		}
		// Every event still reaches super, so list taps and scrolling keep working during swipe
		// detection.
		return super.dispatchTouchEvent(motionEvent);
	}
	
	
}
