package com.eltalia.Ui.community.adapter;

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
 * 首页轮播图下的推荐模块：每行显示标签（tsbt，最多4个字）和标题（ztbt）。
 */
public class TJAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HashMap<String, String>> list;

    public TJAdapter(Context context, ArrayList<HashMap<String, String>> list) {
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tj, parent, false);
            holder = new ViewHolder();
            holder.tvBq = (TextView) convertView.findViewById(R.id.tv_bq);
            holder.tvBt = (TextView) convertView.findViewById(R.id.tv_bt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, String> map = list.get(position);
        //标签最多显示4个字
        Object tsbt = map.get("tsbt");
        String bq = tsbt == null ? "" : String.valueOf(tsbt);
        if (bq.length() >= 4) {
            bq = bq.substring(0, 4);
        }
        holder.tvBq.setText(bq);
        Object ztbt = map.get("ztbt");
        holder.tvBt.setText(ztbt == null ? "" : String.valueOf(ztbt));
        return convertView;
    }

    class ViewHolder {
        TextView tvBq;
        TextView tvBt;
    }
}
