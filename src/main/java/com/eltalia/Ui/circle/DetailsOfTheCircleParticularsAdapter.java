/*
 * Creates one row from details_of_the_circle_particulars_view_item for each map in the given list.
 * Binding writes no data, so every row shows the layout as inflated. The listeners given through
 * the setters are copied into each holder when it is created, so a setter called later reaches
 * only holders created after it. Taps on rl_xiaoxilirbiao go to the item listener, with the
 * position shifted down by three.
 */
package com.eltalia.Ui.circle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.eltalia.R;
import com.eltalia.Ui.TheAudioCommunity.TJ.OnAudioFrequency;
import com.eltalia.Ui.TheAudioCommunity.TJ.RecommendViewItemClickListener;

import java.util.ArrayList;
import java.util.Map;

/**
 * 圈子详情
 */
public class DetailsOfTheCircleParticularsAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * This is the caller's list, held by reference. getItemCount follows its current size.
     */
    private ArrayList<Map<String, Object>> mRecylerViewNewestReplyList;
    private OnAudioFrequency mPlaybackInterfaceCallbackListener;
    private RecommendViewItemClickListener listener;

    public DetailsOfTheCircleParticularsAdapter(Context context, ArrayList<Map<String, Object>> mRecylerViewNewestReplyList) {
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
        // The listener values current at this moment are passed in and kept by the new holder.
        return new DetailsOfTheCircleParticularsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.details_of_the_circle_particulars_view_item, parent, false), listener, mPlaybackInterfaceCallbackListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        return (mRecylerViewNewestReplyList == null || mRecylerViewNewestReplyList.isEmpty()) ? 0 : mRecylerViewNewestReplyList.size();
    }

    public class DetailsOfTheCircleParticularsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout rl_xiaoxilirbiao;
        RecommendViewItemClickListener listener;
        OnAudioFrequency mPlaybackInterfaceCallbackListener;

        public DetailsOfTheCircleParticularsViewHolder(View itemView, RecommendViewItemClickListener listener, OnAudioFrequency playbackInterfaceCallbackListener) {
            super(itemView);
            this.mPlaybackInterfaceCallbackListener = playbackInterfaceCallbackListener;
            // This is a copy of the adapter's listener at creation time. A later
            // setOnItemClickListener call does not change it.
            this.listener = listener;
            rl_xiaoxilirbiao = (LinearLayout) itemView.findViewById(R.id.rl_xiaoxilirbiao);
            rl_xiaoxilirbiao.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rl_xiaoxilirbiao:
                    if (listener != null) {
                        // The reported index is getPosition() minus three. For example, a tap on
                        // position 3 reports 0.
                        listener.onItemClick(view, getPosition() - 3);
                    }
                    break;
            }
        }
    }
}
