package com.eltalia.Ui.Main.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.HashMap;

/**
 * Base of the fragment pager adapters. notifyDataSetChanged makes the pager ask again for every
 * page. A page fragment that implements UpdateAble can be refreshed in place with new data.
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * A page that can show new data without being rebuilt.
     */
    public interface UpdateAble {
        void update(HashMap m);
    }

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
