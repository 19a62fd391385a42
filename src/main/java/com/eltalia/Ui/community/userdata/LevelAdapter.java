/*
 * Lists reward entries grouped by date. Each row shows its creditsdate and nests a RecyclerView
 * whose LevelInsideAdapter renders that date's creditsDetailList. The list of maps is passed in by
 * the caller, and the adapter reads only the creditsdate and creditsDetailList keys.
 */
package com.eltalia.Ui.community.userdata;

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
 * 描述：奖励明细
 */
public class LevelAdapter extends BaseRecyclerAdapter {
    private Context context;
    private ArrayList<HashMap<String, Object>> list;

    public LevelAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflates the row with no parent view.
        return new LevelVH(LayoutInflater.from(context).inflate(R.layout.item_level_detail, null));
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        LevelVH levelVH = (LevelVH) holder;
        // Both keys are read from the row's map; creditsdate must hold a String.
        String time = (String) list.get(position).get("creditsdate");
        levelVH.tvTime.setText(time);
        // Each bind builds a new inner adapter and layout manager, so a recycled row never shows
        // the details of a previous date.
        ArrayList<HashMap<String, Object>> creditsDetailList = (ArrayList<HashMap<String, Object>>) list.get(position).get("creditsDetailList");
        // A null or empty detail list clears rcvInside's adapter.
        if (creditsDetailList != null && creditsDetailList.size() > 0) {
            LevelInsideAdapter levelInsideAdapter = new LevelInsideAdapter(context, creditsDetailList);
            levelVH.rcvInside.setLayoutManager(new LinearLayoutManager(context));
            levelVH.rcvInside.setAdapter(levelInsideAdapter);
        } else {
            levelVH.rcvInside.setAdapter(null);
        }
    }

    @Override
    public int getAdapterItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    public class LevelVH extends RecyclerView.ViewHolder {
        private final TextView tvTime;
        private final RecyclerView rcvInside;

        public LevelVH(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            rcvInside = (RecyclerView) itemView.findViewById(R.id.rcv_level_detail_inside);
        }
    }
}
