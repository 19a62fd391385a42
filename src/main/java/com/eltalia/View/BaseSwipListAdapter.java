/*
 * Abstract list adapter with a per-row swipe flag; every row defaults to swipeable.
 */
package com.eltalia.View;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {
    public boolean getSwipEnableByPosition(int paramInt)
    {
        return true;
    }
}
