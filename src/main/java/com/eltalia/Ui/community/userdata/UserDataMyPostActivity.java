/*
 * Shows the user's posts and replies as two pages in a ViewPager, with a tab header for each.
 * Tapping a tab moves the pager, and swiping updates the tabs. The highlight is drawn by swapping
 * the visibility of four indicator views and the colours of two tab labels. The counts in the tab
 * labels arrive by broadcast: the receiver is registered in initView and unregistered in
 * onDestroy. Analytics page tracking is started in onResume and ended in onPause.
 */
package com.eltalia.Ui.community.userdata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ShareUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class UserDataMyPostActivity extends JsonActivity implements View.OnClickListener{
	private ViewPager vp;
	/**
	 * Index order is the tab order: 0 is posts and 1 is replies, matching the positions used in
	 * onPageSelected and onClick.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private LinearLayout llMyPost,llMyReply;
	// 隐藏切换的 leftView、rightView
	private View leftViewO,leftViewG,rightViewO,rightViewG;
	private TextView tvUserData1; // 我的发帖
	private TextView tvUserData2; // 我的回复

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_data_mypost);
		ExitUtil.getInstance().addActivity(this);
		setTitleText("我的帖子");
		// Sets the inherited istosy field from the intent, defaulting to false when the extra is
		// absent.
		istosy = getIntent().getBooleanExtra("istosy", false);
		setRightVisibity(false);
		initView();

	}

	private void initView() {
		// Only the posts fragment is given the stored userid; the replies fragment is built with
		// no arguments.
		MyPostingInMyPostFragment myPostingInMyPostFragment = new MyPostingInMyPostFragment(ShareUtil.getString(this, "userid"));
		MyReplyInMyPostFragment myReplyInMyPostFragment = new MyReplyInMyPostFragment();

		fragments.add(myPostingInMyPostFragment);
		fragments.add(myReplyInMyPostFragment);

		vp = (ViewPager) findViewById(R.id.vp_user_data_mypost);
		vp.setFocusable(false);

		MyPostAdapter myPostAdapter = new MyPostAdapter(getSupportFragmentManager());
		vp.setAdapter(myPostAdapter);

		llMyPost = (LinearLayout) findViewById(R.id.ll_mypost);
		llMyReply = (LinearLayout) findViewById(R.id.ll_myreply);

		leftViewO = findViewById(R.id.LeftViewO);
		leftViewG = findViewById(R.id.LeftViewG);
		rightViewO = findViewById(R.id.rightViewO);
		rightViewG = findViewById(R.id.rightViewG);
		// 绑定监听事件
		llMyPost.setOnClickListener(this);
		llMyReply.setOnClickListener(this);
		// The listener is a field initialised before onCreate runs, so it is already non-null
		// here.
		vp.addOnPageChangeListener(onPageChangeListener);
		tvUserData1 = (TextView) findViewById(R.id.user_data_tv1);
		tvUserData2 = (TextView) findViewById(R.id.user_data_tv2);

		// The pager opens on page 0, so the posts label starts highlighted; the indicator views
		// keep their layout defaults until a page change or tap.
		tvUserData1.setTextColor(getResources().getColor(R.color.userless));

		IntentFilter filter = new IntentFilter(
				"cn.action.refrshTvUserData1");
		// Must be balanced by the unregisterReceiver call in onDestroy; both use the same receiver
		// instance.
		registerReceiver(data1BroadcastReceiver, filter);
	}

	private BroadcastReceiver data1BroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"cn.action.refrshTvUserData1")) {
				// A missing extra is null, and string concatenation turns it into a label like
				// "我的发帖(null)".
				String count1 = intent.getStringExtra("count1");
				Log.i("data1Broad","  接收到广播了 "+count1);
				tvUserData1.setText("我的发帖(" + count1 + ")");

				String count2 = intent.getStringExtra("count2");
				// Both counts come from one broadcast, so a sender must include count2 as well or
				// that label shows null.
				tvUserData2.setText("我的回复(" + count2 + ")");
			}

		}
	};

	/**
	 * Fires for swipes and for setCurrentItem calls from the tab taps; any position other than 0
	 * or 1 leaves the views unchanged.
	 */
	ViewPager.SimpleOnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			super.onPageSelected(position);
			if (position == 0) {
				leftViewO.setVisibility(View.VISIBLE);
				leftViewG.setVisibility(View.GONE);
				rightViewO.setVisibility(View.GONE);
				rightViewG.setVisibility(View.VISIBLE);
				tvUserData1.setTextColor(getResources().getColor(R.color.userless));
				tvUserData2.setTextColor(getResources().getColor(R.color.gray_9));
			}
			if (position == 1) {
				leftViewO.setVisibility(View.GONE);
				leftViewG.setVisibility(View.VISIBLE);
				rightViewO.setVisibility(View.VISIBLE);
				rightViewG.setVisibility(View.GONE);
				tvUserData1.setTextColor(getResources().getColor(R.color.gray_9));
				tvUserData2.setTextColor(getResources().getColor(R.color.userless));
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Detaches the listener and the receiver so neither can touch this activity's views after
		// it is destroyed.
		vp.removeOnPageChangeListener(onPageChangeListener);
		unregisterReceiver(data1BroadcastReceiver);
	}

	@Override
	protected void Response(String msg, Object obj, String code, String url) {

	}

	@Override
	protected BaseFragment getFirstFragment() {
		return null;
	}

	private class MyPostAdapter extends FragmentPagerAdapter {

		public MyPostAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the instances built in initView; FragmentPagerAdapter calls getItem only
			// when no fragment is already attached for that position.
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			// With the two fragments added in initView this returns 2; the list is created at
			// declaration.
			return fragments==null?0:fragments.size();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_mypost:
				// Indicator visibility is set here as well as in onPageSelected, because tapping
				// the tab of the page already shown does not change the page, and ViewPager only
				// reports changed pages.
				changeView(0);
				leftViewO.setVisibility(View.VISIBLE);
				leftViewG.setVisibility(View.GONE);
				rightViewO.setVisibility(View.GONE);
				rightViewG.setVisibility(View.VISIBLE);

				break;
			case R.id.ll_myreply:
				changeView(1);
				leftViewO.setVisibility(View.GONE);
				leftViewG.setVisibility(View.VISIBLE);
				rightViewO.setVisibility(View.VISIBLE);
				rightViewG.setVisibility(View.GONE);
				break;
			default:
				break;
		}

	}


	private void changeView(int position) {
		vp.setCurrentItem(position);
	}


	@Override
	public void onResume() {
		super.onResume();
		/**
		 * 友盟 统计代码
		 */
		MobclickAgent.onPageStart("MyCardsViewController");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		/**
		 * 友盟 统计代码
		 */
		MobclickAgent.onPageEnd("MyCardsViewController");
	}


}
