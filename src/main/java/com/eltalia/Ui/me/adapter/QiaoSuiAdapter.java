/*
 * Lists QiaoSui records, four text fields per row. A row is inflated only when no recycled view is
 * given, and its views are kept in a nested holder set as the tag.
 */
package com.eltalia.ui.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.logic.bean.me.QiaoSui;

import java.util.List;

public class QiaoSuiAdapter extends BaseAdapter {
    private List<QiaoSui> list;
    private LayoutInflater layoutInflater;

    public QiaoSuiAdapter(List<QiaoSui> list, Context context) {
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        QiaoSui qiaoSui = list.get(index);
        // This is the nested QiaoSuiAdapter.ViewCache, which shadows the package-level ViewCache
        // inside this class.
        ViewCache viewCache = null;
        if (view == null) {
            viewCache = new ViewCache();
            view = layoutInflater.inflate(R.layout.item_qiaosui, null);
            viewCache.qsmc = (TextView) view.findViewById(R.id.qsmc);
            viewCache.xxsj = (TextView) view.findViewById(R.id.xxsj);
            viewCache.xxwh = (TextView) view.findViewById(R.id.xxwh);
            viewCache.bz = (TextView) view.findViewById(R.id.bz);
            view.setTag(viewCache);
        } else {
            viewCache = (ViewCache) view.getTag();
        }

        viewCache.qsmc.setText(qiaoSui.qsmc);
        viewCache.xxsj.setText(qiaoSui.xxsj);
        // The first five characters of xxwh are dropped, so "ABCDE123" shows as "123"; a value
        // shorter than five characters makes substring throw.
        viewCache.xxwh.setText(qiaoSui.xxwh.substring(5));
        viewCache.bz.setText(qiaoSui.bz);

        return view;
    }

    /**
     * Holds this layout's four TextViews; it is separate from the package-level ViewCache used by
     * CarInfoAdapter.
     */
    class ViewCache {
        TextView qsmc;
        TextView xxsj;
        TextView xxwh;
        TextView bz;
    }
}
