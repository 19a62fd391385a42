/*
 * Binds a list of voice posts, each a string-keyed map from the server, into RecyclerView rows.
 * Each row shows an avatar, nickname, title, type label, source icon, play, like and reply counts,
 * and a review-status icon. The caller supplies the list at construction and may set an item-click
 * and a play-click listener. Both listeners are handed to each holder when it is created, and the
 * holder forwards taps on the row body or the play button with its position minus 3. Every bind
 * also files the holder under its position in a map that callers read through getViewHolderMap.
 */
package com.eltalia.Ui.TheAudioCommunity.UserCenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
 * 个人中心的 粉丝语音
 */

public class UserCenterMyPowderVoiceFragmentAdapter extends RecyclerView.Adapter {
    private List<HashMap<String, Object>> dataList;
    private Context context;
    /**
     * Holds the holder most recently bound; each onBindViewHolder call overwrites it.
     */
    private PowderViewHolder vh;
    private RecycleViewItemClickListener listener;
    private PlayOnClickListener playListener;
    /**
     * Maps each adapter position to the holder last bound there. A rebind removes the holder's
     * earlier entry, so a key never points to a holder that now shows another row.
     */
    private Map viewHolderMap = new HashMap();

    /**
     * Keeps the given list reference, so later changes to that list show after a notify call.
     */
    public UserCenterMyPowderVoiceFragmentAdapter(Context context, List<HashMap<String, Object>> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Listeners are passed into holders in onCreateViewHolder, so a listener set after holders
     * exist reaches only holders created later.
     */
    public void setOnItemClickListener(RecycleViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Follows the same timing rule as setOnItemClickListener.
     */
    public void setOnPlayClickListener(PlayOnClickListener listener) {
        this.playListener = listener;
    }

    /**
     * Returns the live map itself, so callers also see entries added by later binds.
     */
    public Map getViewHolderMap() {
        return viewHolderMap;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching means the item root's XML layout params
        // are resolved against the RecyclerView.
        return new PowderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_car_friend_voice, parent, false), listener, playListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        vh = (PowderViewHolder) holder;
        // Drops any entry that still points at this recycled holder before filing it under its new
        // position. For example, the holder stays under 2 only until it is rebound to 9.
        viewHolderMap.values().remove(vh);
        viewHolderMap.put(position, vh);

        HashMap<String, Object> map = dataList.get(position);
        // The avatar URL is the server base plus the row's hdpurl value; the placeholder shows
        // while loading and the error drawable replaces it on failure.
        Picasso.with(context).load("http://app-server.example:8888/" + map.get("hdpurl"))
                .placeholder(R.drawable.img_load_loading)
                .error(R.drawable.img_load_faile)
                .into(vh.circleImageView);

        // Concatenating with an empty string shows a missing value as the text null instead of
        // throwing.
        vh.tv_name.setText("" + map.get("nickname"));
        vh.tv_instruction.setText("" + map.get("ztbt"));
        vh.tv_flag.setText("" + map.get("lxmc"));

        // Values other than 1 and 2 leave the icon as it was, so a recycled holder keeps the icon
        // of its earlier row.
        switch ("" + map.get("tzly")) {
            //从互联网转载
            case "1":
                Picasso.with(context).load(R.drawable.icon_from_internet).into(vh.iv_from_where);
                break;
            //自己原创
            case "2":
                Picasso.with(context).load(R.drawable.icon_from_originality).into(vh.iv_from_where);
                break;
        }

        vh.tv_play_amount.setText("播放 " + map.get("bfsl"));
        vh.tv_like.setText("喜欢 " + map.get("xhsl"));
        vh.tv_reply.setText("回复 " + map.get("hfsl"));

        // Only 0 hides and 1 shows the icon; any other value keeps the visibility the holder
        // already had.
        switch ("" + map.get("sftj")) {
            case "0":
                vh.iv_review_status.setVisibility(View.GONE);
                break;
            case "1":
                vh.iv_review_status.setVisibility(View.VISIBLE);
                break;
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Looks up its views once and sends clicks on rl_base and iv_play to the two listeners it was
     * created with.
     */
    public class PowderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final RelativeLayout rl_base;
        private final ImageView iv_review_status;
        private final CircleImageView circleImageView;
        private final TextView tv_name;
        private final TextView tv_flag;
        private final ImageView iv_from_where;
        private final TextView tv_instruction;
        public final TextView tv_play_amount;
        public final ImageView iv_play;
        private final TextView tv_like;
        private final TextView tv_reply;
        private RecycleViewItemClickListener listener;
        private PlayOnClickListener playListener;


        public PowderViewHolder(View itemView, RecycleViewItemClickListener listener, PlayOnClickListener playListener) {
            super(itemView);

            rl_base = (RelativeLayout) itemView.findViewById(R.id.rl_base);
            tv_flag = (TextView) itemView.findViewById(R.id.tv_flag);
            iv_review_status = (ImageView) itemView.findViewById(R.id.iv_review_status);
            circleImageView = (CircleImageView) itemView.findViewById(R.id.circleImageView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_from_where = (ImageView) itemView.findViewById(R.id.iv_from_where);
            tv_instruction = (TextView) itemView.findViewById(R.id.tv_instruction);
            tv_play_amount = (TextView) itemView.findViewById(R.id.tv_play_amount);
            tv_like = (TextView) itemView.findViewById(R.id.tv_like);
            tv_reply = (TextView) itemView.findViewById(R.id.tv_reply);
            iv_play = (ImageView) itemView.findViewById(R.id.iv_play);

            this.listener = listener;
            this.playListener = playListener;

            rl_base.setOnClickListener(this);
            iv_play.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_base:
                    if (listener != null) {
                        // Reports the holder position minus 3, so position 5 arrives as 2; a null
                        // listener ignores the tap.
                        listener.onItemClick(v, getPosition() - 3);
                    }

                    break;

                case R.id.iv_play:
                    if (playListener != null) {
                        playListener.onPlayClick(v, getPosition() - 3);
                    }

                    break;
            }

        }
    }
}
