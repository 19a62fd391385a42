/*
 * Binds icon and label pairs to RecyclerView rows and reports row taps to a
 * RecycleViewItemClickListener. The item count comes from icons, and functions is indexed by the
 * same position, so a non-null functions array must be at least as long. Each view holder takes
 * the listener when it is created, so setOnItemClickListener has to be called before rows are
 * created for their taps to reach it.
 */
package com.eltalia.Ui.find;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.squareup.picasso.Picasso;

/**
 * 违章高发地 主界面的列表适配器
 */

public class IllegalEpicenterAdapter extends RecyclerView.Adapter {

    private int[] icons;
    private String[] functions;
    private RecycleViewItemClickListener listener;
    private Context context;

    public IllegalEpicenterAdapter(Context context, int[] icons, String[] functions) {
        this.context = context;
        this.icons = icons;
        this.functions = functions;
    }

    public void setOnItemClickListener(RecycleViewItemClickListener listener) {
        // Only holders created after this call get the new listener; existing ones keep the one
        // they were built with.
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes the listener set at this moment into the new holder.
        return new EpicenterViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_illegal_epicenter, null), listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EpicenterViewHolder viewHolder = (EpicenterViewHolder) holder;
        // A null array is skipped and the row keeps what it showed before; Picasso shows the
        // loading drawable until the icon is set and the failure drawable if loading fails.
        if (icons != null) {
            Picasso.with(context).load(icons[position]).placeholder(R.drawable.img_load_loading)
                    .error(R.drawable.img_load_faile).into(viewHolder.iv_icon);
        }
        if (functions != null) {
            viewHolder.tv_module.setText(functions[position]);
        }
    }

    @Override
    public int getItemCount() {
        return icons == null ? 0 : icons.length;
    }

    private class EpicenterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView iv_icon;
        private final TextView tv_module;
        private final RelativeLayout rl_item;
        private RecycleViewItemClickListener listener;

        public EpicenterViewHolder(View itemView, RecycleViewItemClickListener listener) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_module = (TextView) itemView.findViewById(R.id.tv_module);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            this.listener = listener;
            // Taps on the rl_item container, not the whole item view, trigger onClick.
            rl_item.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Reports the tapped view and the holder's position; nothing happens when no
                // listener was set before this holder was built.
                listener.onItemClick(v, getPosition());
            }
        }
    }
}
