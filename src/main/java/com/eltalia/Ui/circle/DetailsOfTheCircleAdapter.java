/*
 * Binds circle posts, each a map, to rows of a BaseRecyclerAdapter. Each row shows avatar,
 * nickname, smiley-parsed content, a grid of file ids, send time, like and comment counts, a level
 * icon and a one-line reply preview. onBindViewHolder takes the row map and builds the reply from
 * the last entry of "listMovementComment" through the shared fields and SettingComment. It then
 * hands the map to Widgetvalue and SettingGrade to fill the views. Each holder keeps its row map
 * so that an avatar tap can open that row's user page.
 */
package com.eltalia.Ui.circle;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.eltalia.R;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Ui.TheAudioCommunity.TJ.RecommendViewItemClickListener;
import com.eltalia.Ui.community.bbm.BBMAdapter_gp;
import com.eltalia.Ui.community.ddd.GridViewAdapter;
import com.eltalia.Ui.community.swz.SWZOnlineGridView;
import com.eltalia.Utils.DateFormatUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.SmileyParser;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 圈子详情的适配器
 */
public class DetailsOfTheCircleAdapter extends BaseRecyclerAdapter {


    /**
     * This context is used for inflation, Picasso loads, SmileyParser and colour lookup.
     */
    private Context mContext;
    /**
     * This is the caller's list, held by reference. getAdapterItemCount reports its current size.
     */
    private ArrayList<Map<String, Object>> coreRecylerViewNewestReplyList;
    /**
     * These fields are shared by all rows. They hold the values of the row bound most recently,
     * and SettingComment reads them.
     */
    private String friendconnect;
    private String friendnickname;

    public DetailsOfTheCircleAdapter(Context context, ArrayList<Map<String, Object>> mCoreRecylerViewNewestReplyList) {
        this.mContext = context;
        this.coreRecylerViewNewestReplyList = mCoreRecylerViewNewestReplyList;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // No holder is built here. Rows get theirs from the three-argument onCreateViewHolder
        // below.
        return null;
    }

    /**
     * 创建viewHolder视图
     *
     * @param isItem   true  展示是Item视图
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new CircleViewHolder(View.inflate(mContext, R.layout.details_of_the_circle_view_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        // The cast holds because onCreateViewHolder only ever returns CircleViewHolder.
        CircleViewHolder holder1 = (CircleViewHolder) holder;

        // If the data list is null or empty, listmove stays empty.
        HashMap<String, Object> contentMap = null;
        ArrayList<HashMap<String, Object>> listmove = new ArrayList<HashMap<String, Object>>();
        if (coreRecylerViewNewestReplyList != null && coreRecylerViewNewestReplyList.size() > 0) {
            // The list is typed as Map, but this cast needs each element to really be a HashMap,
            // or a ClassCastException is thrown.
            contentMap = (HashMap<String, Object>) coreRecylerViewNewestReplyList.get(position);
            // Holders are reused across rows, so the map is stored on every bind. That way an
            // avatar tap reads the row that is currently shown.
            holder1.rowMap = contentMap;
            // The value may be absent. The null check before the loop covers that case.
            listmove = (ArrayList<HashMap<String, Object>>) contentMap.get("listMovementComment");
        }


        // A post whose "listMovementComment" is null or empty skips this, and its reply line is
        // left blank.
        CharSequence reply = "";
        if (listmove != null && listmove.size() > 0) {
            // Each pass overwrites both shared fields, so only the last comment survives. With
            // three comments, the preview shows the third one's nickname and content.
            for (int i = 0; i < listmove.size(); i++) {
                friendconnect = (String) listmove.get(i).get("content");
                friendnickname = (String) listmove.get(i).get("nickName");
            }
            // SettingComment reads friendnickname and friendconnect set by the loop.
            reply = SettingComment();
        }

        // Widgetvalue and SettingGrade both read contentMap, which is filled whenever the list has
        // rows.
        Widgetvalue(holder1, contentMap, reply);
        SettingGrade(contentMap, holder1);
    }


    /**
     * 数据的绑定
     */
    private void Widgetvalue(CircleViewHolder holder1, HashMap<String, Object> contentMap, CharSequence reply) {
        // Picasso shows jiazaizhong while the image loads and jiazaishibai if the load fails. The
        // URL is the base address joined with "hdpUrl".
        Picasso.with(mContext).load("http://files.example:8888/" + contentMap.get("hdpUrl")).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(holder1.iv_avatar);
        holder1.tv_bbm_reply.setText(reply);
        holder1.tv_nicknames.setText((String) contentMap.get("nickName"));
        // Calling toString needs the "content" key to be present.
        String str = contentMap.get("content").toString();
        // Only text containing '[' goes through SmileyParser. Other text is set as is.
        if (str.contains("[")) {
            SmileyParser smileyParser = new SmileyParser(mContext);
            CharSequence text01 = smileyParser.replace(str);
            holder1.tv_content.setText(text01);
        } else {
            holder1.tv_content.setText(str);
        }
        // "fileIds" is split on commas into grid cells, so "a,b,c" gives three cells. An empty
        // string still gives one empty cell, because splitting "" in Java returns [""].
        String[] strings = ((String) contentMap.get("fileIds")).split(",");
        holder1.ogv_swz_content.setAdapter(new GridViewAdapter(mContext, strings));

        // The time is formatted with DateFormatUtil only when "sendTime" is present.
        if (contentMap.get("sendTime") != null) {
            holder1.tv_time.setText(DateFormatUtil.format("" + contentMap.get("sendTime")));
        }

        // String.valueOf turns a missing count into the text "null".
        holder1.tv_zan.setText(String.valueOf(contentMap.get("favoriteCount")));
        holder1.tv_ping.setText(String.valueOf(contentMap.get("commentCount")));
    }

    /**
     * 拼写评论内容
     */
    private CharSequence SettingComment() {
        // For nickname "Ann" and content "hi", this gives "Ann :  hi".
        String resultRely = friendnickname + " :  " + friendconnect;
        SpannableStringBuilder builder = new SpannableStringBuilder(BBMAdapter_gp.ToDBC(resultRely));//ToDBC转义全英语避免排版错误问题
        ForegroundColorSpan orangeSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.green_text));//设置字体颜色
        // The colour span runs from 0 to the nickname length plus two, so for "Ann" it covers
        // indices 0 to 5, which is "Ann :". The indices count characters of the text that ToDBC
        // returned.
        builder.setSpan(orangeSpan, 0, friendnickname.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SmileyParser smileyParser = new SmileyParser(mContext);
        // Smiley replacement runs last, on the builder that already carries the colour span.
        return smileyParser.replace(builder);
    }

    /**
     * 根据不同的等级进行数据的图标展示
     */
    private void SettingGrade(HashMap<String, Object> contentMap, CircleViewHolder holder1) {
        // The level is matched on the exact string form of "userLvlinfo". LV.0 through LV.8 each
        // pick an icon. Any other value leaves iv_grade as it was, and a missing key fails on
        // toString.
        switch (contentMap.get("userLvlinfo").toString()) {
            case "LV.0":
                Picasso.with(mContext).load(R.drawable.lv0).into(holder1.iv_grade);
                break;
            case "LV.1":
                Picasso.with(mContext).load(R.drawable.lv1).into(holder1.iv_grade);
                break;
            case "LV.2":
                Picasso.with(mContext).load(R.drawable.lv2).into(holder1.iv_grade);
                break;
            case "LV.3":
                Picasso.with(mContext).load(R.drawable.lv3).into(holder1.iv_grade);
                break;
            case "LV.4":
                Picasso.with(mContext).load(R.drawable.lv4).into(holder1.iv_grade);
                break;
            case "LV.5":
                Picasso.with(mContext).load(R.drawable.lv5).into(holder1.iv_grade);
                break;
            case "LV.6":
                Picasso.with(mContext).load(R.drawable.lv6).into(holder1.iv_grade);
                break;
            case "LV.7":
                Picasso.with(mContext).load(R.drawable.lv7).into(holder1.iv_grade);
                break;
            case "LV.8":
                Picasso.with(mContext).load(R.drawable.lv8).into(holder1.iv_grade);
                break;
        }
    }


    /**
     * 得到需要循环的items
     */
    @Override
    public int getAdapterItemCount() {
        // A null or empty list gives zero rows.
        return (coreRecylerViewNewestReplyList == null || coreRecylerViewNewestReplyList.isEmpty()) ? 0 : coreRecylerViewNewestReplyList.size();
    }

    public class CircleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CircleImageView iv_avatar;  //头像
        TextView tv_nicknames; //昵称
        ImageView iv_grade; //等级
        TextView tv_content;//内容
        SWZOnlineGridView ogv_swz_content;//九宫格
        TextView tv_bbm_reply; //评论
        TextView tv_time;        //创建时间
        TextView tv_zan; //赞
        TextView tv_ping; //评论
        TextView tv_follow;//关注
        TextView tv_allanswer;//查看评论
        LinearLayout rl_xiaoxilirbiao;//查看评论

        RecommendViewItemClickListener listener;
        /**
         * rowMap is set on every bind and read in onClick to find the row's "userId".
         */
        HashMap<String, Object> rowMap;

        public CircleViewHolder(View itemView) {
            super(itemView);
            this.listener = listener;
            iv_avatar = (CircleImageView) itemView.findViewById(R.id.civ_head_portrait);
            tv_nicknames = (TextView) itemView.findViewById(R.id.tv_nicknames);
            iv_grade = (ImageView) itemView.findViewById(R.id.iv_swz_dj);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_bbm_reply = (TextView) itemView.findViewById(R.id.tv_bbm_reply);
            ogv_swz_content = (SWZOnlineGridView) itemView.findViewById(R.id.ogv_swz_content);
            tv_time = (TextView) itemView.findViewById(R.id.tv_swz_tiezi_time);
            tv_zan = (TextView) itemView.findViewById(R.id.tv_zan);
            tv_ping = (TextView) itemView.findViewById(R.id.tv_ping);
            tv_follow = (TextView) itemView.findViewById(R.id.tv_swz_awyx);
            tv_allanswer = (TextView) itemView.findViewById(R.id.tv_allanswer);
            rl_xiaoxilirbiao = (LinearLayout) itemView.findViewById(R.id.rl_xiaoxilirbiao);

            // Four views send their clicks to this holder, but only two of them have cases in
            // onClick.
            tv_follow.setOnClickListener(this);
            tv_allanswer.setOnClickListener(this);
            rl_xiaoxilirbiao.setOnClickListener(this);
            iv_avatar.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // The clicked view's id picks the case. For rl_xiaoxilirbiao, the reported position is
            // getPosition() minus three, so position 4 reports 1.
            switch (view.getId()) {
                case R.id.rl_xiaoxilirbiao:
                    if (listener != null) {
                        listener.onItemClick(view, getPosition()- 3);
                    }
                    break;
                case R.id.civ_head_portrait:
                    // An avatar tap acts only when this holder has been bound to a non-empty row
                    // map.
                    if (rowMap != null && rowMap.size() > 0) {
                        // Opens the page of the "userId" in this row's map.
                        new UiUtils().SetTheJumpPage(mContext, rowMap.get("userId").toString());
                    }
                    break;
            }
        }
    }
}
