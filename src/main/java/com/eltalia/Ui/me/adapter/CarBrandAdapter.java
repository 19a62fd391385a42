/*
 * Shows a list of car brands, one CarBrand per row, and lets a fast-scroll index jump by first
 * letter. Section numbers are the character codes of each name's uppercased first letter. The two
 * SectionIndexer methods convert between a row position and that code. getView builds each row
 * with one of two looks, depending on whether the brand has an icon.
 */
package com.eltalia.ui.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.logic.bean.me.CarBrand;

import java.util.List;

public class CarBrandAdapter extends BaseAdapter implements SectionIndexer {
    Context context;
    List<CarBrand> carBrandList;

    public CarBrandAdapter(Context context, List<CarBrand> carBrandList) {
        this.context = context;
        this.carBrandList = carBrandList;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // The char is widened to its code, so the name "audi" yields 'A', which is 65; an empty
        // name makes charAt throw.
        return carBrandList.get(position).name.toUpperCase().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Scans from the top, so the first row whose uppercased first letter equals the code wins;
        // a code that no name starts with returns -1.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = carBrandList.get(i).name;
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }


    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getCount() {
        return carBrandList.size();
    }

    @Override
    public Object getItem(int position) {
        return carBrandList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarBrand cb = carBrandList.get(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_set_car_brand, null);
        TextView textName = (TextView) view.findViewById(R.id.text_set_car_brand_name);
        ImageView imageIcon = (ImageView) view.findViewById(R.id.image_set_car_brand_icon);
        textName.setText(cb.name);

        if (cb.icon == null) {
            imageIcon.setVisibility(View.GONE);
            view.setBackgroundResource(R.color.gray_bg);

        } else {
            imageIcon.setVisibility(View.VISIBLE);
            view.setBackgroundResource(R.drawable.border_select);
            // The icon string must hold a decimal drawable resource id; any other text makes
            // parseInt throw NumberFormatException.
            imageIcon.setImageResource(Integer.parseInt(cb.icon));
        }

        return view;
    }
}
