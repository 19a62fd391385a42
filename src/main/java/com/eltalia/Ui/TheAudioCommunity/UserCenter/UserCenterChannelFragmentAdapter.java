/*
 * Supplies a RecyclerView with a fixed number of identical channel rows inflated from
 * item_user_center_channel, and binds no data to them. The listener passed to
 * setOnItemClickListener reaches a holder only when that holder is created. Holders created before
 * the listener is set therefore never get it. Each holder reports taps on its rl_base area with a
 * shifted position.
 */
package com.eltalia.Ui.TheAudioCommunity.UserCenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.eltalia.R;
import com.eltalia.Ui.find.RecycleViewItemClickListener;

public class UserCenterChannelFragmentAdapter extends RecyclerView.Adapter{
    private Context context;
    private RecycleViewItemClickListener listener;

    public UserCenterChannelFragmentAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(RecycleViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChannelVH(LayoutInflater.from(context).inflate(R.layout.item_user_center_channel,null),listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChannelVH channelVH = (ChannelVH) holder;
    }

    @Override
    public int getItemCount() {
        // The count is constant, so the list always shows 20 rows whatever data exists.
        return 20;
    }

    private class ChannelVH extends RecyclerView.ViewHolder implements View.OnClickListener{

        private final RelativeLayout rl_base;
        private RecycleViewItemClickListener listener;

        public ChannelVH(View itemView,RecycleViewItemClickListener listener) {
            super(itemView);
            rl_base = (RelativeLayout)itemView. findViewById(R.id.rl_base);
            this.listener = listener;
            rl_base.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(listener!=null){
                // Reports the holder position minus one, so the row at position 1 is reported as 0
                // and the row at position 0 as -1.
                listener.onItemClick(view,getPosition()-1);
            }
        }
    }
}
