package com.eltalia.Ui.Main.activity.comm.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Base adapter for rows that contain a SwipeLayout. Subclasses give the id of the row's SwipeLayout,
 * build the row in generateView and may fill it again in fillValues.
 * A row is built by generateView for every getView call, because subclasses bind the row's data
 * while building it.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter {

    /**
     * @return the id of the SwipeLayout inside the row at this position
     */
    public abstract int getSwipeLayoutResourceId(int position);

    /**
     * Builds the row view for this position.
     */
    public abstract View generateView(int position, ViewGroup parent);

    /**
     * Fills the row view with the values of this position.
     */
    public abstract void fillValues(int position, View convertView);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = generateView(position, parent);
        fillValues(position, v);
        return v;
    }
}
