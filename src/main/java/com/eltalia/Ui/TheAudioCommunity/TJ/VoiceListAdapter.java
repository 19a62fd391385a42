/*
 * onBindViewHolder first updates the map from data index to holder, then passes the row and its
 * data map to the subclass's bind.
 */
package com.eltalia.Ui.TheAudioCommunity.TJ;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 声音帖子列表的共用部分：数据列表、每个 ViewHolder 最近绑定的数据下标、getViewHolderMap()（按数据下标给出正绑定着该下标的
 * ViewHolder，已复用到别的下标的不在其中，取到 null），以及空值和数量的显示。子类建 ViewHolder，在 bind 里填一行。
 */
public abstract class VoiceListAdapter<VH extends VoiceListAdapter.Row> extends RecyclerView.Adapter<VH> {
    protected Context context;
    private List<? extends Map<String, Object>> list;
    /**
     * Holds each index at most once and each holder under at most one index.
     */
    private Map<Integer, VH> viewHolderMap = new HashMap<>();

    protected VoiceListAdapter(Context context, List<? extends Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    public Map<Integer, VH> getViewHolderMap() {
        return viewHolderMap;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The holder is removed from its previous index only if it still owns that entry. Example:
        // holder A moves from 3 to 10 while holder B has since been bound to 3, so entry 3 stays B
        // and entry 10 becomes A.
        if (viewHolderMap.get(holder.position) == holder) {
            viewHolderMap.remove(holder.position);
        }
        holder.position = position;
        viewHolderMap.put(position, holder);
        bind(holder, list.get(position));
    }

    protected abstract void bind(VH holder, Map<String, Object> map);

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    /**
     * 空值和 "{}" 显示为空
     */
    protected static String text(Object o) {
        return (o == null || "{}".equals(o.toString())) ? "" : o.toString();
    }

    /**
     * 数量可能是 "12" 或 "12.0"，显示为整数，空值显示 0
     */
    protected static String count(Object o) {
        if (o == null || o.toString().isEmpty() || "{}".equals(o.toString())) {
            return "0";
        }
        try {
            // Parsed as a double and truncated toward zero: "12.0" gives 12, "3.7" gives 3, and
            // text that is not a number gives 0.
            return "" + (int) Double.parseDouble(o.toString());
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    public static class Row extends RecyclerView.ViewHolder {
        /**
         * 该 ViewHolder 最近绑定的数据下标
         */
        protected int position;

        public Row(View itemView) {
            super(itemView);
        }
    }
}
