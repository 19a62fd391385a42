/*
 * Shows one row per map in the given list, with the "nickName" value as text and an avatar that
 * Glide loads from a fixed base address joined with "hdpUrl". The adapter keeps the list reference
 * it is given, so the row count follows that list's current size. Row taps go to the listener set
 * by setOnItemClickListener. The holder reads that listener from the adapter at click time, with
 * the position shifted down by three.
 */
package com.eltalia.Ui.circle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltalia.R;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Ui.TheAudioCommunity.TJ.OnAudioFrequency;
import com.eltalia.Ui.TheAudioCommunity.TJ.RecommendViewItemClickListener;

import java.util.ArrayList;
import java.util.Map;

/**
 * 圈子列表
 */
public class CircleViewAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * This is the caller's list, held by reference. getItemCount and onBindViewHolder read it
     * directly.
     */
    private ArrayList<Map<String, Object>> mRecylerViewNewestReplyList;
    private OnAudioFrequency mPlaybackInterfaceCallbackListener;
    private RecommendViewItemClickListener listener;

    public CircleViewAdapter(Context context, ArrayList<Map<String, Object>> mRecylerViewNewestReplyList) {
        this.mContext = context;
        this.mRecylerViewNewestReplyList = mRecylerViewNewestReplyList;
    }

    public void setOnPlayClickListener(OnAudioFrequency frequency) {
        mPlaybackInterfaceCallbackListener = frequency;
    }

    public void setOnItemClickListener(RecommendViewItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CircleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.circle_view_item, parent, false), listener, mPlaybackInterfaceCallbackListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CircleViewHolder) {
            ((CircleViewHolder) holder).tv_name.setText("" + mRecylerViewNewestReplyList.get(position).get("nickName"));
            // The URL is built by plain string concatenation. A missing "hdpUrl" makes the path
            // end in "null".
            Glide.with(mContext).load("http://files.example:8888/" + mRecylerViewNewestReplyList.get(position).get("hdpUrl")).into(((CircleViewHolder) holder).iv_avatar);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so onBindViewHolder is never asked to read from
        // it.
        return (mRecylerViewNewestReplyList == null || mRecylerViewNewestReplyList.isEmpty()) ? 0 : mRecylerViewNewestReplyList.size();
    }

    /**
     * This is an inner, non-static class, so `listener` in onClick resolves to the adapter's field
     * rather than to the constructor parameter. A listener set after the holder is created is
     * still used.
     */
    public class CircleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_name;
        CircleImageView iv_avatar;

        public CircleViewHolder(View itemView, RecommendViewItemClickListener listener, OnAudioFrequency mPlaybackInterfaceCallbackListener) {
            super(itemView);
            iv_avatar = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);

            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            switch (view.getId()){
                default:
                    if (listener != null) {
                        // The reported index is the adapter position minus three. For example, a
                        // tap on adapter position 5 reports 2.
                        listener.onItemClick(view, getAdapterPosition()-3);
                    }
                    break;
            }
        }
    }
}
