/*
 * Backs a plain text list of SimpleListObject2 items, with one TextView per row inflated from
 * item_simple and recycled through a ViewHolder kept in the row's tag. Each bind sets the row's
 * text and puts the item's tag string on the TextView.
 */
package com.eltalia.Ui.Main.addcar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalia.R;

import java.util.List;

/**
 * 车系列表（侧滑抽屉中）：每行显示车系名称，tag 存放 SimpleListObject2.tag。
 */
public class SimpleListAdapter extends BaseAdapter {
    private List<SimpleListObject2> simpleData;
    private Context context;

    public SimpleListAdapter(List<SimpleListObject2> simpleData, Context context) {
        this.simpleData = simpleData;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return simpleData == null ? 0 : simpleData.size();
    }

    @Override
    public Object getItem(int position) {
        return simpleData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        SimpleListObject2 currData = simpleData.get(position);
        ViewHolder holder;
        if (contentView == null) {
            holder = new ViewHolder();
            contentView = LayoutInflater.from(context).inflate(R.layout.item_simple, null);
            holder.simpleContent = (TextView) contentView.findViewById(R.id.text_simple_content);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }
        holder.simpleContent.setText(currData.text);
        // This is set on every bind, not only on inflate, so a recycled row's TextView carries the
        // tag of the item it now shows and not that of an earlier one.
        holder.simpleContent.setTag(currData.tag);
        return contentView;
    }

    class ViewHolder {
        public TextView simpleContent;
    }
}
