/*
 * Binds a list of channel messages to three kinds of RecyclerView row: voice clips, pictures and
 * text. getItemViewType maps each item's newsType to view type 1, 2 or 3, and onCreateViewHolder
 * inflates the matching holder. onBindViewHolder then fills the sender's avatar and name, picks
 * the bubble background from the item's numeric Type, and fills in that row kind's payload. Voice
 * rows pass taps on their bubble to the playback listener set through setOnPlayClickListener, and
 * picture rows open an enlarged-image screen. Avatars and pictures load through Picasso from paths
 * relative to one media host.
 */
package com.eltalia.Ui.TheAudioCommunity.PD;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltalia.R;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Ui.TheAudioCommunity.Phonographic.CommonsUtils;
import com.eltalia.Ui.TheAudioCommunity.TJ.OnPlaybackInterfaceCallbackListener;
import com.eltalia.Ui.TheAudioCommunity.TJ.ShowPhotoEnlargeImagesActivity;
import com.eltalia.Utils.SmileyParser;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * A raw RecyclerView.Adapter, so onBindViewHolder tells the holders apart with instanceof rather
 * than through a typed holder parameter.
 */
public class TheChannelDetailsAdapter extends RecyclerView.Adapter {
    /**
     * Kept by reference, not copied: the caller owns the list and must notify this adapter after
     * changing it. A null or empty list gives zero rows.
     */
    private final ArrayList<TheChannelDetailsBase> mRecylerViewNewestReplyList;
    List<AnimationDrawable> mAnimationDrawables;
    private Context mContext;
    private OnPlaybackInterfaceCallbackListener mPlaybackInterfaceCallbackListener;
    int pos=-1;

    public TheChannelDetailsAdapter(Context context, ArrayList<TheChannelDetailsBase> recylerViewNewestReplyList) {
        this.mContext = context;
        this.mRecylerViewNewestReplyList = recylerViewNewestReplyList;
        mAnimationDrawables = new ArrayList<>();
    }

    /**
     * Each voice holder copies the listener when it is created, so call this before rows are first
     * created. Holders made earlier keep the previous value, possibly null, and their bubble taps
     * then do nothing.
     */
    public void setOnPlayClickListener(OnPlaybackInterfaceCallbackListener mPlaybackInterfaceCallbackListener) {
        this.mPlaybackInterfaceCallbackListener = mPlaybackInterfaceCallbackListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only types 1, 2 and 3 get a holder, and any other type returns null. getItemViewType
        // yields only these three whenever the list has items, and with an empty list getItemCount
        // is zero, so no holder is requested.
        switch (viewType) {
            case 1:
                AudioFrequencyHolder mAudioFrequencyHolder = new AudioFrequencyHolder(LayoutInflater.from(mContext).inflate(R.layout.the_audio_frequency_item, parent, false), mPlaybackInterfaceCallbackListener);
                holder = mAudioFrequencyHolder;
                break;
            case 2:
                PictureHolder mPictureholder = new PictureHolder(LayoutInflater.from(mContext).inflate(R.layout.the_picture_item, parent, false));
                holder = mPictureholder;
                break;
            case 3:
                TextStringHolder mTextStringHolder = new TextStringHolder(LayoutInflater.from(mContext).inflate(R.layout.the_text_string_item, parent, false));
                holder = mTextStringHolder;
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 1;
        if (mRecylerViewNewestReplyList != null && !mRecylerViewNewestReplyList.isEmpty()) {
            TheChannelDetailsBase mTheChannelDetailsBase = mRecylerViewNewestReplyList.get(position);
            // newsType 1 is a voice clip, 2 is a picture, and any other value, for example 5, is a
            // text row. newsType is a boxed Integer, so a null value throws NullPointerException
            // when it is compared with 1.
            if (mTheChannelDetailsBase.getNewsType() == 1) {
                type = 1;
            } else if (mTheChannelDetailsBase.getNewsType() == 2) {
                type = 2;
            } else {
                type = 3;
            }
        } else {
            // Used only for a null or empty list, which has no rows to type.
            type = super.getItemViewType(position);
        }
        return type;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof AudioFrequencyHolder) {
            AudioFrequencyHolder mAudioFrequencyHolder = (AudioFrequencyHolder) holder;
            if (mRecylerViewNewestReplyList != null && !mRecylerViewNewestReplyList.isEmpty()) {
                TheChannelDetailsBase mTheChannelDetailsBase = mRecylerViewNewestReplyList.get(position);
                loadAvatar(mTheChannelDetailsBase.userpc, mAudioFrequencyHolder.circleImageView);

                mAudioFrequencyHolder.tv_nicheng.setText(mTheChannelDetailsBase.userName);
                // sendTime holds the clip length in seconds as a decimal string, and a non-numeric
                // or null value throws from parseDouble. The label truncates it, so "3.7" shows
                // 3'' and "0" or a negative value shows 1''.
                double i = Double.parseDouble(mTheChannelDetailsBase.sendTime);
                int s = (int) i;
                mAudioFrequencyHolder.iea_tv_voicetime1.setText(i <= 0 ? "1''" : s + "''");
                // Type 1 and every value other than 2 give the green bubble with the
                // cheyouhudong_hui image; only 2 switches to the _bai bubble and the jingzhi
                // image. Type must parse as an int, or the bind throws NumberFormatException.
                if(Integer.parseInt(mTheChannelDetailsBase.getType())==1){

                    mAudioFrequencyHolder.iea_iv_voiceLine .setBackground( mContext.getResources().getDrawable(R.drawable.icons_img_bubble_green));
                    // Glide sets a local drawable on iea_ll_singer, so a recycled row takes the
                    // image for its current item's Type.
                    Glide.with(mContext)
                        .load(R.drawable.cheyouhudong_hui)
                        .into( mAudioFrequencyHolder.iea_ll_singer);
                }else if(Integer.parseInt(mTheChannelDetailsBase.getType())==2){
                    mAudioFrequencyHolder.iea_iv_voiceLine .setBackground( mContext.getResources().getDrawable(R.drawable.icons_img_bubble_bai));
                    Glide.with(mContext)
                            .load(R.drawable.cheyouhudong_jingzhi_hui)
                            .into( mAudioFrequencyHolder.iea_ll_singer);
                }else{
                    mAudioFrequencyHolder.iea_iv_voiceLine .setBackground( mContext.getResources().getDrawable(R.drawable.icons_img_bubble_green));
                    Glide.with(mContext)
                            .load(R.drawable.cheyouhudong_hui)
                            .into( mAudioFrequencyHolder.iea_ll_singer);
                }

                // The bubble width comes from the truncated clip length through
                // CommonsUtils.getVoiceLineWight. The params are fetched, changed and set back so
                // the layout applies the new width. The cast needs the parent of iea_iv_voiceLine
                // to be a RelativeLayout.
                RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) mAudioFrequencyHolder.iea_iv_voiceLine.getLayoutParams();
                ps.width = CommonsUtils.getVoiceLineWight(mContext, (int) i);
                mAudioFrequencyHolder.iea_iv_voiceLine.setLayoutParams(ps);
            }
        } else if (holder instanceof PictureHolder) {
            PictureHolder mPictureHolder = (PictureHolder) holder;
            if (mRecylerViewNewestReplyList != null && !mRecylerViewNewestReplyList.isEmpty()) {
                final TheChannelDetailsBase mTheChannelDetailsBase = mRecylerViewNewestReplyList.get(position);
                loadAvatar(mTheChannelDetailsBase.userpc, mPictureHolder.circleImageView);
                // Same Type rule as voice rows: only 2 picks the _bai background, and anything
                // else gets the green one.
                if(Integer.parseInt(mTheChannelDetailsBase.getType())==1){
                    mPictureHolder.ll_beijing.setBackground(mContext.getResources().getDrawable(R.drawable.icons_img_bubble_green));
                }else if(Integer.parseInt(mTheChannelDetailsBase.getType())==2){
                    mPictureHolder.ll_beijing.setBackground(mContext.getResources().getDrawable(R.drawable.icons_img_bubble_bai));
                }else{
                    mPictureHolder.ll_beijing.setBackground(mContext.getResources().getDrawable(R.drawable.icons_img_bubble_green));

                }
                mPictureHolder.tv_nicheng.setText(mTheChannelDetailsBase.userName);

                // For picture rows, textString holds the image path relative to the media host.
                // jiazaizhong shows while the image loads, and jiazaishibai shows if loading
                // fails.
                Picasso.with(mContext)
                        .load("http://media.example:8888/"+mTheChannelDetailsBase.getTextString())
                        .placeholder(R.drawable.jiazaizhong)
                        .error(R.drawable.jiazaishibai)
                        .into(mPictureHolder.iv_tupian);
                // The listener is set again on every bind, so a recycled row opens the picture of
                // its current item, read through the final local. The extra named userpc carries
                // the relative picture path, not an avatar.
                mPictureHolder.iv_tupian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent mIntent=new Intent(mContext, ShowPhotoEnlargeImagesActivity.class);
                        mIntent.putExtra("userpc",mTheChannelDetailsBase.getTextString());
                        mContext.startActivity(mIntent);
                    }
                });

            }
        } else if (holder instanceof TextStringHolder) {
            TextStringHolder mTextStringHolder = (TextStringHolder) holder;
            if (mRecylerViewNewestReplyList != null && !mRecylerViewNewestReplyList.isEmpty()) {
                TheChannelDetailsBase mTheChannelDetailsBase = mRecylerViewNewestReplyList.get(position);

                loadAvatar(mTheChannelDetailsBase.userpc, mTextStringHolder.circleImageView);
                if(Integer.parseInt(mTheChannelDetailsBase.getType())==1){
                    mTextStringHolder.ll_beijing.setBackground(mContext.getResources().getDrawable(R.drawable.icons_img_bubble_green));
                }else if(Integer.parseInt(mTheChannelDetailsBase.getType())==2){
                    mTextStringHolder.ll_beijing.setBackground(mContext.getResources().getDrawable(R.drawable.icons_img_bubble_bai));
                }else{
                    mTextStringHolder.ll_beijing.setBackground(mContext.getResources().getDrawable(R.drawable.icons_img_bubble_green));
                }
                mTextStringHolder.tv_nicheng.setText(mTheChannelDetailsBase.userName);
                // A null textString throws on contains. Only text containing "[" goes through
                // SmileyParser.replaceyousheng, with a new parser for each bind; other text is
                // shown unchanged.
                String str = mTheChannelDetailsBase.getTextString();
                if (str.contains("[")) {
                    SmileyParser smileyParser=new SmileyParser(mContext);
                    mTextStringHolder.tv_wenben.setText(smileyParser.replaceyousheng(str));
                } else {
                    mTextStringHolder.tv_wenben.setText(str);
                }

            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and gives zero rows.
        return mRecylerViewNewestReplyList != null && !mRecylerViewNewestReplyList.isEmpty() ? mRecylerViewNewestReplyList.size() : 0;
    }

    /**
     * Holds the voice row's views, looked up once when the holder is created, so binding does not
     * search the view tree again.
     */
    public class AudioFrequencyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CircleImageView circleImageView;
        ImageView iea_iv_voiceLine;
        ImageView iea_ll_singer;
        TextView iea_tv_voicetime1;
        ImageView iea_iv_red;
        TextView tv_nicheng;
        private final OnPlaybackInterfaceCallbackListener mPlaybackInterfaceCallbackListener;

        public AudioFrequencyHolder(View itemView, OnPlaybackInterfaceCallbackListener mPlaybackInterfaceCallbackListener) {
            super(itemView);
            circleImageView = (CircleImageView) itemView.findViewById(R.id.circleImageView);
            iea_iv_voiceLine = (ImageView) itemView.findViewById(R.id.iea_iv_voiceLine);
            iea_ll_singer = (ImageView) itemView.findViewById(R.id.iea_ll_singer_sss);
            iea_tv_voicetime1 = (TextView) itemView.findViewById(R.id.iea_tv_voicetime1);
            iea_iv_red = (ImageView) itemView.findViewById(R.id.iea_iv_red);
            tv_nicheng = (TextView) itemView.findViewById(R.id.tv_nicheng);
            this.mPlaybackInterfaceCallbackListener = mPlaybackInterfaceCallbackListener;
            // The whole row and the bubble both use this holder as their click listener, but
            // onClick reacts only to the bubble's id. Taps elsewhere on the row fall through the
            // switch without effect.
            itemView.setOnClickListener(this);
            iea_iv_voiceLine.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iea_iv_voiceLine:
                    if (mPlaybackInterfaceCallbackListener != null) {
                        mPlaybackInterfaceCallbackListener.OnPlaybackInterfaceCallback(v, getPosition() - 3,iea_ll_singer);
                    }
                    break;
            }
        }
    }

    /**
     * Picture row views. The layout must define circleImageView, tv_nicheng and ll_beijing, the
     * same ids the text layout uses, so both kinds bind their avatar, name and background the same
     * way.
     */
    public class PictureHolder extends RecyclerView.ViewHolder {
        CircleImageView circleImageView;
        ImageView iv_tupian;
        TextView tv_nicheng;
        LinearLayout ll_beijing;

        public PictureHolder(View itemView) {
            super(itemView);
            circleImageView = (CircleImageView) itemView.findViewById(R.id.circleImageView);
            iv_tupian = (ImageView) itemView.findViewById(R.id.iv_tupian);
            tv_nicheng = (TextView) itemView.findViewById(R.id.tv_nicheng);
            ll_beijing= (LinearLayout) itemView.findViewById(R.id.ll_beijing);
        }
    }

    /**
     * Text row views, looked up once per holder; tv_wenben receives the message text.
     */
    public class TextStringHolder extends RecyclerView.ViewHolder {
        CircleImageView circleImageView;
        TextView tv_wenben;
        TextView tv_nicheng;
        LinearLayout ll_beijing;

        public TextStringHolder(View itemView) {
            super(itemView);
            circleImageView = (CircleImageView) itemView.findViewById(R.id.circleImageView);
            tv_wenben = (TextView) itemView.findViewById(R.id.tv_wenben);
            tv_nicheng = (TextView) itemView.findViewById(R.id.tv_nicheng);
            ll_beijing= (LinearLayout) itemView.findViewById(R.id.ll_beijing);
        }
    }

    /**
     * userpc is a path relative to the media host. A null or empty value shows the bundled logo,
     * so a recycled row never keeps another user's avatar.
     */
    private void loadAvatar(String userpc, ImageView into) {
        if(userpc!=null&&!userpc.isEmpty()){
            Picasso.with(mContext)
                    .load("http://media.example:8888/"+userpc)
                    .placeholder(R.drawable.jiazaizhong)
                    .error(R.drawable.jiazaishibai)
                    .into(into);
        }else{
            Picasso.with(mContext)
                    .load(R.drawable.about_logo)
                    .placeholder(R.drawable.jiazaizhong)
                    .error(R.drawable.jiazaishibai)
                    .into(into);
        }
    }

    private void resetAnim(AnimationDrawable animationDrawable) {
        if (!mAnimationDrawables.contains(animationDrawable)) {
            mAnimationDrawables.add(animationDrawable);
        }
        for (AnimationDrawable ad : mAnimationDrawables) {
            ad.selectDrawable(0);
            ad.stop();
        }
    }

}
