/*
 * Fills a RecyclerView with a fixed 20 weekly-ranking rows. Binding sets only the rank badge: rows
 * 0 to 2 show a medal image and the rest show the rank as orange text. The click listener reaches
 * a row only through the holder it is given when that row's view is created. Taps on a row's
 * rl_base are passed to that listener with a shifted index.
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

public class TribeWeekListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Each holder gets its own copy of this reference in onCreateViewHolder, so holders created
     * before a later setOnItemClickListener call keep the old listener.
     */
    private RecycleViewItemClickListener listener;

    public TribeWeekListAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(RecycleViewItemClickListener listener) {
        this.listener = listener;
    }

    //创建VIewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is read now, at creation time, so it must be set before the list builds its
        // rows for every row to report clicks.
        return new TribeWeekListVH(LayoutInflater.from(context).inflate(R.layout.item_tribe_weer_list, null), listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TribeWeekListVH tribeWeekListVH = (TribeWeekListVH) holder;
        //TODO  设置数据
        if (position == 0) {
            tribeWeekListVH.tv_ranking.setVisibility(View.GONE);
            tribeWeekListVH.iv_ranking.setVisibility(View.VISIBLE);
            Picasso.with(context).load(R.drawable.icon_ranking_one).into(tribeWeekListVH.iv_ranking);
        } else if (position == 1) {
            tribeWeekListVH.tv_ranking.setVisibility(View.GONE);
            tribeWeekListVH.iv_ranking.setVisibility(View.VISIBLE);
            Picasso.with(context).load(R.drawable.icon_ranking_two).into(tribeWeekListVH.iv_ranking);
        } else if (position == 2) {
            tribeWeekListVH.tv_ranking.setVisibility(View.GONE);
            tribeWeekListVH.iv_ranking.setVisibility(View.VISIBLE);
            Picasso.with(context).load(R.drawable.icon_ranking_three).into(tribeWeekListVH.iv_ranking);
        } else {
            tribeWeekListVH.tv_ranking.setVisibility(View.VISIBLE);
            tribeWeekListVH.iv_ranking.setVisibility(View.GONE);
            // The rank is position plus one, so position 3 shows "4". Adding "" makes the value a
            // String, so setText takes it as text and not as a resource id.
            tribeWeekListVH.tv_ranking.setText(position + 1 + "");
            tribeWeekListVH.tv_ranking.setTextColor(context.getResources().getColor(R.color.BD_list_orange_normal));
        }
    }

    @Override
    public int getItemCount() {
        // The count is fixed: this adapter holds no data list, so 20 rows are always bound
        // whatever the screen has loaded.
        return 20;
    }

    private class TribeWeekListVH extends RecyclerView.ViewHolder implements View.OnClickListener {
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
        private RecycleViewItemClickListener listener;

        public TribeWeekListVH(View itemView, RecycleViewItemClickListener listener) {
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
            this.listener = listener;
            // Only the rl_base view of the row listens for clicks, and the holder itself handles
            // them.
            rl_base.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // The reported index is the holder's position minus 3. A tap on position 5 reports
                // 2, and a tap on rows 0 to 2 reports a negative number.
                listener.onItemClick(view, getPosition() - 3);
            }
        }
    }
}
