/*
 * Shows one vehicle's violation records on three swipeable pages: untreated items, a list per
 * year, and statistics. Choosing a page, by swiping or by tapping its tab text, restyles the tabs
 * and sends a query through ViolationLogic. ViolationLogic posts the JSON reply to the shared
 * handler, which parses it and passes the result to the matching fragment. Every query uses the
 * username stored in the "user_info" preferences plus the car number and hpzl from the launching
 * intent. The "chuli_weizhang" preference holds a saved selection that the untreated page
 * restores; leaving that page or destroying the screen clears it.
 */
package com.eltalia.ui.violation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltalia.R;
import com.eltalia.logic.bean.violation.VChuli;
import com.eltalia.logic.bean.violation.VDetail;
import com.eltalia.logic.bean.violation.VQuery;
import com.eltalia.logic.bean.violation.data.VInfoData;
import com.eltalia.logic.bean.violation.data.VWfInfoData;
import com.eltalia.logic.bean.violation.data.VYearData;
import com.eltalia.logic.violation.ViolationLogic;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.ui.common.TitleView;
import com.eltalia.ui.violation.fragment.ViolationListCurrentFragment;
import com.eltalia.ui.violation.fragment.ViolationStatisticalFragment;
import com.eltalia.ui.violation.fragment.ViolationYearListFragment;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;
import com.eltalia.Utils.ShareUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ViolationMyInfoActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	/**
	 * Obtained lazily on the first touch and released on ACTION_UP or ACTION_CANCEL, so each
	 * gesture measures speed from a fresh tracker.
	 */
	private VelocityTracker mVelocityTracker;

	private TitleView titleView;
	private ViewPager mViewPager;
	public ViolationListCurrentFragment mVCurrentFragment;
	private ViolationYearListFragment mVhistoryFragment;
	private ViolationStatisticalFragment mVStatisticalFragment;

	private TextView txVCurrent, txVHistory, txVStatistical;
	/**
	 * List order is the page index: 0 untreated, 1 yearly list, 2 statistics, matching the cases
	 * in updateTipUI and onPageSelected.
	 */
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();

	private ViolationLogic violationLogic;
	/**
	 * Reused by both the untreated reply and the treated-year reply; vDetal keeps the year summary
	 * chosen in queryTreatedWfList until its reply arrives.
	 */
	private VInfoData vInfoData;
	private VWfInfoData vWfInfoData;
	private VDetail vDetal;

	private CustomDialog dialog;

	/**
	 * Raw screen coordinates, in pixels, from the last ACTION_DOWN and ACTION_MOVE.
	 */
	private float xDown, yDown, xMove, yMove;
	private boolean flag = true;
	/**
	 * Page last selected; onResume re-queries the untreated list only while this is 0, and the
	 * default 0 makes the first resume load it.
	 */
	private int currentIndex;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Replies: QUERY_WF_UNTREATED fills the untreated list, QUERY_WF_YEAR_TREATED the
			// yearly list, 29 the statistics, and QUERY_WF_TREATED opens one year's treated list.
			if (msg.what == Constants.HandlerMsgId.QUERY_WF_UNTREATED) {
				if(mVCurrentFragment.loading!=null&&mVCurrentFragment!=null){
					mVCurrentFragment.loading.setVisibility(View.GONE);
				}
				vInfoData = violationLogic.gson.fromJson(msg.obj.toString(), VInfoData.class);
				// Only code "1" updates the page; any other code shows the reply's message as a
				// toast.
				if (vInfoData.code.equals("1")) {
					// Every shown item whose dzjcxh appears in the intent's "dzjcxhList" gets clbj
					// "0", before the saved selection is matched against clbj.
					List<VChuli> list = (List<VChuli>) getIntent().getSerializableExtra("dzjcxhList");
					if (list!=null && list.size()>0) {
						if (vInfoData.result!=null&&vInfoData.result.surveilList!=null) {
							for (int i = 0; i < vInfoData.result.surveilList.size(); i++) {
								for (int j = 0; j < list.size(); j++) {
									if (vInfoData.result.surveilList.get(i).dzjcxh.equals(list.get(j).dzjcxh)) {
										vInfoData.result.surveilList.get(i).clbj = "0";
									}
								}
							}
						}
					}
					// Local variable hiding the field; it turns true once any restored item is
					// checked and decides whether btnChuli is enabled.
					boolean flag = false;
					try {
						// The saved value is a JSON list of VDetail; an empty or unparsable value
						// ends in the catch block, leaving every item unchecked as loaded.
						List<VDetail> savedDetails = new Gson().fromJson(getSharedPreferences("user_info", MODE_PRIVATE).getString("chuli_weizhang", ""), 
								new TypeToken<List<VDetail>>(){}.getType());
						// restore the checked state of the violations selected earlier
						for (VDetail vDetail : savedDetails) {
							for (VDetail shownDetail : vInfoData.result.surveilList) {
								// An item is restored only when both dzjcxh and clbj match, so a
								// selection saved under another clbj stays unchecked.
								if (shownDetail.dzjcxh.equals(vDetail.dzjcxh)&&shownDetail.clbj.equals(vDetail.clbj)) {
									shownDetail.cheaked = vDetail.cheaked;
									if (shownDetail.cheaked) {
										flag = true;
									}
								}
							}
						}
					}catch (Exception e) {
						// no readable saved selection, keep the list as loaded
					}finally {
						// Runs whether or not restoring succeeded; the list, with any restored
						// checks, is attached to the button as its tag.
						mVCurrentFragment.btnChuli.setTag(vInfoData.result.surveilList);
						// When "wflag" is "0" the button's enabled state and background are left
						// unchanged.
						if(!"0".equals(Constants.WZCL_FLAG.get("wflag"))){
							if (flag) {
								mVCurrentFragment.btnChuli.setEnabled(true);
								mVCurrentFragment.btnChuli.setBackgroundResource(R.drawable.border_login_select );
							}else {
								mVCurrentFragment.btnChuli.setEnabled(false);
								mVCurrentFragment.btnChuli.setBackgroundResource(R.drawable.border_register_select);
							}
						}
					}
					mVCurrentFragment.updateData(vInfoData.result, "current");
				} else {
					Toast.makeText(ViolationMyInfoActivity.this,
							vInfoData.message, Toast.LENGTH_SHORT).show();
				}
			} 
			else if (msg.what == Constants.HandlerMsgId.QUERY_WF_YEAR_TREATED) {
				// Yearly reply: the spinner is hidden before parsing, and a successful result goes
				// to the year fragment tagged "history".
				mVhistoryFragment.loading.setVisibility(View.GONE);
				VYearData vYearData = violationLogic.gson.fromJson(msg.obj.toString(),VYearData.class);
				if (vYearData.code.equals("1")) {
					
					mVhistoryFragment.updateData(vYearData, "history");
				} else {
					Toast.makeText(ViolationMyInfoActivity.this,
							vYearData.message, Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 29) {
				// The statistics page has two spinners; both are hidden before the reply is
				// parsed.
				mVStatisticalFragment.loading1.setVisibility(View.GONE);
				mVStatisticalFragment.loading2.setVisibility(View.GONE);
				vWfInfoData = violationLogic.gson.fromJson(msg.obj.toString(), VWfInfoData.class);
				
				if (vWfInfoData.code.equals("1")) {
					mVStatisticalFragment.updateData(vWfInfoData.result);
				} else {
					Toast.makeText(ViolationMyInfoActivity.this, vWfInfoData.message,Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == Constants.HandlerMsgId.QUERY_WF_TREATED) {
				// Treated-year reply: on success, the totals from the chosen year summary are
				// copied onto the result, with wfsl stored as wzsl, and the list screen opens.
				vInfoData = violationLogic.gson.fromJson(msg.obj.toString(), VInfoData.class);
				if (vInfoData.code.equals("1")) {
					Intent intent = new Intent(ViolationMyInfoActivity.this,ViolationListActivity.class);
					vInfoData.result.fkje = vDetal.fkje;
					vInfoData.result.wfjfs = vDetal.wfjfs;
					vInfoData.result.wzsl = vDetal.wfsl;
					intent.putExtra("from", Constants.FROM_JSZH);
					intent.putExtra("carNumber", getIntent().getStringExtra("carNumber"));
					intent.putExtra("mVInfoData", vInfoData);
					intent.putExtra("share", "ViolationMyInfoActivity");
					startActivity(intent);
				} else {
					Toast.makeText(ViolationMyInfoActivity.this,
							vInfoData.message, Toast.LENGTH_SHORT).show();
				}
				// Dismissed on success and on failure, closing the dialog opened in
				// queryTreatedWfList.
				dialog.dismiss();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_violation_my_info);

		// The handler is given to ViolationLogic so that every query reply comes back through
		// handleMessage.
		violationLogic = new ViolationLogic(handler);
		initShare();
		initViews();

		// Page 0 is styled as selected before the pager exists.
		updateTipUI(0);
		
		// These instances are what the adapter returns, so the handler and page callbacks work on
		// the same fragments that are shown.
		mVCurrentFragment = new ViolationListCurrentFragment();
		mVhistoryFragment = new ViolationYearListFragment();
		mVStatisticalFragment = new ViolationStatisticalFragment();
		mFragmentList.add(mVCurrentFragment);
		mFragmentList.add(mVhistoryFragment);
		mFragmentList.add(mVStatisticalFragment);

		mViewPager.setAdapter(new FragmentPagerAdapter(
				getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return mFragmentList.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mFragmentList.get(position);
			}
		});
		// ViewPager does not call onPageSelected for the initial page, so the first untreated
		// query comes from onResume.
		mViewPager.setOnPageChangeListener(this);
		ExitUtil.getInstance().addActivity(this);
	}
	//初始化一些参数
	private void initShare(){
		// Stores the car number without its first two characters, e.g. "AB12345" becomes "12345";
		// the extra must be present and at least two characters long.
		ShareUtil.putString(ViolationMyInfoActivity.this, "hphm", getIntent().getStringExtra("carNumber").substring(2));
		ShareUtil.putString(ViolationMyInfoActivity.this, "hpzl", getIntent().getStringExtra("hpzl"));
	}

	/**
	 * 查询所有未处理的违章
	 */
	private void queryUntreatedWfList() {
		// The no-data tip is hidden before each new query; the null check covers a fragment whose
		// views are not created yet.
		if (mVCurrentFragment.noDataTip != null) {
			mVCurrentFragment.noDataTip.setVisibility(View.GONE);
		}

		VQuery vQuery = new VQuery();
		vQuery.username = violationLogic.getUsernameByLocal(getSharedPreferences("user_info", MODE_PRIVATE));
		vQuery.hphm = getIntent().getStringExtra("carNumber").substring(2);
		vQuery.hpzl = getIntent().getStringExtra("hpzl");

		violationLogic.queryWfUntreated(vQuery);
	}

	/**
	 * 查询年度违章列表
	 */
	private void queryYearWfList() {
		// Clears the saved untreated selection when the yearly page is opened.
		cleanChuliWeizhang();
		VQuery vQuery = new VQuery();
		vQuery.username = violationLogic.getUsernameByLocal(getSharedPreferences(
				"user_info", MODE_PRIVATE));
		vQuery.hphm = getIntent().getStringExtra("carNumber").substring(2);
		vQuery.hpzl = getIntent().getStringExtra("hpzl");

		violationLogic.queryYearWfList(vQuery);
	}

	/**
	 * 查询某年度已处理的违章
	 * @param vDetal 所选年度的汇总信息
	 */
	public void queryTreatedWfList(VDetail vDetal) {
		cleanChuliWeizhang();
		this.vDetal = vDetal;
		VQuery vQuery = new VQuery();
		vQuery.username = violationLogic.getUsernameByLocal(getSharedPreferences(
				"user_info", MODE_PRIVATE));
		vQuery.hphm = getIntent().getStringExtra("carNumber").substring(2);
		vQuery.hpzl = getIntent().getStringExtra("hpzl");
		// Only this query adds the year, taken from the chosen summary.
		vQuery.year = vDetal.year;

		violationLogic.queryWfTreated(vQuery);
		// The dialog is shown after the request is sent and is dismissed in the QUERY_WF_TREATED
		// branch.
		dialog  = new CustomDialog(this, false);
		dialog.setText(getString(R.string.queriing)).show();
	}

	/**
	 * 查询违法统计信息
	 */
	private void queryStatistical() {
		cleanChuliWeizhang();
		VQuery vQuery = new VQuery();
		vQuery.username = violationLogic.getUsernameByLocal(getSharedPreferences(
				"user_info", MODE_PRIVATE));
		vQuery.hphm = getIntent().getStringExtra("carNumber").substring(2);
		vQuery.hpzl = getIntent().getStringExtra("hpzl");
		violationLogic.queryWfStatistical(vQuery);
	}

	/**
	 * Resets all three tabs to white with green text, then highlights one; any position other than
	 * 1 or 2 highlights the untreated tab.
	 */
	private void updateTipUI(int currPosition) {
		txVCurrent.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_rectangle_white_left));
		txVHistory.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_rectangle_white_center));
		txVStatistical.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_rectangle_white_right));

		txVCurrent.setTextColor(getResources().getColor(R.color.green));
		txVHistory.setTextColor(getResources().getColor(R.color.green));
		txVStatistical.setTextColor(getResources().getColor(R.color.green));

		switch (currPosition) {
		case 1:
			txVHistory.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_rectangle_green_center));
			txVHistory.setTextColor(getResources().getColor(R.color.white));
			break;
		case 2:
			txVStatistical.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_rectangle_green_right));
			txVStatistical.setTextColor(getResources().getColor(R.color.white));
			break;
		default:
			txVCurrent.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_rectangle_green_left));
			txVCurrent.setTextColor(getResources().getColor(R.color.white));
			break;
		}
	}

	/**
	 * Sets the label of the untreated or yearly tab; any other type is ignored.
	 */
	public void updateTipData(String fragmentType, String tipData) {
		if (fragmentType == "current") {
			txVCurrent.setText(tipData);
		} else if (fragmentType == "history") {
			txVHistory.setText(tipData);
		}
	}

	private void initViews() {
		titleView = (TitleView) findViewById(R.id.title_view);
		titleView.textTitle.setText(getIntent().getStringExtra("carNumber"));
		titleView.textOther.setText(R.string.title_zfjl);

		mViewPager = (ViewPager) findViewById(R.id.viewpager);

		txVCurrent = (TextView) findViewById(R.id.text_violation_current);
		txVHistory = (TextView) findViewById(R.id.text_violation_history);
		txVStatistical = (TextView) findViewById(R.id.text_violation_statistical);

		txVCurrent.setOnClickListener(this);
		txVHistory.setOnClickListener(this);
		txVStatistical.setOnClickListener(this);

		// Tapping the title's extra area opens ViolationChuliListActivity.
		titleView.layoutOther.setOnClickListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Tabs are restyled first, then the page's query is sent; a reply arrives later through
		// the handler.
		updateTipUI(position);
		switch (position) {
		case 1:
			currentIndex = 1;
			queryYearWfList();
			break;
		case 2:
			currentIndex = 2;
			queryStatistical();
			break;

		default:
			// The spinner is shown and the list hidden only when a "jszh" value is stored.
			if (!getSharedPreferences("user_info", MODE_PRIVATE).getString("jszh", "").equals("")) {
				mVCurrentFragment.loading.setVisibility(View.VISIBLE);
				mVCurrentFragment.mListView.setVisibility(View.GONE);
			}
			currentIndex = 0;
			queryUntreatedWfList();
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
		case R.id.text_violation_statistical:
			// An analytics event is logged before switching to the statistics page; the title tap
			// logs another.
			MobclickAgent.onEvent(this, "mycar_Statistics");
			mViewPager.setCurrentItem(2);
			break;
		case R.id.layout_other:
			MobclickAgent.onEvent(this, "mycar_hispay");
			startActivity(new Intent(this, ViolationChuliListActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() 
	{
		super.onResume();

		// Returning to the screen refreshes the untreated list only while it is the selected page;
		// otherwise its spinner is hidden.
		if(currentIndex==0)
			queryUntreatedWfList();
		else {
			mVCurrentFragment.loading.setVisibility(View.GONE);
		}

		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the screen drops any saved untreated selection.
		cleanChuliWeizhang();
	}

	private void cleanChuliWeizhang() {
		SharedPreferences preference = getSharedPreferences("user_info", MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString("chuli_weizhang", "");
		// commit writes synchronously, so a query sent right after sees the cleared value.
		editor.commit();
	}

	// a fast swipe to the right closes the screen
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
			//活动的距离
			int distanceX = (int) (xMove - xDown);
			int distancey = (int) (yMove - yDown);
			// Units of 1000 give the velocity in pixels per second.
			mVelocityTracker.computeCurrentVelocity(1000);
			int xSpeed = Math.abs((int)mVelocityTracker.getXVelocity());
			// Example: down at x=100, moved to x=450 with y changed by 40 and speed 800 gives 350
			// > 300, 800 > 200 and 40 < 150, so the screen closes.
			if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
				finish();
			}  
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Nulling the field makes the next gesture obtain a new tracker.
			mVelocityTracker.recycle(); 
			mVelocityTracker = null;

		default:
			break;
		}
		// Every event is still passed on, so the pager and lists receive the same touches.
		return super.dispatchTouchEvent(event); 
	}
}
