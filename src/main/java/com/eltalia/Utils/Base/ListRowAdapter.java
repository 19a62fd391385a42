/*
 * Base for adapters with a single layout: getView inflates the layout only when no recycled view
 * is offered, then always calls bind with that row's item.
 */
package com.eltalia.Utils.Base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表/网格的通用适配器：每行加载同一个布局，子类在 bind 里把该行的数据填进去。
 */
public abstract class ListRowAdapter<T> extends BaseAdapter {
    /**
     * Public so callers can replace it and then call notifyDataSetChanged; getCount treats null as
     * empty, but getItem and getView index it directly.
     */
    public List<T> list;
    private final int layout;

    protected ListRowAdapter(List<T> list, int layout) {
        this.list = list;
        this.layout = layout;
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        }
        bind(convertView, list.get(position));
        return convertView;
    }

    /**
     * Called for fresh and recycled rows alike, so it must set every view and listener it uses.
     */
    protected abstract void bind(View row, T item);
}
