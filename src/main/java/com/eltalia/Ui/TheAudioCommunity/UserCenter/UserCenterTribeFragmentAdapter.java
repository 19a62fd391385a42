/*
 * An adapter that always reports twenty rows and binds no data to them, so each row shows the
 * recommend-list item layout as inflated. A click on a row's rl_base container is forwarded to the
 * listener set through setOnItemClickListener. Each holder copies the listener when it is created,
 * so the listener must be set before rows are first laid out.
 */
package com.eltalia.Ui.TheAudioCommunity.UserCenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.eltalia.R;
import com.eltalia.Ui.find.RecycleViewItemClickListener;

public class UserCenterTribeFragmentAdapter extends RecyclerView.Adapter{
    private Context context;
    private RecycleViewItemClickListener listener;

    public UserCenterTribeFragmentAdapter(Context context){
        this.context = context;
    }
    public void setOnItemClickListener(RecycleViewItemClickListener listener){
        this.listener = listener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item root gets no layout params from the
        // RecyclerView, and the current listener is handed to the new holder.
        return new TribeVH(LayoutInflater.from(context).inflate(R.layout.item_recommend_list_main,null),listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
       TribeVH vh = (TribeVH) holder;
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at 20 and does not depend on any data source.
        return 20;
    }
    private class TribeVH extends RecyclerView.ViewHolder implements View.OnClickListener{

        private final LinearLayout rl_base;
        private RecycleViewItemClickListener listener;
        public TribeVH(View itemView,RecycleViewItemClickListener listener) {
            super(itemView);
            rl_base = (LinearLayout) itemView.findViewById(R.id.rl_base);
            this.listener = listener;
            rl_base.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The reported index is the holder's position minus one, so the first row reports
                // -1 and the twentieth reports 18.
                listener.onItemClick(v, getPosition() - 1);
            }
        }
    }
}
