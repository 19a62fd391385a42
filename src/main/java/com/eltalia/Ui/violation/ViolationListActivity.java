/*
 * Shows the violation summary and list for one car from a VInfoData object passed in the starting
 * Intent. initViews fills three summary texts and shows a no-data tip when surveilList is null. It
 * then hands that list, with the from and share extras, to ViolationListAdapter. Nothing is
 * fetched here; all data arrives with the Intent. The same rightward swipe as the detail screen
 * closes it.
 */
package com.eltalia.ui.violation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.logic.bean.violation.data.VInfoData;
import com.eltalia.ui.common.TitleView;
import com.eltalia.ui.violation.adapter.ViolationListAdapter;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;
import com.umeng.analytics.MobclickAgent;

public class ViolationListActivity extends Activity {
	private VelocityTracker mVelocityTracker;

	private ListView listView;
	private float xDown;
	private float xMove;
	private float yDown;
	private float yMove;
	private ViolationListAdapter adapter;
	private TextView nodata_tip;
	private VInfoData mVInfoData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.avtivity_violation_list);
		initViews(getIntent());
		ExitUtil.getInstance().addActivity(this);
	}

	private void initViews(Intent intent) {
		nodata_tip = (TextView) findViewById(R.id.nodata_tip);
		String carNumber = intent.getStringExtra("carNumber");
		TitleView titleTextView = (TitleView) findViewById(R.id.title_view);
		titleTextView.textTitle.setText(carNumber);
		listView = (ListView) findViewById(R.id.list_view);
		// Must be present with a non-null result whose wzsl, fkje and wfjfs are non-null, since
		// toString is called on them directly below.
		mVInfoData = (VInfoData) getIntent().getSerializableExtra("mVInfoData");
		// Defaults to Constants.FROM_QUERY when the Intent has no from extra.
		int from = getIntent().getIntExtra("from", Constants.FROM_QUERY);

		((TextView) findViewById(R.id.text_wzsl)).setText(mVInfoData.result.wzsl
				.toString());
		((TextView) findViewById(R.id.text_fkje)).setText(mVInfoData.result.fkje
				.toString());
		((TextView) findViewById(R.id.text_wfjfs))
				.setText(mVInfoData.result.wfjfs.toString());

		// Only a null list shows the tip here; an empty list does not.
		if (mVInfoData.result.surveilList == null) {
			nodata_tip.setVisibility(View.VISIBLE);
		}

		String share = intent.getStringExtra("share");
		// The list is passed even when null, along with from and share, for the adapter to use.
		adapter = new ViolationListAdapter(ViolationListActivity.this,
				mVInfoData.result.surveilList, from, share);
		listView.setAdapter(adapter);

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
			int distanceX = (int) (xMove - xDown);
			int distancey = (int) (yMove - yDown);
			// 获取顺时速度
			mVelocityTracker.computeCurrentVelocity(1000);

			// 获取水平方向速度
			int xV = (int) mVelocityTracker.getXVelocity();
			xV = Math.abs(xV);

			// Same test as the detail screen: over 300 px rightward, over 200 px per second
			// horizontally, under 150 px of vertical drift.
			if (distanceX > 300 && xV > 200 && Math.abs(distancey) < 150) {
				finish();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Released at gesture end; the next event obtains a new tracker.
			mVelocityTracker.recycle();
			mVelocityTracker = null;

		default:
			break;
		}

		// Always forwarded so the list keeps handling touches.
		return super.dispatchTouchEvent(event);
	}
}
