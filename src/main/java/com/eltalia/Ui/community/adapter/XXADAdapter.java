/*
 * Pages a caller-supplied fragment list in a ViewPager; each position is the list index and the
 * count is the list size.
 */
package com.eltalia.Ui.community.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class XXADAdapter extends FragmentPagerAdapter {


	private ArrayList<Fragment> adList;

	public XXADAdapter(FragmentManager fm, ArrayList<Fragment> adList) {
		super(fm);
		this.adList = adList;
	}

	@Override
	public Fragment getItem(int position) {
		return adList.get(position);
	}

	@Override
	public int getCount() {
		return adList.size();
	}
}
