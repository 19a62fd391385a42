/*
 * Supplies a fixed list of Fragments as pager pages. getItem returns the list entry at the
 * position, and getCount returns the list size, or 0 for a null list. The list reference itself is
 * stored, not a copy.
 */
package com.eltalia.Ui.imchart.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板各页的适配器，页即传入的 Fragment 列表。
 */
public class NoHorizontalScrollerVPAdapter extends FragmentPagerAdapter {
    private List<Fragment> datas = new ArrayList<>();

    public NoHorizontalScrollerVPAdapter(FragmentManager fm, List<Fragment> datas) {
        super(fm);
        this.datas = datas;
    }

    @Override
    public Fragment getItem(int position) {
        return datas.get(position);
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }
}
