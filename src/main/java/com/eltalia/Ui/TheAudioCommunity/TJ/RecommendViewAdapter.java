/*
 * Binds each post map to a row through the VoiceListAdapter base and passes row taps and
 * play-button taps to listeners the screen sets. Both callbacks report Row.position, the data
 * index the holder was last bound to, read when the click happens. The play callback also receives
 * the play-count TextView so the receiver can change that row's count.
 */
package com.eltalia.Ui.TheAudioCommunity.TJ;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Map;

/**
 * 声音帖子列表（推荐、今日、频道、他的声音、搜索结果共用）：头像、昵称、标题、所属频道/部落、播放数、回复数、喜欢数和播放按钮。
 * 点击整行回调 RecommendViewItemClickListener，点击播放按钮回调 OnAudioFrequency(按钮, 位置, 播放数TextView)。
 * 位置都是数据列表中的下标。getViewHolderMap() 按数据下标给出最近绑定的 ViewHolder，供自动播放上一条/下一条时点击其播放按钮。
 */
public class RecommendViewAdapter extends VoiceListAdapter<RecommendViewAdapter.RecommendViewHolder> {
    /**
     * Either listener may be null, and its clicks are then ignored. They are read when a click
     * happens, so setting them after rows exist still works.
     */
    private RecommendViewItemClickListener mItemClickListener;
    private OnAudioFrequency mOnAudioFrequency;

    public RecommendViewAdapter(Context context, ArrayList<Map<String, Object>> list) {
        super(context, list);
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

    @Override
    public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommendViewHolder(LayoutInflater.from(context).inflate(R.layout.recommend_view_item, parent, false));
    }

    @Override
    protected void bind(RecommendViewHolder holder, Map<String, Object> map) {
        // The avatar is loaded from the media server path in "hdpurl". It shows jiazaizhong while
        // loading and jiazaishibai if loading fails.
        Picasso.with(context).load("http://media.example:8888/" + map.get("hdpurl"))
                .placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(holder.iv_touxiang);
        // text() turns null or "{}" into empty text.
        holder.tv_nickname.setText(text(map.get("nickname")));
        holder.tv_ztbt.setText(text(map.get("ztbt")));
        holder.tv_lxmc.setText(text(map.get("lxmc")));
        // count() shows the play, reply and like totals as whole numbers, or 0 when a total is
        // missing.
        holder.tv_bofangshulaing.setText(count(map.get("bfsl")));
        holder.tv_huifushuliang.setText(count(map.get("hfsl")));
        holder.tv_xihuanshuliang.setText(count(map.get("xhsl")));
        // Every bind resets the play button to the icon_pause_small image, so a reused row does
        // not keep the icon of another post.
        holder.iv_bofang.setImageResource(R.drawable.icon_pause_small);
    }

    public class RecommendViewHolder extends VoiceListAdapter.Row {
        public ImageView iv_touxiang;
        public TextView tv_nickname;
        public TextView tv_ztbt;
        public TextView tv_lxmc;
        public TextView tv_bofangshulaing;
        public TextView tv_huifushuliang;
        public TextView tv_xihuanshuliang;
        public ImageView iv_bofang;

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
            // The listeners are created once per holder. The position is looked up on click, not
            // captured here, so binding the holder to another index needs no new listeners.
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
