/*
 * Shows the credit log as date groups in an outer RecyclerView. Each group row shows its
 * "creditsdate" and holds an inner RecyclerView that lists the group's "creditsDetailList" maps
 * through IntegralLogLevelInsideAdapter. The refresh library's BaseRecyclerAdapter drives the rows
 * through the isItem variants of create and bind and through getAdapterItemCount. dataList is kept
 * by reference, so the caller changes that list and then notifies this adapter.
 */
package com.eltalia.Ui.Main.me.adaper;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.eltalia.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 获取积分详情
 */

public class IntegralLogLevelAdapter extends BaseRecyclerAdapter {

    private final Context mContext;
    private final ArrayList<HashMap<String, Object>> dataList;

    public IntegralLogLevelAdapter(Context context, ArrayList<HashMap<String, Object>> dataList) {
        mContext = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // Returns no holder; row holders are made only in the three-argument onCreateViewHolder
        // below.
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflating with a null parent means the item root's layout params are not resolved
        // against the RecyclerView.
        return new IntegralLogLevel(LayoutInflater.from(mContext).inflate(R.layout.item_level_integra_log_level, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, boolean isItem) {
        IntegralLogLevel vh = (IntegralLogLevel) holder;
        // The value is cast to String, so a non-string "creditsdate" throws ClassCastException; a
        // missing key sets null text.
        vh.tvTime.setText((String) dataList.get(position).get("creditsdate"));

        ArrayList<HashMap<String, Object>> creditsDetailList = (ArrayList<HashMap<String, Object>>) dataList.get(position).get("creditsDetailList");
        // Each bind builds a new inner adapter and layout manager for this group. A group with no
        // details has its inner adapter cleared here.
        if (creditsDetailList != null && creditsDetailList.size() > 0) {
            IntegralLogLevelInsideAdapter levelInsideAdapter = new IntegralLogLevelInsideAdapter(mContext, creditsDetailList);
            vh.rcvInside.setLayoutManager(new LinearLayoutManager(mContext));
            vh.rcvInside.setAdapter(levelInsideAdapter);
        } else {
            vh.rcvInside.setAdapter(null);
        }
    }

    @Override
    public int getAdapterItemCount() {
        // A null list counts as zero rows rather than throwing.
        return dataList == null ? 0 : dataList.size();
    }

    public class IntegralLogLevel extends RecyclerView.ViewHolder {


        private final TextView tvTime;
        private final RecyclerView rcvInside;

        public IntegralLogLevel(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            rcvInside = (RecyclerView) itemView.findViewById(R.id.rcv_level_detail_inside);
            // Keeps the nested list from taking focus away from the outer list.
            rcvInside.setFocusable(false);
        }
    }
}
