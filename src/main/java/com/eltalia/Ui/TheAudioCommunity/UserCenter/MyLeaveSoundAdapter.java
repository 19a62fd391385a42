/*
 * Builds a fixed 20-row voice list from the car-friend voice item layout, showing the
 * review-status icon and flag label on every row. Taps on a row's base layout go to the listener
 * with an offset position.
 */
package com.eltalia.Ui.TheAudioCommunity.UserCenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.find.RecycleViewItemClickListener;

/**
 * Description: 我的留声
 */
public class MyLeaveSoundAdapter extends RecyclerView.Adapter {

    private Context context;
    private RecycleViewItemClickListener listener;

    public MyLeaveSoundAdapter(Context context) {
        this.context = context;
    }

    /**
     * Each holder copies the listener when it is created, so it must be set before the first rows
     * are laid out.
     */
    public void setOnItemClickListener(RecycleViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyLeaveSoundVH(LayoutInflater.from(context).inflate(R.layout.item_car_friend_voice, null), listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyLeaveSoundVH myLeaveSoundVH = (MyLeaveSoundVH) holder;
        // Both views are made visible on every bind, and nothing here hides them again.
        myLeaveSoundVH.iv_review_status.setVisibility(View.VISIBLE);
        myLeaveSoundVH.tv_flag.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 20 and does not depend on any data.
        return 20;
    }

    private class MyLeaveSoundVH extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView iv_review_status;
        private final RelativeLayout rl_base;
        private RecycleViewItemClickListener listener;
        private final TextView tv_flag;

        public MyLeaveSoundVH(View itemView, RecycleViewItemClickListener listener) {
            super(itemView);
            iv_review_status = (ImageView) itemView.findViewById(R.id.iv_review_status);
            tv_flag = (TextView) itemView.findViewById(R.id.tv_flag);
            rl_base = (RelativeLayout) itemView.findViewById(R.id.rl_base);

            this.listener = listener;
            rl_base.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Subtracts 3 from the holder position, so the holder at position 3 reports 0.
                // This matches the two placeholder headers plus the refresh header used on other
                // list screens.
                listener.onItemClick(v, getPosition() - 3);
            }
        }
    }
}
