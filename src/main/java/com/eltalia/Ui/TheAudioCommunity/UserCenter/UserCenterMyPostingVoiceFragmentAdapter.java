/*
 * Binds a list of posts, each a HashMap of server fields, into RecyclerView rows. onBindViewHolder
 * copies nickname, description, counts, tag, source icon and review state into a VoiceViewHolder,
 * loads the avatar with Picasso, and records the holder in viewHolderMap under its bind position,
 * so other code can reach a visible row through getViewHolderMap. Row and play-button taps go
 * through the holder to listeners that are captured when the holder is created.
 * setOnItemClickListener and setOnPlayClickListener must therefore be called before the first
 * holders are made, or those holders report nothing. Tapping an avatar opens
 * AudioUserCenterActivity for that post's user.
 */
package com.eltalia.Ui.TheAudioCommunity.UserCenter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Ui.TheAudioCommunity.BL.PlayOnClickListener;
import com.eltalia.Ui.find.RecycleViewItemClickListener;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * onCreateViewHolder returns a VoiceViewHolder for every viewType, which is what lets
 * onBindViewHolder cast each holder without checking.
 */
public class UserCenterMyPostingVoiceFragmentAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Held by reference, not copied, so the caller's later changes show after a notify call; a
     * null list gives zero items through getItemCount.
     */
    private List<HashMap<String, Object>> dataList;
    /**
     * Both listeners are read only in onCreateViewHolder, so replacing them later doesn't reach
     * holders that already exist.
     */
    private RecycleViewItemClickListener listener;
    private PlayOnClickListener playListener;
    /**
     * Raw map from Integer bind position to VoiceViewHolder, handed out directly by
     * getViewHolderMap so readers see live changes; an entry leaves only when its holder is bound
     * again.
     */
    private Map viewHolderMap = new HashMap();
    public UserCenterMyPostingVoiceFragmentAdapter(Context context, List<HashMap<String, Object>> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnItemClickListener(RecycleViewItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnPlayClickListener(PlayOnClickListener playListener) {
        this.playListener = playListener;
    }

    public Map getViewHolderMap() {
        return viewHolderMap;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent without attaching, so the layout_ attributes on the item
        // layout's root are applied.
        return new VoiceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_car_friend_voice, parent, false), listener, playListener);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        VoiceViewHolder vh = (VoiceViewHolder) holder;
        // Keyed by bind position. A recycled holder is removed from its old key first, so a lookup
        // never returns a holder that now shows another item.
        viewHolderMap.values().remove(vh);
        viewHolderMap.put(position, vh);
        vh.tv_flag.setVisibility(View.VISIBLE);
        // For a null entry every view keeps what the holder's previous binding put there; only the
        // row tag below is updated.
        final HashMap<String, Object> map = dataList.get(position);
        if (map != null) {
            /**
             * 圆角头像
             */
            Picasso.with(context).load("http://media.example:8888/" + (String) map.get("hdpurl"))
                    .placeholder(R.drawable.img_load_loading)
                    .error(R.drawable.img_load_faile)
                    .into(vh.circleImageView);
            /**
             * 头像
             */
            vh.circleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // map is captured per bind, so the tap opens the user of the item last bound
                    // into this holder; a missing userid is sent as the string "null".
                    Intent intent2=new Intent(context, AudioUserCenterActivity.class);
                    intent2.putExtra("djuserid",String.valueOf(map.get("userid")+""));
                    context.startActivity(intent2);
                }
            });

            /**
             * 昵称
             */
            vh.tv_name.setText("" + map.get("nickname"));

            /**
             * 频道描述
             */
            vh.tv_instruction.setText("" + map.get("ztbt"));

            /**
             * 播放数量
             */
            vh.tv_play_amount.setText("播放 " + map.get("bfsl"));

            /**
             * 喜欢数量
             */
            vh.tv_like.setText("喜欢 " +map.get("xhsl"));

            /**
             * 回复数量
             */
            vh.tv_reply.setText("回复 " + map.get("hfsl"));

            //标记
            vh.tv_flag.setText("" + map.get("lxmc"));

            /**
             * 来源
             */
            String tzly = "" + map.get("tzly");
            // A tzly of "1" shows the internet icon; "2" and every other value, including "null"
            // when the key is absent, show the originality icon.
            switch (tzly) {
                case "1":
                    Picasso.with(context).load(R.drawable.icon_from_internet).into(vh.iv_from_where);

                    break;
                case "2":
                    Picasso.with(context).load(R.drawable.icon_from_originality).into(vh.iv_from_where);

                    break;
                default:
                    Picasso.with(context).load(R.drawable.icon_from_originality).into(vh.iv_from_where);
                    break;
            }



            String ftlx = "" + map.get("ftlx");

            if (ftlx != null || !ftlx.equals("")) {
                switch (ftlx) {
                    case "1":
                    case "2":
                    default:
                        break;
                }
            }
            // spzt picks the review badge: "-1" shows the failure row with the shly reason, blank
            // when missing or empty, plus the weiguo badge; "0" shows the daishen badge; "2" shows
            // the tuijian badge; "1" hides the badge.
            String spzt = "" + map.get("spzt");
            switch (spzt) {
                case "-1":
                    vh.iv_review_status.setVisibility(View.VISIBLE);
                    vh.ll_chenggnong.setVisibility(View.GONE);
                    vh.ll_shibai.setVisibility(View.VISIBLE);
                    if ((map.get("shly") == null || map.get("shly").toString().isEmpty())) {
                        vh.tv_shibai.setText("");
                    } else {
                        vh.tv_shibai.setText("" + map.get("shly"));
                    }
                    Picasso.with(context).load(R.drawable.icons_img_review_weiguo).into(vh.iv_review_status);
                    break;
                case "0":
                    vh.iv_review_status.setVisibility(View.VISIBLE);
                    vh.ll_chenggnong.setVisibility(View.VISIBLE);
                    vh.ll_shibai.setVisibility(View.GONE);
                    Picasso.with(context).load(R.drawable.icons_img_review_daishen).into(vh.iv_review_status);
                    break;
                case "1":
                    vh.iv_review_status.setVisibility(View.GONE);
                    vh.ll_chenggnong.setVisibility(View.VISIBLE);
                    vh.ll_shibai.setVisibility(View.GONE);
                    break;
                // ll_chenggnong and ll_shibai keep whatever the holder's previous binding left for
                // any spzt other than -1, 0, 1 and 2.
                case "2":
                    vh.iv_review_status.setVisibility(View.VISIBLE);
                    vh.ll_chenggnong.setVisibility(View.VISIBLE);
                    vh.ll_shibai.setVisibility(View.GONE);
                    Picasso.with(context).load(R.drawable.icons_img_review_tuijian).into(vh.iv_review_status);
                    break;
            }
        }
        // The tag holds the bind position, while the holder's onClick reports getPosition() - 3
        // instead of reading this tag.
        vh.rl_base.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null dataList gives an empty list rather than a NullPointerException.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Looks up every child view once at creation and serves as the click listener for rl_base and
     * iv_play only.
     */
    class VoiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout rl_base;
        private CircleImageView circleImageView;
        private final ImageView iv_review_status;
        private TextView tv_name;
        private TextView tv_flag;
        private final ImageView iv_from_where;
        private TextView tv_instruction;
        public TextView tv_play_amount;
        private final TextView tv_like;
        private final TextView tv_reply;
        public final ImageView iv_play;
        private RecycleViewItemClickListener listener;
        private PlayOnClickListener playListener;
        LinearLayout ll_chenggnong;
        LinearLayout ll_shibai;
        public TextView tv_shibai;

        public VoiceViewHolder(View itemView, RecycleViewItemClickListener listener, PlayOnClickListener playListener) {
            super(itemView);
            rl_base = (RelativeLayout) itemView.findViewById(R.id.rl_base);
            iv_review_status = (ImageView) itemView.findViewById(R.id.iv_review_status);
            tv_flag = (TextView) itemView.findViewById(R.id.tv_flag);
            circleImageView = (CircleImageView) itemView.findViewById(R.id.circleImageView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_from_where = (ImageView) itemView.findViewById(R.id.iv_from_where);
            tv_instruction = (TextView) itemView.findViewById(R.id.tv_instruction);
            tv_play_amount = (TextView) itemView.findViewById(R.id.tv_play_amount);
            tv_like = (TextView) itemView.findViewById(R.id.tv_like);
            tv_reply = (TextView) itemView.findViewById(R.id.tv_reply);
            iv_play = (ImageView) itemView.findViewById(R.id.iv_play);
            ll_chenggnong= (LinearLayout) itemView.findViewById(R.id.ll_chenggnong);
            ll_shibai= (LinearLayout) itemView.findViewById(R.id.ll_shibai);
            tv_shibai= (TextView) itemView.findViewById(R.id.tv_shibai);

            this.listener = listener;
            this.playListener = playListener;
            // rl_base covers the row and iv_play the play button; both share this holder's
            // onClick, which tells them apart by view id.
            rl_base.setOnClickListener(this);
            iv_play.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_play:
                    if (playListener != null) {
                        // Both branches subtract the same 3 from getPosition(): the holder at list
                        // position 5 reports 2, and callers use that value as a dataList index.
                        playListener.onPlayClick(view, getPosition() - 3);
                    }
                    break;
                case R.id.rl_base:
                    if (listener != null) {
                        listener.onItemClick(view, getPosition() - 3);
                    }
                    break;
            }
        }
    }
}
