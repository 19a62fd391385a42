package com.eltalia.Ui.community.userdata;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eltalia.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 达人勋章网格（xzlist）：每格显示勋章图片（xztp）。
 */
public class MedalGridViewAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HashMap<String, Object>> list;

    public MedalGridViewAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_medal_gridview, parent, false);
        }
        ImageView ivMedal = (ImageView) convertView.findViewById(R.id.iv_medal);
        Glide.with(context).load("http://app.example:8888/" + list.get(position).get("xztp")).into(ivMedal);
        return convertView;
    }
}
