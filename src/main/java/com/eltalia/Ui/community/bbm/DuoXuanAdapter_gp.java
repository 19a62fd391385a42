/*
 * Extends the plain tag grid with its own selection record. chooseMap maps cell positions to a
 * chosen flag. getView applies that flag as the cell's activated state after the parent has built
 * the cell.
 */
package com.eltalia.Ui.community.bbm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 帖子标签多选的网格：每格显示标签名（name），记住每格是否选中；setDefaultChoose() 把全部恢复为未选中。
 */
public class DuoXuanAdapter_gp extends DuoXuanAdapter {
    /**
     * Keyed by position, not by item, so choices stay with positions if the list changes.
     */
    private HashMap<Integer, Boolean> chooseMap = new HashMap<>();

    public DuoXuanAdapter_gp(Context context, ArrayList<HashMap<String, Object>> list) {
        super(context, list);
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
        // A position never set counts as not chosen.
        return b != null && b;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = super.getView(position, convertView, parent);
        // Set on every bind so a recycled cell does not keep the previous position's state.
        convertView.setActivated(isChoose(position));
        return convertView;
    }
}
