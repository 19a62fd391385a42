/*
 * Draws numbered ranking rows whose content depends only on their position. The first three
 * positions show a medal image instead of a number, and later positions show their 1-based rank in
 * orange text. A click on a row's rl_base area is passed to the listener with a header-adjusted
 * position.
 */
package com.eltalia.Ui.TheAudioCommunity.BL;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.find.RecycleViewItemClickListener;
import com.squareup.picasso.Picasso;

public class TribeTotalListAdapter extends RecyclerView.Adapter {
    private Context context;
    private RecycleViewItemClickListener recycleViewItemClickListener;

    public TribeTotalListAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(RecycleViewItemClickListener listener) {
       this.recycleViewItemClickListener=listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tribe_weer_list, null);
        return new TribeTotalListVH(view,recycleViewItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TribeTotalListVH viewHolder= (TribeTotalListVH) holder;
        // This sets the 1-based rank, for example "5" at position 4. For the first three positions
        // it is set but then hidden.
        viewHolder.tv_ranking.setText((position+1)+"");
        // Each branch sets the visibility of both views because holders are reused. A holder that
        // showed a medal at position 1 and is rebound at position 7 must show its text again and
        // hide its image.
        if (position == 0) {
            viewHolder.tv_ranking.setVisibility(View.GONE);
            viewHolder.iv_ranking.setVisibility(View.VISIBLE);
            Picasso.with(context).load(R.drawable.icon_ranking_one).into(viewHolder.iv_ranking);
        }else if (position==1){
            viewHolder.tv_ranking.setVisibility(View.GONE);
            viewHolder.iv_ranking.setVisibility(View.VISIBLE);
            Picasso.with(context).load(R.drawable.icon_ranking_two).into(viewHolder.iv_ranking);
        }else if (position==2){
            viewHolder.tv_ranking.setVisibility(View.GONE);
            viewHolder.iv_ranking.setVisibility(View.VISIBLE);
            Picasso.with(context).load(R.drawable.icon_ranking_three).into(viewHolder.iv_ranking);
        } else {
            viewHolder.tv_ranking.setVisibility(View.VISIBLE);
            viewHolder.iv_ranking.setVisibility(View.GONE);
            viewHolder.tv_ranking.setText((position + 1) + "");
            // Only this branch sets the text colour, so medal rows keep the layout's colour on a
            // view that is hidden anyway.
            viewHolder.tv_ranking.setTextColor(context.getResources().getColor(R.color.BD_list_orange_normal));
        }
    }

    @Override
    public int getItemCount() {
        return 20;
    }
    private class TribeTotalListVH extends RecyclerView.ViewHolder implements View.OnClickListener{
        private RecycleViewItemClickListener listener;
        private TextView tv_ranking;
        private final ImageView iv_ranking;
        private final ImageView iv_head;
        private final ImageView iv_active_label;
        private final TextView tv_type;
        private final TextView tv_label;
        private final TextView tv_name;
        private final TextView tv_play_amount;
        private final TextView tv_subcriptions;
        private final LinearLayout rl_base;

        /**
         * The listener is fixed when the holder is built, so setOnItemClickListener only reaches
         * holders created after it is called.
         */
        public TribeTotalListVH(View itemView,RecycleViewItemClickListener listener) {
            super(itemView);
            tv_ranking = (TextView) itemView.findViewById(R.id.tv_ranking);
            iv_ranking = (ImageView) itemView.findViewById(R.id.iv_ranking);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            iv_active_label = (ImageView) itemView.findViewById(R.id.iv_active_label);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_label = (TextView) itemView.findViewById(R.id.tv_label);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_play_amount = (TextView) itemView.findViewById(R.id.tv_play_amount);
            tv_subcriptions = (TextView) itemView.findViewById(R.id.tv_subcriptions);
            rl_base = (LinearLayout) itemView.findViewById(R.id.rl_base);
            this.listener=listener;
            rl_base.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // skip the refresh header and the two placeholder headers
                listener.onItemClick(v,getPosition()-3);
            }
        }
    }
}
