package com.eltalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalia.R;

/**
 * 选择城市列表：每行显示一个城市名。
 */
public class SelectCityAdapter extends BaseAdapter {
    private Context context;
    private String[] cities;

    public SelectCityAdapter(Context context, String[] cities) {
        this.context = context;
        this.cities = cities;
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.length;
    }

    @Override
    public Object getItem(int position) {
        return cities[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_city, parent, false);
        }
        TextView tvCity = (TextView) convertView.findViewById(R.id.tv_select_city_name);
        tvCity.setText(cities[position]);
        return convertView;
    }
}
