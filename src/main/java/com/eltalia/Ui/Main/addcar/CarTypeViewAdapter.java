/*
 * Feeds a ListView of brand rows built from a list of CarBrand objects. Rows whose sort is null
 * act as letter headings with a gray background and no icon, and the other rows show the name and
 * load an icon with Picasso. The SectionIndexer methods map a row to the char code of its name's
 * first letter, and map a char code back to the first row starting with that letter, so a caller
 * can jump from a letter to its rows.
 */
package com.eltalia.Ui.Main.addcar;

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
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 选择品牌列表：字母分组行（sort 为空，只有 name）显示为灰底，品牌行显示名称和网络图标。
 */
public class CarTypeViewAdapter extends BaseAdapter implements SectionIndexer {
    private List<CarBrand> carBrandList;
    private Context context;

    public CarTypeViewAdapter(List<CarBrand> carBrandList, Context context) {
        this.carBrandList = carBrandList;
        this.context = context;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    @Override
    public int getSectionForPosition(int position) {
        // Returns the first character of the name as its char code, without changing case, so a
        // name starting with B gives 66. The name must be non-empty here.
        return carBrandList.get(position).name.charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置，没有返回-1
     */
    @Override
    public int getPositionForSection(int section) {
        // Scans from the top and upper-cases the first character before comparing, so section 66
        // matches the first name starting with b or B. Rows with null or empty names are skipped.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = carBrandList.get(i).name;
            if (sortStr != null && sortStr.length() > 0 && sortStr.toUpperCase().charAt(0) == section) {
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
        return carBrandList == null ? 0 : carBrandList.size();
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_set_car_brand, null);
            holder = new ViewHolder();
            holder.textName = (TextView) convertView.findViewById(R.id.text_set_car_brand_name);
            holder.imageIcon = (ImageView) convertView.findViewById(R.id.image_set_car_brand_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CarBrand cb = carBrandList.get(position);
        holder.textName.setText(cb.name);
        // Cancels any pending Picasso load on a recycled ImageView, so a slow request for an
        // earlier row cannot fill in after this row is bound.
        Picasso.with(context).cancelRequest(holder.imageIcon);
        // Both branches set visibility and background, because a recycled view may last have shown
        // the other kind of row.
        if (cb.sort == null) {
            // 字母分组行
            holder.imageIcon.setVisibility(View.GONE);
            convertView.setBackgroundResource(R.color.gray_bg);
        } else {
            holder.imageIcon.setVisibility(View.VISIBLE);
            convertView.setBackgroundResource(R.drawable.border_select);
            if (cb.icon != null && cb.icon.length() > 0) {
                // The icon field holds a path that is appended to a fixed image server base
                // address.
                Picasso.with(context).load("http://img.example:8888/" + cb.icon).into(holder.imageIcon);
            } else {
                // Clears the image so a recycled row does not keep the previous brand's icon.
                holder.imageIcon.setImageDrawable(null);
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView textName;
        ImageView imageIcon;
    }
}
