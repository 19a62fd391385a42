/*
 * Shows a fixed array of city names as list rows, writing one name into each row's text view.
 */
package com.eltalia.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.Base.ListRowAdapter;

import java.util.Arrays;

/**
 * 选择城市列表：每行显示一个城市名。
 */
public class SelectCityAdapter extends ListRowAdapter<String> {

    public SelectCityAdapter(Context context, String[] cities) {
        // Arrays.asList gives a fixed-size list backed by the cities array, so a null array fails
        // here.
        super(Arrays.asList(cities), R.layout.item_select_city);
    }

    @Override
    protected void bind(View row, String city) {
        TextView tvCity = (TextView) row.findViewById(R.id.tv_select_city_name);
        tvCity.setText(city);
    }
}
