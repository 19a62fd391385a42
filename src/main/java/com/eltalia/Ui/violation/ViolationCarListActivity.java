package com.eltalia.ui.violation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.logic.bean.me.CarDrivingWfInfo;
import com.eltalia.logic.bean.me.data.CarDrivingWfInfoData;
import com.eltalia.logic.user.UserLogic;
import com.eltalia.ui.common.TitleView;
import com.eltalia.ui.violation.fragment.ViolationCarListFragment;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-page pager of vehicle violations. Page 0 holds the history fragment (CXLX_LSWF) and page 1
 * the current one (CXLX_BQWF). The cxlx field holds the page of the reply being handled.
 */
public class ViolationCarListActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{
    private VelocityTracker mVelocityTracker;
	 private ViewPager mViewPager;
	 private List<Fragment> mFragmentList = new ArrayList<Fragment>();
	 private ViolationCarListFragment mVCurrentCarFragment;
	 private ViolationCarListFragment mVHistoryCarFragment;
	 private TextView txVCurrent;
	 private TextView txVHistory;
	 private TitleView titleView;
	 private UserLogic userLogic;
	 private CarDrivingWfInfoData carDrivingWfInfoData;
	 private String cxlx;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Reply to a list query. It is routed by cxlx, which queryData sets to the query's
				// own page just before the reply is handled. The loading view is hidden before parsing,
				// so it disappears whether or not the response code is "1".
				case Constants.HandlerMsgId.QUERY_CAR_WF_LIST: {
					if(cxlx.equals(Constants.CXLX_BQWF))
					{
						mVCurrentCarFragment.loading.setVisibility(View.GONE);
					}
					else
					{
						mVHistoryCarFragment.loading.setVisibility(View.GONE);
					}
					try {
						carDrivingWfInfoData = userLogic.gson.fromJson(msg.obj.toString(), CarDrivingWfInfoData.class);
						if(carDrivingWfInfoData.code.equals("1"))
						{
							if(cxlx.equals(Constants.CXLX_BQWF))
							{
								mVCurrentCarFragment.updateData(carDrivingWfInfoData);
							}
							else
							{
								mVHistoryCarFragment.updateData(carDrivingWfInfoData);
							}
						}
						else
						{
							Toast.makeText(ViolationCarListActivity.this, carDrivingWfInfoData.message, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
					}
					break;
				}
			}
		}
	};
	private float xDown;
	private float yDown;
	private float yMove;
	private float xMove;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_violation_car_list1);
		userLogic = new UserLogic(handler);
		initViews();
		ExitUtil.getInstance().addActivity(this);
		updateTipUI(0);
		mVCurrentCarFragment = new ViolationCarListFragment();
		mVHistoryCarFragment = new ViolationCarListFragment();
		mVCurrentCarFragment.cxlx = Constants.CXLX_BQWF;
		mVHistoryCarFragment.cxlx = Constants.CXLX_LSWF;
		// The add order fixes the page indices used in onCreate and onPageSelected: history is
		// index 0 and current is index 1. Reordering these lines requires changing both switches.
		mFragmentList.add(mVHistoryCarFragment);
		mFragmentList.add(mVCurrentCarFragment);
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return mFragmentList.size();
			}
			@Override
			public Fragment getItem(int arg0) {
				return mFragmentList.get(arg0);
			}
		});
		mViewPager.setOnPageChangeListener(this);
		// The caller must supply "cxlx". It picks the start page and the first query.
		cxlx = getIntent().getStringExtra("cxlx");
		if(cxlx.equals(Constants.CXLX_BQWF))
		{
			mViewPager.setCurrentItem(1);
			queryData(cxlx);
		}
		else
		{
			mViewPager.setCurrentItem(0);
			queryData(cxlx);
		}
		
	}
	
	private void initViews() {
		titleView = (TitleView) findViewById(R.id.title_view);
		titleView.textTitle.setText(R.string.title_jzwflb);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		txVCurrent = (TextView) findViewById(R.id.text_violation_current);
		txVHistory = (TextView) findViewById(R.id.text_violation_history);
		txVCurrent.setOnClickListener(this);
		txVHistory.setOnClickListener(this);
		
	}
	
	/**
	 * Builds the request from the locally stored username. The result is delivered through
	 * handler, with cxlx set to this request's page, not returned here. The request is sent once
	 * the pager has laid out its pages, as the handler writes to their views.
	 */
	public void queryData(final String cxlxName)
	{
		final CarDrivingWfInfo carDrivingWfInfo = new CarDrivingWfInfo();
		carDrivingWfInfo.username = userLogic.getUsernameByLocal(getSharedPreferences("user_info",Context.MODE_PRIVATE));
		carDrivingWfInfo.cxlx = cxlxName;
		mViewPager.post(new Runnable() {
			public void run() {
				new UserLogic(new Handler() {
					public void handleMessage(Message msg) {
						cxlx = cxlxName;
						handler.handleMessage(msg);
					}
				}).queryWfCarList(carDrivingWfInfo);
			}
		});
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		updateTipUI(arg0);
		// Index 1 queries current violations and every other index queries history. Each reply
		// is routed to the page its own query was made for, also when the page changed meanwhile.
		switch (arg0) {
			case 1:
				queryData(Constants.CXLX_BQWF);
				cxlx = Constants.CXLX_BQWF;
				break;
			default:
				queryData(Constants.CXLX_LSWF);
				cxlx = Constants.CXLX_LSWF;
				break;
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.text_violation_current:
				mViewPager.setCurrentItem(0);
				break;
			case R.id.text_violation_history:
				mViewPager.setCurrentItem(1);
				break;

		}
	}
	
	/**
	 * Both tabs are first reset to white background and green text, then one is highlighted.
	 * Position 1 highlights txVHistory and any other position highlights txVCurrent.
	 */
	private void updateTipUI(int currPosition){
		txVCurrent.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rectangle_white_left));
		txVHistory.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rectangle_white_right));
		txVCurrent.setTextColor(getResources().getColor(R.color.green));
		txVHistory.setTextColor(getResources().getColor(R.color.green));
		
		switch (currPosition) {
			case 1:
				txVHistory.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rectangle_green_right));
				txVHistory.setTextColor(getResources().getColor(R.color.white));
				
				break;
			default:
				txVCurrent.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rectangle_green_left));
				txVCurrent.setTextColor(getResources().getColor(R.color.white));
				break;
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
	 /**
	  * A fast rightward swipe closes the screen. It needs more than 300 px right, under 150 px
	  * vertical drift and over 200 px/s horizontal speed. Raw screen coordinates are used, so the
	  * result does not depend on which child view gets the touch. The event is always passed on to
	  * super, so children still receive it.
	  */
	 @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        /*单位 : 毫秒
        * 1000 毫秒 = 1 秒*/
        // 初始化速度追踪器
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        // 将当前的motionEvent添加到VelocityTracker中
        mVelocityTracker.addMovement(motionEvent);

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDown = motionEvent.getRawX();
                yDown = motionEvent.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = motionEvent.getRawX();
                yMove = motionEvent.getRawY();
                // The casts drop fractional pixels. For example, 300.9 px becomes 300, which does
                // not pass the "> 300" check.
                int distanceX = (int) (xMove - xDown);
                int distancey = (int) (yMove - yDown);
                // 设置units的值为1000，意思为一秒时间内运动了多少个像素
                mVelocityTracker.computeCurrentVelocity(1000);

                // 获取到x轴的速度
                int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());
                if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
                	finish();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 不再需要时回收
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(motionEvent);
    }
}
