/*
 * Shows a list of medal image paths as images. Each row loads its picture through Picasso from a
 * fixed host, using a loading drawable as both placeholder and error image. A tap on the image
 * goes to the listener with the holder's position.
 */
package com.eltalia.Ui.TheAudioCommunity.UserCenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eltalia.R;
import com.eltalia.Ui.find.RecycleViewItemClickListener;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Description: 我的奖牌列表适配器
 */
public class MedalRecyclerViewAdapter extends RecyclerView.Adapter {

    /**
     * Raw list; each element is added to the base URL through string concatenation.
     */
    private List medalList;
    private Context context;
    private RecycleViewItemClickListener listener;

    /**
     * 构造函数
     * @param context 上下文对象
     * @param medalList 我的奖牌列表显示模型
     */
    public MedalRecyclerViewAdapter(Context context, List medalList) {
        this.context = context;
        this.medalList = medalList;
    }


    /**
     * Item中的点击事件
     * @param listener Item中子View的点击事件
     */
    public void setOnItemClickListener(RecycleViewItemClickListener listener){
        // Each holder copies the listener when it is created, so the listener must be set before
        // rows are created; holders made earlier keep the old value, which may be null.
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout is inflated without a parent view.
        return new MedalVH(LayoutInflater.from(context).inflate(R.layout.item_medal_user_center, null), listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MedalVH medalVH = (MedalVH) holder;
        // The same drawable is shown while loading and when loading fails.
        Picasso.with(context)
                .load("http://media.example:8888/" + medalList.get(position))
                .placeholder(R.drawable.img_medal_loading)
                .error(R.drawable.img_medal_loading)
                .into(medalVH.iv_medal);
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return medalList == null ? 0 : medalList.size();
    }

    private class MedalVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView iv_medal;
        private RecycleViewItemClickListener listener;

        /**
         * 构造函数
         * @param itemView ItemView
         * @param listener Item中点事件
         */
        public MedalVH(View itemView, RecycleViewItemClickListener listener) {
            super(itemView);
            iv_medal = (ImageView) itemView.findViewById(R.id.iv_medal);

            this.listener = listener;
            iv_medal.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null){
                // Sends getPosition() with no header offset; only the image view has the click
                // handler, not the whole row.
                listener.onItemClick(v, getPosition());
            }
        }
    }
}
