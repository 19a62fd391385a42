/*
 * Adapter for a list of plate number strings that inflates R.layout.addcar rows and keeps their
 * image and text views in a ViewHolder stored as the row's tag, so recycled rows skip
 * findViewById. getView binds no data into those views, and getItem returns the string at the
 * given position.
 */
package com.eltalia.ui.carfrends.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.R;

import java.util.List;

public class AddCarAdapter extends BaseAdapter {
    private Context context;
    /**
     * 车牌号列表
     */
    private List<String> data_list;

    private LayoutInflater layoutInflater;

    public AddCarAdapter(Context context, List<String> data_list) {
        this.context = context;
        // The list is kept by reference, so changes to it show after notifyDataSetChanged;
        // getCount calls size on it, so it must not be null.
        this.data_list = data_list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // 分类中信息的总的个数
        return data_list.size();
    }

    @Override
    public Object getItem(int position) {
        return data_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder cache;

        if (convertView == null) {
            cache = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.addcar, null);
            cache.carimg = (ImageView) convertView
                    .findViewById(R.id.addcar_img);
            cache.mycar = (TextView) convertView
                    .findViewById(R.id.addcar_mycar);
            convertView.setTag(cache);
        } else {
            cache = (ViewHolder) convertView.getTag();
        }
        if (data_list.size() != 0 && data_list != null) {
        }
        return convertView;
    }

    class ViewHolder {
        ImageView carimg;
        TextView mycar;
    }

}
