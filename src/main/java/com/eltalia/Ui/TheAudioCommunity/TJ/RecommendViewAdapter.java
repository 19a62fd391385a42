package com.eltalia.Ui.TheAudioCommunity.TJ;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 声音帖子列表（推荐、今日、频道、他的声音、搜索结果共用）：头像、昵称、标题、所属频道/部落、播放数、回复数、喜欢数和播放按钮。
 * 点击整行回调 RecommendViewItemClickListener，点击播放按钮回调 OnAudioFrequency(按钮, 位置, 播放数TextView)。
 * 位置都是数据列表中的下标。getViewHolderMap() 按数据下标给出最近绑定的 ViewHolder，供自动播放上一条/下一条时点击其播放按钮。
 */
public class RecommendViewAdapter extends RecyclerView.Adapter<RecommendViewAdapter.RecommendViewHolder> {
    private Context mContext;
    private ArrayList<Map<String, Object>> mList;
    private RecommendViewItemClickListener mItemClickListener;
    private OnAudioFrequency mOnAudioFrequency;
    private Map<Integer, RecommendViewHolder> viewHolderMap = new HashMap<>();

    public RecommendViewAdapter(Context context, ArrayList<Map<String, Object>> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * 单击事件的监听
     */
    public void setOnItemClickListener(RecommendViewItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * 播放按钮的监听
     */
    public void setOnPlayClickListener(OnAudioFrequency listener) {
        mOnAudioFrequency = listener;
    }

    public Map<Integer, RecommendViewHolder> getViewHolderMap() {
        return viewHolderMap;
    }

    @Override
    public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommendViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recommend_view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecommendViewHolder holder, final int position) {
        holder.position = position;
        viewHolderMap.put(position, holder);
        Map<String, Object> map = mList.get(position);
        Picasso.with(mContext).load("http://media.example:8888/" + map.get("hdpurl"))
                .placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(holder.iv_touxiang);
        holder.tv_nickname.setText(text(map.get("nickname")));
        holder.tv_ztbt.setText(text(map.get("ztbt")));
        holder.tv_lxmc.setText(text(map.get("lxmc")));
        holder.tv_bofangshulaing.setText(count(map.get("bfsl")));
        holder.tv_huifushuliang.setText(count(map.get("hfsl")));
        holder.tv_xihuanshuliang.setText(count(map.get("xhsl")));
        holder.iv_bofang.setImageResource(R.drawable.icon_pause_small);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * 空值和 "{}" 显示为空
     */
    private static String text(Object o) {
        return (o == null || "{}".equals(o.toString())) ? "" : o.toString();
    }

    /**
     * 数量可能是 "12" 或 "12.0"，显示为整数，空值显示 0
     */
    private static String count(Object o) {
        if (o == null || o.toString().isEmpty() || "{}".equals(o.toString())) {
            return "0";
        }
        try {
            return "" + (int) Double.parseDouble(o.toString());
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    public class RecommendViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_touxiang;
        public TextView tv_nickname;
        public TextView tv_ztbt;
        public TextView tv_lxmc;
        public TextView tv_bofangshulaing;
        public TextView tv_huifushuliang;
        public TextView tv_xihuanshuliang;
        public ImageView iv_bofang;
        /**
         * 该 ViewHolder 最近绑定的数据下标
         */
        int position;

        public RecommendViewHolder(final View itemView) {
            super(itemView);
            iv_touxiang = (ImageView) itemView.findViewById(R.id.iv_touxiang);
            tv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tv_ztbt = (TextView) itemView.findViewById(R.id.tv_ztbt);
            tv_lxmc = (TextView) itemView.findViewById(R.id.tv_lxmc);
            tv_bofangshulaing = (TextView) itemView.findViewById(R.id.tv_bofangshulaing);
            tv_huifushuliang = (TextView) itemView.findViewById(R.id.tv_huifushuliang);
            tv_xihuanshuliang = (TextView) itemView.findViewById(R.id.tv_xihuanshuliang);
            iv_bofang = (ImageView) itemView.findViewById(R.id.iv_bofang);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(itemView, position);
                    }
                }
            });
            iv_bofang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAudioFrequency != null) {
                        mOnAudioFrequency.onAudioFrequency(v, position, tv_bofangshulaing);
                    }
                }
            });
        }
    }
}
