/*
 * Binds a list of maps, one per membership card, to RecyclerView rows. Each row shows a logo, the
 * same background image in two views, and the card type name. The listeners are copied into each
 * holder when it is created, so they must be set before the list is first laid out; setting them
 * later does not reach holders that already exist. Only a tap on the rl_xiaoxilirbiao layout is
 * reported, to the item click listener, with the row position.
 */
package com.eltalia.Ui.Main.activity.main;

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
import com.eltalia.Ui.TheAudioCommunity.TJ.OnAudioFrequency;
import com.eltalia.Ui.TheAudioCommunity.TJ.RecommendViewItemClickListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Map;

/**
 * 会员卡列表适配器
 */
public class TheMembershipCardViewAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * The caller's list is kept by reference. Changes the caller makes to it show up here once the
     * adapter is notified.
     */
    private ArrayList<Map<String, Object>> mRecylerViewNewestReplyList;//数据集合
    private RecommendViewItemClickListener listener;
    private OnAudioFrequency mPlaybackInterfaceCallbackListener;

    /**
     * 构造器
     *
     * @param context       上下文
     * @param arrayListFrom 数据来源
     */
    public TheMembershipCardViewAdapter(Context context, ArrayList<Map<String, Object>> arrayListFrom) {
        this.mContext = context;
        this.mRecylerViewNewestReplyList = arrayListFrom;
    }

    public void setOnPlayClickListener(OnAudioFrequency playClickListener) {
        this.mPlaybackInterfaceCallbackListener = playClickListener;
    }

    public void setOnItemClickListener(RecommendViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder receives the listener values current at this moment, not a link to the
        // adapter's fields.
        TheMembershipCardViewHolder mTheMembershipCardViewHolder = new TheMembershipCardViewHolder(LayoutInflater.from(mContext).inflate(R.layout.the_membership_sard_partnersview_item, parent, false),
                listener,mPlaybackInterfaceCallbackListener);
        return mTheMembershipCardViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        TheMembershipCardViewHolder mTheMembershipCardViewHolder = ((TheMembershipCardViewHolder) holder);
        // getItemCount is 0 when the list is null or empty, so binding is not normally called
        // then; this check only repeats that guard.
        if (mRecylerViewNewestReplyList != null && !mRecylerViewNewestReplyList.isEmpty()) {
            Map<String, Object> map = mRecylerViewNewestReplyList.get(position);
            // The image URL is a fixed base plus the map value. A missing "logo" key adds the text
            // "null" to the URL, and Picasso then shows the error drawable. The placeholder
            // drawable is shown while the image loads.
            Picasso.with(mContext).load("http://img.example:8888/"+map.get("logo")).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(mTheMembershipCardViewHolder.iv_avatar);
            Picasso.with(mContext).load("http://img.example:8888/"+map.get("bjtp")).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(mTheMembershipCardViewHolder.iv_beijingtupian);
            // The same "bjtp" key is loaded into both the plain and the rounded background views.
            Picasso.with(mContext).load("http://img.example:8888/"+map.get("bjtp")).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(mTheMembershipCardViewHolder.imageView1);
            // Appending "" turns any value into text. A missing "hyklxmc" key is shown as "null".
            mTheMembershipCardViewHolder.tv_huika.setText(map.get("hyklxmc")+"");

        }
    }

    @Override
    public int getItemCount() {
        return (null != mRecylerViewNewestReplyList && !mRecylerViewNewestReplyList.isEmpty()) ? mRecylerViewNewestReplyList.size() : 0;
    }

    public class TheMembershipCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iv_beijingtupian;
        RoundedImageView imageView1;
        RelativeLayout rl_xiaoxilirbiao;
        TextView tv_huika;
        CircleImageView iv_avatar;
        RecommendViewItemClickListener listener;
        OnAudioFrequency mPlaybackInterfaceCallbackListener;

        public TheMembershipCardViewHolder(View itemView, RecommendViewItemClickListener listener, OnAudioFrequency mPlaybackInterfaceCallbackListener) {
            super(itemView);
            this.mPlaybackInterfaceCallbackListener = mPlaybackInterfaceCallbackListener;
            this.listener = listener;
            iv_beijingtupian = (ImageView) itemView.findViewById(R.id.iv_beijingtupian);
            rl_xiaoxilirbiao= (RelativeLayout) itemView.findViewById(R.id.rl_xiaoxilirbiao);
            iv_avatar= (CircleImageView) itemView.findViewById(R.id.iv_avatar);
            tv_huika = (TextView) itemView.findViewById(R.id.tv_huika);
            imageView1= (RoundedImageView) itemView.findViewById(R.id.imageView1);


            // Only this inner layout gets a click handler, so taps elsewhere in the row are not
            // reported.
            rl_xiaoxilirbiao.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_xiaoxilirbiao:
                    // If no item listener was set before this holder was created, the tap is
                    // ignored.
                    if (listener != null) {
                        // The reported index is the holder position, so the first row reports 0.
                        listener.onItemClick(v, getPosition());
                    }
                    break;
            }

        }

    }
}
