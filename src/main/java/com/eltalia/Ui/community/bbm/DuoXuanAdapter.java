package com.eltalia.Ui.community.bbm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalia.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 帖子标签多选的网格：每格显示标签名（name）。选中状态由调用者在点击时设置在格子的 activated 上。
 */
public class DuoXuanAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HashMap<String, Object>> list;

    public DuoXuanAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_duoxuan, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_duoxuan_name);
        tvName.setText("" + list.get(position).get("name"));
        return convertView;
    }
}
