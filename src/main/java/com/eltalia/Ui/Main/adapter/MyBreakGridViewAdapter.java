/*
 * Grid adapter that inflates item_shortcut cells and reuses them through a tagged Vh holder.
 */
package com.eltalia.Ui.Main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.R;

import java.util.ArrayList;
import java.util.Map;

public class MyBreakGridViewAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Map<String, Object>> symkListViewList;

    public MyBreakGridViewAdapter(Context context, ArrayList<Map<String, Object>> symkListViewList) {
        this.symkListViewList = symkListViewList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The grid always has four cells, whatever the list size.
        return 4;
    }

    @Override
    public Object getItem(int position) {
        // Reads the list directly, so for positions 0 to 3 the list must hold at least four
        // entries; otherwise get throws IndexOutOfBoundsException.
        return symkListViewList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Vh mVh = null;
        // A new Vh is made only for a fresh view; a recycled view returns the holder stored in its
        // tag.
        if (convertView == null) {
            mVh = new Vh();
            convertView = View.inflate(context, R.layout.item_shortcut, null);
            mVh.text = (TextView) convertView.findViewById(R.id.text);
            mVh.image = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(mVh);
        } else {
            mVh = (Vh) convertView.getTag();
        }

        return convertView;
    }

    class Vh {
        ImageView image;
        TextView text;
    }
}
