package com.eltalia.Ui.community.swz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalia.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 板块推荐帖子列表（bztjList）：每行显示帖子标题（ztbt）。
 */
public class SWZRecommendListViewAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Map<String, Object>> list;

    public SWZRecommendListViewAdapter(Context context, ArrayList<Map<String, Object>> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_swz_recommend, parent, false);
        }
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_swz_recommend_title);
        Object ztbt = list.get(position).get("ztbt");
        tvTitle.setText(ztbt == null ? "" : ztbt.toString());
        return convertView;
    }
}
