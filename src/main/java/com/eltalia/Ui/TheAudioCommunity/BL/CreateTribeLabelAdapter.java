/*
 * Feeds a list of label strings to a ListView-style widget, one row per string, each row inflated
 * from item_for_work and showing its string in the tv_work text view. Rows are recycled through a
 * holder kept as the view's tag, so the view lookup runs only when a fresh row is inflated.
 */
package com.eltalia.Ui.TheAudioCommunity.BL;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalia.R;

import java.util.List;

/**
 * 创建部落标签列表
 */
public class CreateTribeLabelAdapter extends BaseAdapter {
    private Context context;
    private List<String> tribeLabelList;

    public CreateTribeLabelAdapter(Context context, List<String> tribeLabelList) {
        this.context = context;
        this.tribeLabelList = tribeLabelList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is ever requested from it.
        return tribeLabelList == null ? 0 : tribeLabelList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the label string at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CreateTribeLabelViewHolder createTribeLabelViewHolder = null;
        // A recycled row already carries its holder in the tag; only a fresh row is inflated and
        // given a new holder.
        if (convertView == null) {
            createTribeLabelViewHolder = new CreateTribeLabelViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_for_work, null);
            createTribeLabelViewHolder.tv_work = (TextView) convertView.findViewById(R.id.tv_work);
            convertView.setTag(createTribeLabelViewHolder);
        } else {
            createTribeLabelViewHolder = (CreateTribeLabelViewHolder) convertView.getTag();
        }
        createTribeLabelViewHolder.tv_work.setText(tribeLabelList.get(position));
        return convertView;
    }

    private class CreateTribeLabelViewHolder {
        public TextView tv_work;
    }
}
