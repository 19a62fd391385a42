/*
 * Shows a tribe's voice posts, binding each post's map from the list onto one row: avatar,
 * nickname, title, play, reply and like counts, and a play button. Rows come from
 * VoiceListAdapter, which calls bind with the row's map. Each holder installs its two click
 * handlers once, in its constructor. The handlers report the row's current position to whichever
 * listener is set at click time.
 */
package com.eltalia.Ui.TheAudioCommunity.BL;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.TheAudioCommunity.TJ.VoiceListAdapter;
import com.eltalia.Ui.find.RecycleViewItemClickListener;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 部落详情里的声音帖子列表：头像、昵称、标题、"播放 N"、回复数、喜欢数和播放按钮。
 * 点击整行回调 RecycleViewItemClickListener，点击播放按钮回调 PlayOnClickListener，位置都是数据列表中的下标。
 * getViewHolderMap() 按数据下标给出最近绑定的 CarFriendVoiceVH。
 */
public class CarFriendVoiceAdapter extends VoiceListAdapter<CarFriendVoiceAdapter.CarFriendVoiceVH> {
    /**
     * Both listeners are read only when a click happens, so they can be set or replaced after rows
     * already exist; while a listener is null its clicks are ignored.
     */
    private RecycleViewItemClickListener itemClickListener;
    private PlayOnClickListener playOnClickListener;

    public CarFriendVoiceAdapter(Context context, List<HashMap<String, Object>> list) {
        super(context, list);
    }

    public void setOnItemClickListener(RecycleViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnPlayClickListener(PlayOnClickListener listener) {
        this.playOnClickListener = listener;
    }

    @Override
    public CarFriendVoiceVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because the RecyclerView attaches the row itself.
        return new CarFriendVoiceVH(LayoutInflater.from(context).inflate(R.layout.item_car_friend_voice, parent, false));
    }

    @Override
    protected void bind(CarFriendVoiceVH holder, Map<String, Object> map) {
        // The avatar path is appended to a fixed media server prefix. A missing hdpurl
        // concatenates as the text "null", and that request then shows the error drawable; the
        // placeholder shows while loading.
        Picasso.with(context).load("http://media.example:8888/" + map.get("hdpurl"))
                .placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(holder.iv_head);
        holder.tv_name.setText(text(map.get("nickname")));
        holder.tv_title.setText(text(map.get("ztbt")));
        // Only the play count gets the "播放 " prefix; the reply and like counts show the formatted
        // number alone.
        holder.tv_play_amount.setText("播放 " + count(map.get("bfsl")));
        holder.tv_reply_amount.setText(count(map.get("hfsl")));
        holder.tv_like_amount.setText(count(map.get("xhsl")));
        // Reset on every bind because holders are recycled; without it a reused row could keep the
        // icon another item set while it was playing.
        holder.iv_play.setImageResource(R.drawable.icon_pause_small);
    }

    public class CarFriendVoiceVH extends VoiceListAdapter.Row {
        public ImageView iv_head;
        public TextView tv_name;
        public TextView tv_title;
        public TextView tv_play_amount;
        public TextView tv_reply_amount;
        public TextView tv_like_amount;
        public ImageView iv_play;

        public CarFriendVoiceVH(final View itemView) {
            super(itemView);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_play_amount = (TextView) itemView.findViewById(R.id.tv_play_amount);
            tv_reply_amount = (TextView) itemView.findViewById(R.id.tv_reply_amount);
            tv_like_amount = (TextView) itemView.findViewById(R.id.tv_like_amount);
            iv_play = (ImageView) itemView.findViewById(R.id.iv_play);
            // Set up once per holder. It reads position when clicked, not when created, so after
            // rebinding it reports the item now shown in the row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(itemView, position);
                    }
                }
            });
            // Passes the button itself as the view, so the play listener can swap that icon
            // directly.
            iv_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (playOnClickListener != null) {
                        playOnClickListener.onPlayClick(v, position);
                    }
                }
            });
        }
    }
}
