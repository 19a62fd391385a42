/*
 * Pages through a list of traffic posts, and each page is a BoComFragment given the post number
 * and its poster. The list comes from the intent. A missing or empty list is replaced by one post
 * built from the "cyqsno" and "username" extras, and paging then starts at 0.
 */
package com.eltalia.ui.carfrends;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.eltalia.R;
import com.eltalia.logic.bean.carfrends.Cyq;
import com.eltalia.util.ExitUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 路况评论：左右滑动浏览路况列表（"list"）中每条路况的评论页，从"position"那条开始。
 * 列表缺失时只显示"cyqsno"那一条。
 */
public class BocommentActivity extends FragmentActivity {

	private ViewPager viewPager;
	private List<Cyq> list;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bocomment);
		ExitUtil.getInstance().addActivity(this);
		list = (List<Cyq>) getIntent().getSerializableExtra("list");
		int position = getIntent().getIntExtra("position", 0);
		if (list == null || list.isEmpty()) {
			Cyq cyq = new Cyq();
			cyq.cyqsno = getIntent().getStringExtra("cyqsno");
			cyq.username = getIntent().getStringExtra("username");
			list = new ArrayList<Cyq>();
			list.add(cyq);
			position = 0;
		}
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new BoComAdapter(getSupportFragmentManager()));
		// A start position out of range leaves the pager on its first page.
		if (position >= 0 && position < list.size()) {
			viewPager.setCurrentItem(position);
		}
	}

	/**
	 * FragmentStatePagerAdapter builds pages on demand through getItem and drops pages far from
	 * the current one, keeping only their saved state.
	 */
	private class BoComAdapter extends FragmentStatePagerAdapter {

		BoComAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// 评论页需要路况编号和发布人
			BoComFragment fragment = new BoComFragment();
			Bundle bundle = new Bundle();
			// Arguments keep these values when the fragment is recreated.
			bundle.putString("cyqsno", list.get(position).cyqsno);
			bundle.putString("creatorName", list.get(position).username);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getCount() {
			return list.size();
		}
	}
}
