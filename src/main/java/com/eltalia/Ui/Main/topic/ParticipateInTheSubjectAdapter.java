/*
 * Binds a list of reply rows, each a map of server fields, to one of three RecyclerView layouts
 * chosen by the row's nrlx value: plain text, voice or images. Every layout shows the poster's
 * avatar, nickname and time, plus the linked topic's title and counts; voice rows also size a
 * duration bar and handle tap-to-play through MediaManager, and image rows fill a grid. Playback
 * state lives in two adapter-wide fields, TypeXunFei and the one-slot list intshuzi; click
 * handlers update them and onBindViewHolder reads intshuzi to choose which row shows the animated
 * icon. Each holder copies the listener when it is created, so setOnItemClickListener should be
 * called before the list is first laid out.
 */
package com.eltalia.Ui.Main.topic;

import android.content.Context;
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
import com.eltalia.Ui.TheAudioCommunity.Phonographic.CommonsUtils;
import com.eltalia.Ui.TheAudioCommunity.Phonographic.MediaManager;
import com.eltalia.Ui.community.ddd.GridViewAdapter;
import com.eltalia.Ui.community.swz.SWZOnlineGridView;
import com.eltalia.Utils.DateFormatUtil;
import com.eltalia.Utils.SmileyParser;
import com.eltalia.Utils.View.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps a reference to the list passed in rather than a copy, so changes the caller makes to that
 * list appear after a notify call.
 */
public class ParticipateInTheSubjectAdapter extends RecyclerView.Adapter  {

    /**
     * Each row map is read for nrlx, regUsers (a nested map with hdpurl and nickName), huati (a
     * nested map with sfsc, ztbt, llsl, dzsl, plsl), plsj and text; voice rows also need bfsj and
     * image rows need nrtp.
     */
    private ArrayList<HashMap<String, Object>> mRecylerViewNewestReplyList;
    private Context mContext;
    private RecommendViewHolder01 viewHolder;
    /**
     * Stays null until setOnItemClickListener is called; holders created before then keep that
     * null and ignore clicks.
     */
    private MyParticipateInTheSubjectClickListener listener;
    /**
     * Holds at most one entry, because every add follows a clear or happens on an empty list: the
     * position of the voice row last tapped, or -1 once playback has finished. It starts empty and
     * is filled only by the voice click handler.
     */
    private ArrayList<Integer> intshuzi=new ArrayList<>();
    // 播放状态: "1" 未播放, "2" 播放中, "3" 已暂停
    private String TypeXunFei;
    /**
     * The state starts at "1", so the first tap on any voice row starts playback instead of
     * pausing.
     */
    public ParticipateInTheSubjectAdapter(Context mContext,
                                          ArrayList<HashMap<String, Object>> mRecylerViewNewestReplyList,
                                          ArrayList<Integer> intshuzi) {
        this.mContext = mContext;
        this.mRecylerViewNewestReplyList = mRecylerViewNewestReplyList;
        TypeXunFei="1";
    }
    /**
     * Set this before rows are bound, because each holder takes the listener value at construction
     * and is not updated afterwards.
     */
    public void setOnItemClickListener(MyParticipateInTheSubjectClickListener listener) {
        this.listener = listener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns 1, 2 or 3, so one branch always runs and the holder is
        // never returned as null.
        RecyclerView.ViewHolder holder = null;
        // 我的回复纯文本模式
        if (viewType == 1) {
            holder=new RecommendViewHolder01(LayoutInflater.from(mContext).inflate(R.layout.item_myreply01,parent,false),listener);
        }
        // 我的回复语音模式
        if (viewType == 2) {
            holder=new RecommendViewHolder02(LayoutInflater.from(mContext).inflate(R.layout.item_myreply02,parent,false),listener);
        }
        // 我的回复图片模式
        if (viewType == 3) {
           holder=new RecommendViewHolder03(LayoutInflater.from(mContext).inflate(R.layout.item_myreply03,parent,false),listener);
        }
        return holder;
    }
    @Override
    public int getItemViewType(int position) {
        // A row with nrlx "1" maps to type 1 and "2" to type 2; any other value, such as "5",
        // falls through to 3, the image layout. Each row must carry nrlx, because toString is
        // called on the value without a null check.
        String nrlx=mRecylerViewNewestReplyList.get(position).get("nrlx").toString();
        return "1".equals(nrlx)?1:"2".equals(nrlx)?2:3;
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The holder's class, which matches the type chosen in getItemViewType, decides which set
        // of fields is filled.
        if (holder instanceof RecommendViewHolder01) {
            // 我上传的回复内容均是纯文本 它代表的是评论内容
            final RecommendViewHolder01 viewHolder = (RecommendViewHolder01) holder;
            Picasso.with(mContext).load(R.drawable.icon_eye)
                    .into(viewHolder.iv_kan);
            // getItemCount reports 0 for a null or empty list, so binding only happens when rows
            // exist; this check repeats that rule.
            if (mRecylerViewNewestReplyList != null && !mRecylerViewNewestReplyList.isEmpty()) {
                final Map<String, Object> map = mRecylerViewNewestReplyList.get(position);
                // 发布人
                final HashMap<String, Object> regUsers =
                        (HashMap<String, Object>) map.get("regUsers");
                // 话题
                final HashMap<String, Object> huati =
                        (HashMap<String, Object>) map.get("huati");
                // 显示自己的头像
                Picasso.with(mContext).load("http://server.example:8888/"+regUsers.get("hdpurl"))
                        .placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(viewHolder.ivHead);
                // 名字
                viewHolder.tv_nickname.setText(regUsers.get("nickName").toString());
                // 时间
                viewHolder.tv_date.setText(DateFormatUtil
                        .RolledOffTheProductionLineToRemindHuati(map.get("plsj").toString()));
                // 回复内容
                String text=map.get("text").toString();
                // Only strings containing '[' go through SmileyParser.replace, which returns a
                // CharSequence for the TextView; other text is set unchanged, so no parser is
                // built for it.
                if(text.contains("[")){
                    SmileyParser smileyParser = new SmileyParser(mContext);
                    CharSequence text01 = smileyParser.replace(text);
                    viewHolder.tv_reply.setText(text01);
                }else{
                    viewHolder.tv_reply.setText(text);
                }
                // 话题内容是否删除
                if("1".equals(huati.get("sfsc").toString())){
                    // Reached only when sfsc is exactly "1"; any other sfsc value shows the fixed
                    // deleted-topic notice in place of the title.
                    String str=huati.get("ztbt").toString();
                    if(str.contains("[")){
                        SmileyParser smileyParser = new SmileyParser(mContext);
                        CharSequence text01 = smileyParser.replace(str);
                        viewHolder.tv_content.setText(text01);
                    }else{
                        viewHolder.tv_content.setText(str);
                    }
                 }else{
                    viewHolder.tv_content.setText("该话题已被删除~");
                 }
                // Concatenating with an empty string turns a missing count into the text "null"
                // instead of throwing. The voice and image layouts call toString and therefore
                // need all three counts to be present.
                viewHolder.tv_kan.setText(huati.get("llsl")+"");
                viewHolder.tv_zan.setText(huati.get("dzsl")+"");
                viewHolder.tv_ping.setText(huati.get("plsl")+"");
            }
        } else if (holder instanceof RecommendViewHolder02) {
            // 语音播放
            final RecommendViewHolder02 viewHolder = (RecommendViewHolder02) holder;
            // Voice rows use a play icon in the slot that the other two layouts fill with an eye
            // icon.
            Picasso.with(mContext).load(R.drawable.huati_bofang).into(viewHolder.iv_kan);
            if (mRecylerViewNewestReplyList != null && !mRecylerViewNewestReplyList.isEmpty()) {
                final Map<String, Object> map = mRecylerViewNewestReplyList.get(position);
                // 发布人
                final HashMap<String, Object> regUsers =
                        (HashMap<String, Object>) map.get("regUsers");
                // 话题
                final HashMap<String, Object> huati =
                        (HashMap<String, Object>) map.get("huati");
                // 显示自己的头像
                Picasso.with(mContext).load("http://server.example:8888/"+regUsers.get("hdpurl"))
                        .placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(viewHolder.ivHead);
                // 名字
                viewHolder.tv_nickname.setText(regUsers.get("nickName").toString());
                // 时间
                viewHolder.tv_date.setText(DateFormatUtil
                        .RolledOffTheProductionLineToRemindHuati(map.get("plsj").toString()));
                // 1、话题内容是否删除
                if("1".equals(huati.get("sfsc").toString())){
                    String str=huati.get("ztbt").toString();
                    if(str.contains("[")){
                        SmileyParser smileyParser = new SmileyParser(mContext);
                        CharSequence text01 = smileyParser.replace(str);
                        viewHolder.tv_content.setText(text01);
                    }else{
                        viewHolder.tv_content.setText(str);
                     }
                }else{
                    viewHolder.tv_content.setText("该话题已被删除~");
                }
                // 阅读量
                viewHolder.tv_kan.setText(huati.get("llsl").toString());
                // 点赞量
                viewHolder.tv_zan.setText(huati.get("dzsl").toString());
                // 评论量
                viewHolder.tv_ping.setText(huati.get("plsl").toString());
                // 语音时长
                viewHolder.iea_tv_voicetime1.setText(map.get("bfsj").toString()+"''");
                // The duration bar's width is set again on each bind, so a recycled holder always
                // matches its current row's clip length.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                        viewHolder.iea_iv_voiceLine.getLayoutParams();
                // Rounds bfsj to the nearest whole second before it is passed to
                // CommonsUtils.getVoiceLineWight. For example, "3.6" gives 4.1, which is cast to
                // 4, and "3.4" gives 3.9, which is cast to 3.
                int circleSeconds =(int)(Float.parseFloat(map.get("bfsj").toString())+0.5);
                layoutParams.width  = CommonsUtils
                        .getVoiceLineWight(mContext, circleSeconds);
                viewHolder.iea_iv_voiceLine.setLayoutParams(layoutParams);
                // Only the row whose position equals the single entry in intshuzi gets the
                // animated icon. Every other row, and every row when intshuzi is empty or holds
                // -1, gets the static grey one, so a recycled holder never keeps another row's
                // animation.
                if(intshuzi!=null&&!intshuzi.isEmpty()){
                    if(intshuzi.get(0)==position){
                        Glide.with(mContext).load(R.drawable.cheyouhusong_dongtu)
                                .into(viewHolder.iea_ll_singer);
                    }else{
                        Glide.with(mContext).load(R.drawable.cheyouhudong_hui)
                                .into(viewHolder.iea_ll_singer);
                    }
                }else{
                    Glide.with(mContext).load(R.drawable.cheyouhudong_hui)
                            .into(viewHolder.iea_ll_singer);
                }

                // The handler captures the position and map from bind time. It works as a
                // three-state machine on TypeXunFei: "1" starts a new clip, "2" pauses it and "3"
                // resumes it. Tapping a row other than the one in intshuzi always starts that
                // row's clip.
                viewHolder.iea_iv_voiceLine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // intshuzi is empty only before the first tap; after that it holds either
                        // a row position or -1.
                        if(intshuzi!=null&&!intshuzi.isEmpty()){
                            // This is a second tap on the row already recorded, so the shared
                            // state decides whether to start, pause or resume.
                            if(intshuzi.get(0)==position){
                                // State "1" means nothing is playing, including after the last
                                // clip finished, so the clip is started again from the beginning.
                                if("1".equals(TypeXunFei)){
                                    Glide.with(mContext)
                                            .load(R.drawable.cheyouhusong_dongtu)
                                            .into(viewHolder.iea_ll_singer);
                                    // Any previous player is released first. The clip's address is
                                    // built from the server prefix and this row's text field,
                                    // which holds the audio path for voice rows.
                                    MediaManager.release();
                                    MediaManager.getMediaManager().setAudioFinishRecorderListener("http://server.example:8888/"+map.get("text").toString(),new MediaManager.AudioFinishRecorderListener() {

                                        @Override
                                        public void onFinished(float seconds, String filePath) {

                                        }

                                        @Override
                                        public void onFinishedPressDown() {
                                            // When playback ends, the state goes back to "1" and
                                            // intshuzi is set to -1, which matches no row. The
                                            // full rebind that follows then shows the static icon
                                            // on every voice row.
                                            TypeXunFei="1";
                                            Glide.with(mContext).load(R.drawable.cheyouhudong_hui)
                                                    .into(viewHolder.iea_ll_singer);
                                            if(intshuzi!=null&&!intshuzi.isEmpty()){
                                                intshuzi.clear();
                                                intshuzi.add(-1);
                                            }else{
                                                intshuzi.add(-1);
                                            }
                                            notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onCancelTheRecovery() {
                                            // The state moves to "2" (playing) only inside this
                                            // callback. Until MediaManager calls it, the state
                                            // stays where it was before.
                                            TypeXunFei="2";
                                        }
                                    });
                                }else if("2".equals(TypeXunFei)){
                                    // Pausing sets the state to "3", so the next tap on this row
                                    // takes the resume branch.
                                    TypeXunFei="3";
                                    MediaManager.pause();
                                    Glide.with(mContext)
                                            .load(R.drawable.cheyouhudong_hui)
                                            .into(viewHolder.iea_ll_singer);
                                }else if("3".equals(TypeXunFei)){
                                    // Resuming sets the state back to "2", so the next tap pauses
                                    // again.
                                    MediaManager.resume();
                                    TypeXunFei="2";
                                        Glide.with(mContext)
                                                .load(R.drawable.cheyouhusong_dongtu)
                                                .into(viewHolder.iea_ll_singer);
                                }
                            }else{
                                // 播放别的条目 停止上个条目 开启本条目
                                notifyDataSetChanged();
                                // A different row was tapped. The full rebind lets the previously
                                // playing row return to its static icon, because rows are redrawn
                                // from intshuzi, which this handler sets to the tapped position
                                // further down. The tapped row is then given the animated icon
                                // straight away.
                                Glide.with(mContext)
                                        .load(R.drawable.cheyouhusong_dongtu)
                                        .into(viewHolder.iea_ll_singer);
                                // The old clip is released and the new one is started whatever
                                // TypeXunFei currently holds; the state only becomes "2" through
                                // onCancelTheRecovery.
                                MediaManager.release();
                                MediaManager.getMediaManager().setAudioFinishRecorderListener("http://server.example:8888/"+map.get("text").toString(),new MediaManager.AudioFinishRecorderListener() {

                                    @Override
                                    public void onFinished(float seconds, String filePath) {

                                    }

                                    @Override
                                    public void onFinishedPressDown() {
                                        TypeXunFei="1";
                                        Glide.with(mContext).load(R.drawable.cheyouhudong_hui)
                                                .into(viewHolder.iea_ll_singer);
                                        if(intshuzi!=null&&!intshuzi.isEmpty()){
                                            intshuzi.clear();
                                            intshuzi.add(-1);
                                        }else{
                                            intshuzi.add(-1);
                                        }
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onCancelTheRecovery() {
                                        TypeXunFei="2";
                                    }
                                });
                            }
                            // 更新状态
                            if(intshuzi!=null&&!intshuzi.isEmpty()){
                                // Records the tapped row as the only entry, so later binds and
                                // taps treat it as the current row.
                                intshuzi.clear();
                                intshuzi.add(position);
                            }else{
                                intshuzi.add(position);
                            }
                        }else{
                            // With no row recorded yet, the tap follows the same start, pause or
                            // resume steps as a repeat tap on the current row, based only on
                            // TypeXunFei.
                            if("1".equals(TypeXunFei)){
                                Glide.with(mContext)
                                        .load(R.drawable.cheyouhusong_dongtu)
                                        .into(viewHolder.iea_ll_singer);
                                MediaManager.release();
                                MediaManager.getMediaManager().setAudioFinishRecorderListener("http://server.example:8888/"+map.get("text").toString(),new MediaManager.AudioFinishRecorderListener() {

                                    @Override
                                    public void onFinished(float seconds, String filePath) {

                                    }

                                    @Override
                                    public void onFinishedPressDown() {
                                        TypeXunFei="1";
                                        Glide.with(mContext).load(R.drawable.cheyouhudong_hui)
                                                .into(viewHolder.iea_ll_singer);
                                        if(intshuzi!=null&&!intshuzi.isEmpty()){
                                            intshuzi.clear();
                                            intshuzi.add(-1);
                                        }else{
                                            intshuzi.add(-1);
                                        }
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onCancelTheRecovery() {
                                        TypeXunFei="2";
                                    }
                                });
                            }else if("2".equals(TypeXunFei)){
                                // Same pause step as above: the state moves to "3" and the icon
                                // goes static.
                                TypeXunFei="3";
                                MediaManager.pause();
                                Glide.with(mContext)
                                        .load(R.drawable.cheyouhudong_hui)
                                        .into(viewHolder.iea_ll_singer);
                            }else if("3".equals(TypeXunFei)){
                                MediaManager.resume();
                                TypeXunFei="2";
                                Glide.with(mContext)
                                        .load(R.drawable.cheyouhusong_dongtu)
                                        .into(viewHolder.iea_ll_singer);
                            }
                            // 更新状态
                            if(intshuzi!=null&&!intshuzi.isEmpty()){
                                // Records the tapped row, as in the branch above, so a later tap
                                // on it is handled as a repeat tap on the current row.
                                intshuzi.clear();
                                intshuzi.add(position);
                            }else{
                                intshuzi.add(position);
                            }
                        }

                    }
                });
            }
        } else if (holder instanceof RecommendViewHolder03) {
            // 图片回复内容
            final RecommendViewHolder03 viewHolder = (RecommendViewHolder03) holder;
            // Image rows reuse the text layout's eye icon and topic fields, and add a picture
            // grid.
            Picasso.with(mContext).load(R.drawable.icon_eye)
                    .into(viewHolder.iv_kan);
            if (mRecylerViewNewestReplyList != null && !mRecylerViewNewestReplyList.isEmpty()) {
                final Map<String, Object> map = mRecylerViewNewestReplyList.get(position);
                // 发布人
                final HashMap<String, Object> regUsers =
                        (HashMap<String, Object>) map.get("regUsers");
                // 话题
                final HashMap<String, Object> huati =
                        (HashMap<String, Object>) map.get("huati");
                // 显示自己的头像
                Picasso.with(mContext).load("http://server.example:8888/"+regUsers.get("hdpurl"))
                        .placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai)
                        .into(viewHolder.ivHead);
                // 名字
                viewHolder.tv_nickname.setText(regUsers.get("nickName").toString());
                // 时间
                viewHolder.tv_date.setText(DateFormatUtil
                        .RolledOffTheProductionLineToRemindHuati(map.get("plsj").toString()));
                // 1、话题内容是否删除
                if("1".equals(huati.get("sfsc").toString())){
                    String str=huati.get("ztbt").toString();
                    if(str.contains("[")){
                        SmileyParser smileyParser = new SmileyParser(mContext);
                        CharSequence text01 = smileyParser.replace(str);
                        viewHolder.tv_content.setText(text01);
                    }else{
                        viewHolder.tv_content.setText(str);
                    }
                }else{
                    viewHolder.tv_content.setText("该话题已被删除~");
                }
                // 阅读量
                viewHolder.tv_kan.setText(huati.get("llsl").toString());
                // 点赞量
                viewHolder.tv_zan.setText(huati.get("dzsl").toString());
                // 评论量
                viewHolder.tv_ping.setText(huati.get("plsl").toString());
                // nrtp must be a String of comma-separated image paths. For example, "a.jpg,b.jpg"
                // splits into two entries, which a new GridViewAdapter shows in the grid.
                String sp = (String) map.get("nrtp");
                String[] split = sp.split(",");
                viewHolder.ogv_swz_content.setAdapter(new GridViewAdapter(mContext,split));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list as well as an empty one, so RecyclerView never asks to bind a
        // row that does not exist.
        return mRecylerViewNewestReplyList != null && !mRecylerViewNewestReplyList.isEmpty() ? mRecylerViewNewestReplyList.size(): 0;
    }
    /**
     * Holder for plain-text replies. It has a reply text field that the voice and image holders
     * lack.
     */
    class RecommendViewHolder01 extends RecyclerView.ViewHolder  implements View.OnClickListener{
        private final LinearLayout llPostDetail;
        CircleImageView ivHead;
        TextView tv_nickname, tv_date, tv_reply, tv_content, tv_kan, tv_zan, tv_ping;
        ImageView iv_kan;
        View Report;
        private MyParticipateInTheSubjectClickListener listener;
        public RecommendViewHolder01(View itemView,MyParticipateInTheSubjectClickListener listener) {
            super(itemView);
            ivHead = (CircleImageView) itemView.findViewById(R.id.circleImageView);
            llPostDetail = (LinearLayout) itemView.findViewById(R.id.ll_post_details_myreply);
            tv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_reply = (TextView) itemView.findViewById(R.id.tv_reply);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_kan = (TextView) itemView.findViewById(R.id.tv_kan);
            tv_zan = (TextView) itemView.findViewById(R.id.tv_zan);
            tv_ping = (TextView) itemView.findViewById(R.id.tv_ping);
            iv_kan = (ImageView) itemView.findViewById(R.id.iv_kan);
            this.listener=listener;
            // Only the post-detail area reports clicks; the rest of the row does not forward taps.
            llPostDetail.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // Passes the clicked view, a position derived from getPosition, and the row's eye icon
            // to the listener; nothing happens if no listener was set.
            if (listener != null) {
                listener.onItemClick(v, getPosition()-3,iv_kan);
            }
        }
    }
    /**
     * Holder for voice replies. It holds the duration text, the duration bar that is also the play
     * target, and iea_ll_singer, which shows the animated or static play icon.
     */
    class RecommendViewHolder02 extends RecyclerView.ViewHolder  implements View.OnClickListener{
        private LinearLayout llPostDetail;
        CircleImageView ivHead;
        TextView tv_nickname, tv_date,  tv_content, tv_kan, tv_zan, tv_ping, tvReply;
        TextView iea_tv_voicetime1 ;
        ImageView iea_iv_voiceLine, iv_kan;
        View Report;
        ImageView iea_ll_singer ;
        private MyParticipateInTheSubjectClickListener listener;
        private ImageView ivLightLogo;
        public RecommendViewHolder02(View itemView,MyParticipateInTheSubjectClickListener listener) {
            super(itemView);
            ivHead = (CircleImageView) itemView.findViewById(R.id.circleImageView);
            llPostDetail = (LinearLayout) itemView.findViewById(R.id.ll_post_details_myreply);
            tv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_kan = (TextView) itemView.findViewById(R.id.tv_kan);
            tv_zan = (TextView) itemView.findViewById(R.id.tv_zan);
            tv_ping = (TextView) itemView.findViewById(R.id.tv_ping);
            iea_tv_voicetime1 = (TextView) itemView.findViewById(R.id.iea_tv_voicetime1);
            iea_iv_voiceLine = (ImageView) itemView.findViewById(R.id.iea_iv_voiceLine);
            iv_kan = (ImageView) itemView.findViewById(R.id.iv_kan);
            ivLightLogo=(ImageView) itemView.findViewById(R.id.iv_light_logo);
            iea_ll_singer = (ImageView) itemView.findViewById(R.id.iea_ll_singer);
            this.listener=listener;
            // Taps on the duration bar are handled separately in onBindViewHolder; this listener
            // covers only the post-detail area.
            llPostDetail.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Passes the duration bar as the extra view, unlike the other holders.
                listener.onItemClick(v, getPosition()-3,iea_iv_voiceLine);
            }
        }
    }
    /**
     * Holder for image replies. It adds the SWZOnlineGridView that onBindViewHolder fills from
     * nrtp.
     */
    class RecommendViewHolder03 extends RecyclerView.ViewHolder  implements View.OnClickListener{
        private final LinearLayout llPostDetail;
        CircleImageView ivHead;
        TextView tv_nickname, tv_date,  tv_content, tv_kan, tv_zan, tv_ping,tvReply;
        SWZOnlineGridView ogv_swz_content;
        ImageView iv_kan;
        View Report;
        private MyParticipateInTheSubjectClickListener listener;
        private final ImageView ivLightLogo;
        public RecommendViewHolder03(View itemView,MyParticipateInTheSubjectClickListener listener) {
            super(itemView);
            ivHead = (CircleImageView) itemView.findViewById(R.id.circleImageView);
            tv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            llPostDetail = (LinearLayout) itemView.findViewById(R.id.ll_post_details_myreply);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_kan = (TextView) itemView.findViewById(R.id.tv_kan);
            tv_zan = (TextView) itemView.findViewById(R.id.tv_zan);
            tv_ping = (TextView) itemView.findViewById(R.id.tv_ping);
            ogv_swz_content = (SWZOnlineGridView) itemView.findViewById(R.id.ogv_swz_content);
            iv_kan = (ImageView) itemView.findViewById(R.id.iv_kan);
            ivLightLogo=(ImageView) itemView.findViewById(R.id.iv_light_logo);
            this.listener=listener;
            llPostDetail.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Passes ivLightLogo as the extra view, which is looked up from iv_light_logo in
                // this layout.
                listener.onItemClick(v, getPosition()-3,ivLightLogo);
            }
        }
    }

}
