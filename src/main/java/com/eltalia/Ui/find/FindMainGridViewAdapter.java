/*
 * Backs a grid of fixed feature cells from two parallel arrays; the row count comes from the name
 * array. Rows are inflated once and reused through convertView.
 */
package com.eltalia.Ui.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.R;

/**
 * 发现页头部的功能格子：第 i 格显示 icons[i] 图标和 functions[i] 文字。
 */
public class FindMainGridViewAdapter extends BaseAdapter {
    private Context context;
    private int[] icons;
    private String[] functions;

    public FindMainGridViewAdapter(Context context, int[] icons, String[] functions) {
        this.context = context;
        this.icons = icons;
        this.functions = functions;
    }

    @Override
    public int getCount() {
        // Only the name array sets the count, so icons must have at least as many entries or
        // getView throws for the extra cells.
        return functions == null ? 0 : functions.length;
    }

    @Override
    public Object getItem(int position) {
        return functions[position];
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply the positions, since the arrays never change after construction.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is rebound with new data and not inflated again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_find_main_gridview, parent, false);
        }
        ImageView ivIcon = (ImageView) convertView.findViewById(R.id.iv_find_main_icon);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_find_main_name);
        ivIcon.setImageResource(icons[position]);
        tvName.setText(functions[position]);
        return convertView;
    }
}
