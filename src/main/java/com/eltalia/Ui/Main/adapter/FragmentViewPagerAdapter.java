/*
 * Serves pages from a caller-supplied fragment list, one page per entry at the same index.
 */
package com.eltalia.Ui.Main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class FragmentViewPagerAdapter extends BaseFragmentPagerAdapter {
    private List<String> mDatas;
    private List<Fragment> findfragment;

    public FragmentViewPagerAdapter(FragmentManager fm, List<Fragment> findfragment) {
        super(fm);
        this.findfragment = findfragment;
    }

    @Override
    public Fragment getItem(int position) {
        return findfragment.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so getItem is not asked for any position.
        return (findfragment == null) ? 0 : findfragment.size();
    }

    /**
     * Swaps the list reference and notifies the pager so it re-reads the count.
     */
    public void update(List<Fragment> findfragment) {
        this.findfragment = findfragment;
        notifyDataSetChanged();
    }
}
