/*
 * Row adapter for the contacts list. It creates one holder per row from a fixed item layout and
 * forwards taps on the row container to an item-click listener. Both listeners are set on the
 * adapter and copied into each holder in onCreateViewHolder, so a holder keeps whatever listeners
 * were set when it was created. Binding leaves the inflated row unchanged.
 */
package com.eltalia.Ui.circle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.eltalia.R;
import com.eltalia.Ui.TheAudioCommunity.TJ.OnAudioFrequency;
import com.eltalia.Ui.TheAudioCommunity.TJ.RecommendViewItemClickListener;

import java.util.ArrayList;
import java.util.Map;

public class MyBusinessPartnersViewAdapter extends RecyclerView.Adapter {
    /**
     * Stored by reference from the caller, so getItemCount follows later changes to the caller's
     * list.
     */
    private final ArrayList<Map<String, Object>> mRecylerViewNewestReplyList;
    private final Context mContext;
    /**
     * Handed to each holder but not invoked anywhere in this adapter.
     */
    private OnAudioFrequency mPlaybackInterfaceCallbackListener;
    private RecommendViewItemClickListener listener;

    public MyBusinessPartnersViewAdapter(Context mContext, ArrayList<Map<String, Object>> mRecylerViewNewestReplyList) {
        this.mContext = mContext;
        this.mRecylerViewNewestReplyList = mRecylerViewNewestReplyList;
    }

    public void setOnPlayClickListener(OnAudioFrequency mPlaybackInterfaceCallbackListener) {
        this.mPlaybackInterfaceCallbackListener = mPlaybackInterfaceCallbackListener;
    }

    public void setOnItemClickListener(RecommendViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both listeners are read at this moment; setting them afterwards does not reach holders
        // that already exist.
        return new MyBusinessPartnersViewHolder(LayoutInflater.from(mContext).inflate(R.layout.my_business_partnersview_item, parent,
                false), listener, mPlaybackInterfaceCallbackListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // A null or empty list reports no rows; a non-empty list reports its real size.
        return mRecylerViewNewestReplyList != null && !mRecylerViewNewestReplyList.isEmpty() ? mRecylerViewNewestReplyList.size() : 0;
    }

    public class MyBusinessPartnersViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        OnAudioFrequency mPlaybackInterfaceCallbackListener;
        RecommendViewItemClickListener listener;
        RelativeLayout rl_xiaoxilirbiao;

        public MyBusinessPartnersViewHolder(View itemView, RecommendViewItemClickListener listener, OnAudioFrequency mPlaybackInterfaceCallbackListener) {
            super(itemView);
            this.mPlaybackInterfaceCallbackListener = mPlaybackInterfaceCallbackListener;
            this.listener = listener;
            rl_xiaoxilirbiao = (RelativeLayout) itemView.findViewById(R.id.rl_xiaoxilirbiao);
            // The holder itself is the click handler and dispatches by view id.
            rl_xiaoxilirbiao.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rl_xiaoxilirbiao:
                    // The null check lets rows be tapped safely when no item listener was
                    // registered.
                    if (listener != null) {
                        // Reports the holder position minus 3: a holder at position 3 reports 0
                        // and one at position 5 reports 2.
                        listener.onItemClick(view, getPosition() - 3);
                    }
                    break;
            }
        }

    }
}
