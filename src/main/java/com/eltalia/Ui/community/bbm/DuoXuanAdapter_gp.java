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
 * 帖子标签多选的网格：每格显示标签名（name），记住每格是否选中；setDefaultChoose() 把全部恢复为未选中。
 */
public class DuoXuanAdapter_gp extends BaseAdapter {
    private Context context;
    private ArrayList<HashMap<String, Object>> list;
    private HashMap<Integer, Boolean> chooseMap = new HashMap<>();

    public DuoXuanAdapter_gp(Context context, ArrayList<HashMap<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 全部恢复为未选中
     */
    public void setDefaultChoose() {
        chooseMap.clear();
        notifyDataSetChanged();
    }

    public void setChoose(int position, boolean choose) {
        chooseMap.put(position, choose);
        notifyDataSetChanged();
    }

    public boolean isChoose(int position) {
        Boolean b = chooseMap.get(position);
        return b != null && b;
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
        convertView.setActivated(isChoose(position));
        return convertView;
    }
}
