/*
 * Runs a keyword search and shows the results by swapping fragments inside the container
 * R.id.fragment2. When the user submits the EditText, the editor listener reads the stored
 * username, builds a SearchBean and sends it through a new CarFriendLogic bound to cflHandler.
 * When the search reply arrives, cflHandler passes the raw JSON to changeFragment, which shows a
 * fresh SearchTextActivity. That fragment's labels call changeFragment1, 2 and 3, which put a
 * detail fragment on the back stack. dispatchTouchEvent watches every touch and closes the
 * activity on a fast rightward swipe.
 */
package com.eltalia.ui.carfrends;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltalia.R;
import com.eltalia.logic.bean.carfrends.SearchBean;
import com.eltalia.logic.bean.carfrends.data.CyqSearchData;
import com.eltalia.logic.carfrends.CarFriendLogic;
import com.eltalia.util.Constants;

public class SearchMainActivity extends Activity {
	/**
	 * Obtained lazily on the first touch event and recycled on up or cancel, so each gesture gets
	 * its own tracker.
	 */
	private VelocityTracker mVelocityTracker;
	private SearchBeiActivity search;

	private EditText tv2;
	/**
	 * Holds the result fragment currently placed by changeFragment, so changeFragment1 to 3 can
	 * hide that same instance.
	 */
	private SearchTextActivity searchTextActivity = new SearchTextActivity();
	private SearchBoActivity searchBoActivity = new SearchBoActivity();
	private SearchXiangGuanActivity searchXiangGuanActivity = new SearchXiangGuanActivity();
	/**
	 * Raw screen coordinates of the latest down event and the latest move, used to measure swipe
	 * distance.
	 */
	private float xDown;
	private float xMove;
	private float yDown;
	private float yMove;
	private SharedPreferences preferences;
	private String username;
	private CarFriendLogic carFriendLogic;
	private String TAG = "SearchMainActivity";
	/**
	 * Receives search responses from CarFriendLogic. What MSG_CYQ_SEARCH marks success, and obj
	 * then holds the JSON text.
	 */
	private Handler cflHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			System.out.println("搜索成功了吗？");
			System.out.println("msg=========" + msg);
			// MSG_CYQ_SEARCH 表示搜索请求成功
			if (msg.what == Constants.HandlerMsgId.MSG_CYQ_SEARCH) {
				System.out.println(msg.obj.toString());
				System.out.println("显示出我已经搜索成功，进入了这个if语句");
				// carFriendLogic is assigned in the editor listener before searchCyq is called, so
				// it is set by the time that search's reply is handled.
				Gson cyqSData=carFriendLogic.gson;
				CyqSearchData cyqSearch = cyqSData.fromJson(msg.obj.toString(), CyqSearchData.class);
				Log.i(TAG, "车友圈搜索结果  "+cyqSearch.result.toString());
				// The raw JSON string is passed on rather than the parsed object, and the result
				// fragment parses it again from its arguments.
				changeFragment(msg.obj.toString());
			} else {
				System.out.println("搜索失败");
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_main);
		username = getIntent().getStringExtra("username");
		System.out.print("=======================");
		System.out.print("username==" + username);
		tv2 = (EditText) this.findViewById(R.id.search_activity_edittext);
		tv2.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				String keyword = tv2.getText().toString();
				SpannableStringBuilder builder = new SpannableStringBuilder(keyword);

				/**
				 * 方法说明 public void setSpan(Object what,int start,int end,int flags)
				 * 设置一个文本内容颜色改变的效果 参数解释 what:表述颜色的对象 这里使用ForegroundColorSpan
				 * start:设置文本颜色改变的文本下标的起始位置
				 * end:设置文本颜色改变的文本下标的结束位置 flags:一般使用Spanned.SPAN_INCLUSIVE_EXCLUSIVE
				 */
				builder.setSpan(new ForegroundColorSpan(Color.GREEN), 0, keyword.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				// setText swaps in the spanned copy so the whole keyword turns green; with
				// SPAN_EXCLUSIVE_INCLUSIVE, text typed at the end of the span also takes the
				// color.
				tv2.setText(builder);
				System.out.println("-----------------------------------");
				System.out.println("username====" + username);
				System.out.println("keyword====" + keyword);
				preferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
				// This local shadows the field, so the bean carries the username stored in
				// "user_info" (null if absent), not the intent extra read in onCreate.
				String username = preferences.getString("username",null);
				
				SearchBean searchBean=new SearchBean();
				searchBean.setUsername(username);
				searchBean.setKeyword(keyword);
				System.out.println("--搜索用户：--"+username);
				System.out.println("--搜索关键字：--"+keyword);
				// A new logic object is made for each submit and replaces the field that
				// cflHandler later reads its Gson from.
				carFriendLogic = new CarFriendLogic(cflHandler);
				carFriendLogic.searchCyq(searchBean);

				// Returning false leaves the action unconsumed, so the editor's default handling
				// of the action still runs.
				return false;
			}
		});

		// 初始化 Fragment
		FragmentManager fm = getFragmentManager();
		// The first screen puts SearchBeiActivity into fragment2 without adding it to the back
		// stack.
		FragmentTransaction transaction = fm.beginTransaction();
		search = new SearchBeiActivity();
		transaction.replace(R.id.fragment2, search);
		transaction.commit();
	}

	// 执行Frame的改变
	// 搜索结果展示页面
	private void changeFragment(String searchResult) {

		// A new SearchTextActivity instance is made for each result; the JSON goes under
		// "searchResult", which it reads in onCreateView.
		FragmentManager manager = getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putString("searchResult", searchResult);
		// The field is reassigned so later hide calls in changeFragment1 to 3 target the fragment
		// actually shown.
		searchTextActivity = new SearchTextActivity();
		searchTextActivity.setArguments(bundle);
		transaction.replace(R.id.fragment2, searchTextActivity);
		transaction.commit();
	}

	// 切换到 SearchShaiActivity 页面
	public void changeFragment1() {
		// Hides the result fragment, then replaces fragment2 with a new SearchShaiActivity;
		// addToBackStack lets Back reverse this transaction.
		FragmentManager manager = getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		SearchShaiActivity s = new SearchShaiActivity();
		transaction.hide(searchTextActivity);
		transaction.replace(R.id.fragment2, s);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	// 切换到 SearchBoActivity 页面
	public void changeFragment2() {
		// Same as changeFragment1 but shows a new SearchBoActivity.
		FragmentManager manager = getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		SearchBoActivity b = new SearchBoActivity();
		transaction.hide(searchTextActivity);
		transaction.replace(R.id.fragment2, b);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	// 切换到 SearchXiangGuanActivity 页面
	public void changeFragment3() {
		// Same as changeFragment1 but shows a new SearchXiangGuanActivity.
		FragmentManager manager = getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		SearchXiangGuanActivity xg = new SearchXiangGuanActivity();
		transaction.hide(searchTextActivity);
		transaction.replace(R.id.fragment2, xg);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * 手指滑动用dispsetouchevent
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		// Every event is added to the tracker, because the velocity is computed from the whole
		// gesture.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(motionEvent);
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDown = motionEvent.getRawX();
			yDown = motionEvent.getRawY();
			break;

		case MotionEvent.ACTION_MOVE:

			xMove = motionEvent.getRawX();
			yMove = motionEvent.getRawY();
			// 滑动的距离
			int distanceX = (int) (xMove - xDown);
			int distancey = (int) (yMove - yDown);
			// 获取顺时速度
			mVelocityTracker.computeCurrentVelocity(1000);
			int xSpeed = (int) mVelocityTracker.getXVelocity();
			xSpeed = Math.abs(xSpeed); // 取绝对值

			// 向右滑动
			if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
				finish();
			}

			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The tracker is released and nulled so the next down event obtains a new one.
			mVelocityTracker.recycle();// 回收内存
			mVelocityTracker = null;
			break;
		}
		// The event is always forwarded, so child views still get touches even when a swipe
		// finishes the activity.
		return super.dispatchTouchEvent(motionEvent);
	}
}
