/*
 * Shows a list of comment records, each a string-keyed map, as RecyclerView rows with avatar, user
 * name, send time, like count, reply count and title. One content area per row is chosen by
 * messageType: an image, a voice duration or smiley-parsed text. The click listeners set on the
 * adapter are handed to each holder when it is created, so they reach only holders created after
 * they are set. Each bound holder is kept in a position-keyed map that callers can read, and row
 * or play-icon taps go to the listeners with a shifted position.
 */
package com.eltalia.Ui.TheAudioCommunity.UserCenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Ui.TheAudioCommunity.BL.PlayOnClickListener;
import com.eltalia.Ui.find.RecycleViewItemClickListener;
import com.eltalia.Utils.SmileyParser;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：评论观点 语音界面的adapter
 */

public class UserCenterMyCommentariesVoiceFragmentAdapter extends RecyclerView.Adapter {

    /**
     * Used for inflating rows, for Picasso image loads and for building a SmileyParser.
     */
    private Context context;
    /**
     * Each row map is read under the keys messageType, content, costTime, userpc, username,
     * sendTime, xhsl, hfsl and ztbt; the list may be null.
     */
    private List<HashMap<String, Object>> dataList;
    private RecycleViewItemClickListener listener;
    private PlayOnClickListener playListener;

    /**
     * Raw map from Integer adapter position to MyCommentariesViewHolder; onBindViewHolder keeps at
     * most one entry per holder.
     */
    private Map viewHolderMap = new HashMap();//装viewHolder的集合


    public UserCenterMyCommentariesVoiceFragmentAdapter(Context context, List<HashMap<String, Object>> dataList) {

        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Holders copy this listener in their constructor, so setting it after holders exist does not
     * change them.
     */
    public void setOnItemClickListener(RecycleViewItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnPlayClickListener(PlayOnClickListener playListener) {
        this.playListener = playListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the item root keeps its declared layout params.
        return new MyCommentariesViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_commentaries_voice, parent, false), listener, playListener);
    }

    /**
     * Returns the field itself, so callers see entries added by later binds.
     */
    public Map getViewHolderMap() {
        return viewHolderMap;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The holder is stored under its bound position and replaced on each rebind of that
        // position. Any earlier entry for the holder is removed first, so it is kept only under
        // its current position.
        MyCommentariesViewHolder myCommentariesViewholder = ((MyCommentariesViewHolder) holder);

        //将当前的viewHolder缓存到自定义的集合中
        viewHolderMap.values().remove(myCommentariesViewholder);
        viewHolderMap.put(position, myCommentariesViewholder);

        HashMap<String, Object> map = dataList.get(position);
        //根据messageType去显示不同的控件
        String type = ((String) map.get("messageType"));
        // messageType is cast to String; a value other than "1", "2" or "3" matches no case, so
        // the three content views keep the visibility left by the holder's previous binding.
        switch (type) {
            case "1"://图片
                myCommentariesViewholder.ll_voice_icon.setVisibility(View.GONE);
                myCommentariesViewholder.iv_voice_img.setVisibility(View.VISIBLE);
                myCommentariesViewholder.tv_voice_txt.setVisibility(View.GONE);
                //再获取图片
                Object c = map.get("content");
                // A non-null content value is turned into text by string concatenation.
                String content = c == null ? null : c + "";
                if (content != null) {
                    // The image path is appended to the media server base address; the loading
                    // drawable shows until the load ends and the failure drawable shows on error.
                    Picasso.with(context).load("http://media.example:8888/" + content)
                            .placeholder(R.drawable.img_load_loading)
                            .error(R.drawable.img_load_faile)
                            .into(myCommentariesViewholder.iv_voice_img);
                } else {
                    // With no content, the failure drawable is shown directly without a network
                    // request.
                    Picasso.with(context).load(R.drawable.img_load_faile).into(myCommentariesViewholder.iv_voice_img);
                }

                break;

            case "2"://语音
                myCommentariesViewholder.ll_voice_icon.setVisibility(View.VISIBLE);
                myCommentariesViewholder.iv_voice_img.setVisibility(View.GONE);
                myCommentariesViewholder.tv_voice_txt.setVisibility(View.GONE);
                // The duration is followed by two apostrophes, so a costTime of 12 shows as 12'';
                // a missing costTime shows as null''.
                myCommentariesViewholder.tv_voice_time.setText(map.get("costTime") + "''");
                break;

            case "3"://文字
                myCommentariesViewholder.ll_voice_icon.setVisibility(View.GONE);
                myCommentariesViewholder.iv_voice_img.setVisibility(View.GONE);
                myCommentariesViewholder.tv_voice_txt.setVisibility(View.VISIBLE);

                //再获取文字内容----解析表情
                Object c1 = map.get("content");
                // Null content becomes an empty string, so the contains check below has a value to
                // test.
                String content1 = c1 == null ? "" : c1 + "";
                // Only text containing "[" goes through SmileyParser, and a new parser is built on
                // each such bind.
                if (content1.contains("[")) {
                    SmileyParser smileyParser = new SmileyParser(context);
                    CharSequence charSequence = smileyParser.replace(content1);
                    myCommentariesViewholder.tv_voice_txt.setText(charSequence);

                } else {
                    myCommentariesViewholder.tv_voice_txt.setText(content1);
                }
                break;


        }
        //用户头像
        Picasso.with(context).load("http://media.example:8888/" + map.get("userpc"))
                .placeholder(R.drawable.img_load_loading)
                .error(R.drawable.img_load_faile)
                .into(myCommentariesViewholder.circleImageView);
        //用户名
        myCommentariesViewholder.tv_name.setText(map.get("username") + "");
        //时间
        myCommentariesViewholder.tv_time.setText(map.get("sendTime") + "");
        //喜爱
        myCommentariesViewholder.tv_love.setText(map.get("xhsl") + "");
        //评
        myCommentariesViewholder.tv_ping.setText(map.get("hfsl") + "");
        //标题
        myCommentariesViewholder.tv_content.setText(map.get("ztbt") + "");

    }


    @Override
    public int getItemCount() {

        // A null list counts as empty, so no rows are bound.
        return dataList == null ? 0 : dataList.size();
    }


    /**
     * Looks up its child views once per inflated row and acts as the click handler for the row
     * base and the voice icon text.
     */
    class MyCommentariesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private final LinearLayout ll_base;
        private final CircleImageView circleImageView;
        private final TextView tv_name;
        private final TextView tv_time;
        private final TextView tv_love;
        private final TextView tv_ping;
        private final LinearLayout ll_voice_icon;
        private final ImageView iv_voice_img;
        private final TextView tv_voice_txt;
        private final TextView tv_content;
        private final TextView tv_voice_time;
        private final TextView tv_voice_icon;
        private RecycleViewItemClickListener listener;
        private PlayOnClickListener playListener;
        public final ImageView iv_voice_icon;

        public MyCommentariesViewHolder(View itemView,RecycleViewItemClickListener listener,PlayOnClickListener playListener) {
            super(itemView);

            ll_base = ((LinearLayout) itemView.findViewById(R.id.ll_base));
            circleImageView = ((CircleImageView) itemView.findViewById(R.id.circleImageView));
            tv_name = ((TextView) itemView.findViewById(R.id.tv_name));
            tv_time = ((TextView) itemView.findViewById(R.id.tv_time));
            tv_love = ((TextView) itemView.findViewById(R.id.tv_love));
            tv_ping = ((TextView) itemView.findViewById(R.id.tv_ping));

            /*语音部分控件*/
            ll_voice_icon = ((LinearLayout) itemView.findViewById(R.id.ll_voice_icon));
            iv_voice_img = ((ImageView) itemView.findViewById(R.id.iv_voice_img));
            tv_voice_txt = ((TextView) itemView.findViewById(R.id.tv_voice_txt));
            tv_content = ((TextView) itemView.findViewById(R.id.tv_content));
            tv_voice_time = ((TextView) itemView.findViewById(R.id.tv_voice_time));
            tv_voice_icon = ((TextView) itemView.findViewById(R.id.tv_voice_icon));
            iv_voice_icon = ((ImageView) itemView.findViewById(R.id.iv_voice_icon));

            this.listener = listener;
            this.playListener = playListener;

            // Only these two views forward taps; onClick tells them apart by view id.
            ll_base.setOnClickListener(this);
            tv_voice_icon.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

          switch (v.getId()){
              case R.id.ll_base:
                  if(listener != null){
                      // The reported position is the holder's position minus 3, so a holder at
                      // position 5 reports 2; with no listener set the tap does nothing.
                      listener.onItemClick(v,getPosition()-3);
                  }
                  break;
              case R.id.tv_voice_icon:
                  if(playListener != null){
                      // Uses the same minus-3 offset as row clicks, so play and row callbacks
                      // refer to the same index for one row.
                      playListener.onPlayClick(v,getPosition()-3);
                  }
                  break;

          }
        }
    }
}
