package com.eltalia.Ui.Main.common.swipemenulistview;

import android.widget.BaseAdapter;

/**
 * BaseAdapter for swipe list view
 */
public abstract class BaseSwipListAdapter extends BaseAdapter {

	public boolean getSwipEnableByPosition(int position){
		return true;
	}
}
