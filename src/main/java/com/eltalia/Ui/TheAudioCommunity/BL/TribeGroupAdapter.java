/*
 * Binds a String array to rows of item_recommend_list_main, putting each string in tv_type and
 * always showing ll_post_number. Each holder gets the click listener when it is created. Tapping a
 * row's rl_base forwards to that listener with a position shifted down by one.
 */
package com.eltalia.Ui.TheAudioCommunity.BL;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.find.RecycleViewItemClickListener;

public class TribeGroupAdapter extends RecyclerView.Adapter {
    private Context context;
    private String[] dataList;

    public TribeGroupAdapter(Context context, String[] dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Read only when holders are created, not when they are bound.
     */
    private RecycleViewItemClickListener listener;

    /**
     * Holders copy the listener at creation. Calling this after rows exist leaves those rows with
     * whatever listener was set before, possibly null.
     */
    public void setOnItemClickListener(RecycleViewItemClickListener _listener) {
        this.listener = _listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The row is inflated without a parent ViewGroup, and the listener that is current right
        // now is passed in.
        return new TribeGroupVH(LayoutInflater.from(context).inflate(R.layout.item_recommend_list_main, null), listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        TribeGroupVH tribeGroupVH = (TribeGroupVH) viewHolder;
        // Set visible on every bind, so a recycled row never keeps a hidden post-number block.
        tribeGroupVH.ll_post_number.setVisibility(View.VISIBLE);
        tribeGroupVH.tv_type.setText(dataList[i]);
    }

    @Override
    public int getItemCount() {
        // A null array gives zero rows, not an exception.
        return dataList == null ? 0 : dataList.length;
    }

    private class TribeGroupVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RecycleViewItemClickListener listener;
        private final LinearLayout ll_post_number;
        private final TextView tv_type;
        private final LinearLayout rl_base;

        public TribeGroupVH(@NonNull View itemView, RecycleViewItemClickListener _listener) {
            super(itemView);
            ll_post_number = itemView.findViewById(R.id.ll_post_number);
            tv_type = itemView.findViewById(R.id.tv_type);
            rl_base = itemView.findViewById(R.id.rl_base);
            rl_base.setOnClickListener(this);
            this.listener = _listener;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // The listener gets getPosition() - 1, so a holder at position 1 reports 0. A null
                // listener makes the tap do nothing.
                listener.onItemClick(view, getPosition() - 1);
            }
        }
    }
}
