/*
 * Row adapter for query results. It inflates one item layout per holder and reports taps on the
 * row container to an item-click listener, with an offset applied to the position. Both listeners
 * are captured into each holder when it is created, so they must be set before the list creates
 * its rows. Binding changes nothing in the inflated row.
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

public class TheQueryResultsViewAdapter extends RecyclerView.Adapter {
    /**
     * Stored by reference, so the reported count follows changes the caller makes to this list.
     */
    private ArrayList<Map<String, Object>> mRecylerViewNewestReplyList;
    private Context mContext;
    /**
     * Passed to every holder but never called in this adapter.
     */
    private OnAudioFrequency mPlaybackInterfaceCallbackListener;
    private RecommendViewItemClickListener listener;

    public TheQueryResultsViewAdapter(Context mContext, ArrayList<Map<String, Object>> mRecylerViewNewestReplyList) {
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
        // The parent supplies layout params while attachToRoot false leaves attaching to the
        // RecyclerView.
        return new TheQueryResultsViewHolder01(LayoutInflater.from(mContext).inflate(R.layout.the_query_results_view_item, parent,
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

    public class TheQueryResultsViewHolder01 extends RecyclerView.ViewHolder implements View.OnClickListener {
        OnAudioFrequency mPlaybackInterfaceCallbackListener;
        RecommendViewItemClickListener listener;
        LinearLayout rl_xiaoxilirbiao;

        public TheQueryResultsViewHolder01(View itemView, RecommendViewItemClickListener listener, OnAudioFrequency mPlaybackInterfaceCallbackListener) {
            super(itemView);
            this.mPlaybackInterfaceCallbackListener = mPlaybackInterfaceCallbackListener;
            this.listener = listener;
            // The view with this id in the item layout must be a LinearLayout, or this cast throws
            // ClassCastException.
            rl_xiaoxilirbiao = (LinearLayout) itemView.findViewById(R.id.rl_xiaoxilirbiao);
            rl_xiaoxilirbiao.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rl_xiaoxilirbiao:
                    // Without a registered listener, taps are ignored rather than failing.
                    if (listener != null) {
                        // Reports the holder position minus 3, so a holder at position 4 reports
                        // 1.
                        listener.onItemClick(view, getPosition() - 3);
                    }
                    break;
            }

        }

    }

}
