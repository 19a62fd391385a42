/*
 * Supplies rows for both user center tab fragments: a fixed 20 rows of the voice item layout, each
 * with its review status icon and flag label made visible. A listener set through
 * setOnItemClickListener is passed to each holder when the holder is created. A tap on a row's
 * base layout forwards to that listener with the position shifted down by 3, to skip the rows
 * placed before the items.
 */
package com.eltalia.Ui.TheAudioCommunity.UserCenterOld;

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

//我的留声适配器
public class MyLeaveSoundAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * This may stay null; holders check it before calling it.
     */
    private RecycleViewItemClickListener listener;
    public MyLeaveSoundAdapter(Context context) {
        this.context=context;
    }
    /**
     * Only holders created after this call receive the listener. Holders built earlier keep
     * whatever listener was current when they were created.
     */
    public void setOnItemClickListener(RecycleViewItemClickListener listener){
        this.listener=listener;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyLeaveSoundVH(LayoutInflater.from(context).inflate(R.layout.item_car_friend_voice,null),listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyLeaveSoundVH vh= (MyLeaveSoundVH) holder;
        // 显示审核状态标签
        vh.iv_review_status.setVisibility(View.VISIBLE);
        // Both views are made visible on every bind and are never hidden, so recycled rows always
        // show them.
        vh.tv_flag.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // The count is fixed, with no backing data.
        return 20;
    }
    private class MyLeaveSoundVH extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView iv_review_status;
        private final TextView tv_flag;
        private final RelativeLayout rl_base;
        private RecycleViewItemClickListener listener;


        public MyLeaveSoundVH(View itemView, RecycleViewItemClickListener listener) {
            super(itemView);
            iv_review_status = (ImageView) itemView.findViewById(R.id.iv_review_status);
            tv_flag = (TextView) itemView.findViewById(R.id.tv_flag);
            this.rl_base = (RelativeLayout) itemView.findViewById(R.id.rl_base);
            this.listener=listener;
            // Only taps on rl_base are reported. Taps elsewhere in the item view do not reach the
            // listener.
            rl_base.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
            if (listener!=null){
                //减去列表前面的头部条目数
                listener.onItemClick(v,getPosition()-3);
            }
        }
    }
}
