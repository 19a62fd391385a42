/*
 * Shows a titled XListView whose pull-to-refresh only ends the refresh indicator, and closes the
 * screen on a rightward swipe. onCreate inflates the layout and registers this activity as the
 * list's listener. onRefresh goes through queryData, which stops the refresh without loading
 * anything, and onLoadMore does nothing.
 */
package com.eltalia.ui.me;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.eltalia.R;
import com.eltalia.ui.common.TitleView;
import com.eltalia.ui.common.XListView;

/**
 * 支付记录
 */
public class PaymentRecordsActivity extends Activity implements
		XListView.IXListViewListener {
	private VelocityTracker mVelocityTracker;
	private XListView listView;
	private TitleView titleView;
	private float xDown;
	private float xMove;
	private float yDown;
	private float yMove;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_record);
		initViews();
	}

	private void initViews() {
		titleView = (TitleView) findViewById(R.id.title_view);
		titleView.textTitle.setText(R.string.title_zfjl);
		listView = (XListView) findViewById(R.id.listview);
		listView.setXListViewListener(this);
		// Passing null removes the divider drawn between rows.
		listView.setDivider(null);
	}

	private void queryData() {
		listView.stopRefresh();
	}

	@Override
	public void onRefresh() {
		queryData();
	}

	@Override
	public void onLoadMore() {
	}
	/**
	 * Finishes when a move is more than 300 px right of the down point, faster than 200 px/s
	 * horizontally, and under 150 px of vertical drift. For example, down at x=100 and a move at
	 * x=450 gives 350. The event still goes to super, so the list keeps scrolling.
	 */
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
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		return super.dispatchTouchEvent(event);
	}
}
