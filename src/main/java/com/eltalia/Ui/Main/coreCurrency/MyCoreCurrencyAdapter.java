/*
 * Adapter for the outer history list, one row per date taken from the shared dataList. Each row
 * shows creditsdate and holds an inner RecyclerView, and a MyCoreCurrencyLevelInsideAdapter fills
 * that inner list with the date's creditsDetailList entries.
 */
package com.eltalia.Ui.Main.coreCurrency;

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

public class MyCoreCurrencyAdapter extends BaseRecyclerAdapter {

    private final Context mContext;
    private final ArrayList<HashMap<String, Object>> dataList;

    public MyCoreCurrencyAdapter(Context mContext, ArrayList<HashMap<String, Object>> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // The row view is inflated without a parent view.
        return new IntegralLogLevel(LayoutInflater.from(mContext).inflate(R.layout.item_my_core_currency_adapter, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {

        IntegralLogLevel vh = (IntegralLogLevel) holder;

        vh.tvTime.setText((String) dataList.get(position).get("creditsdate"));

        ArrayList<HashMap<String, Object>> creditsDetailList = (ArrayList<HashMap<String, Object>>) dataList.get(position).get("creditsDetailList");

        // Each bind creates a new inner adapter and layout manager. An empty or missing detail
        // list clears the inner adapter, so a recycled row does not keep showing another day's
        // entries.
        if (creditsDetailList != null && creditsDetailList.size() > 0) {

            MyCoreCurrencyLevelInsideAdapter levelInsideAdapter = new MyCoreCurrencyLevelInsideAdapter(mContext, creditsDetailList);
            vh.rcvInside.setLayoutManager(new LinearLayoutManager(mContext));
            vh.rcvInside.setAdapter(levelInsideAdapter);
        } else {
            vh.rcvInside.setAdapter(null);
        }
    }

    @Override
    public int getAdapterItemCount() {
        // A null list gives zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    public class IntegralLogLevel extends RecyclerView.ViewHolder {

        private final TextView tvTime;
        private final RecyclerView rcvInside;

        public IntegralLogLevel(View itemView) {
            super(itemView);

            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            rcvInside = (RecyclerView) itemView.findViewById(R.id.rcv_level_detail_inside);
            // The inner list does not take focus.
            rcvInside.setFocusable(false);
        }
    }
}
