/*
 * Shows a feed of entries in three row layouts, chosen by each entry's type string: "xyq", "syq"
 * or "gg". getItemViewType turns that string into a type code, and onCreateViewHolder inflates the
 * matching holder and hands it the current click listener. onBindViewHolder then fills the row:
 * avatar, name, a badge picked by user type, emoticon-parsed content, a three-column picture grid
 * with its own adapter, and relative send time. The "xyq" and "syq" rows also show the first
 * comment and the like and comment counts. Every click on a row reports one less than the row's
 * adapter position.
 */
package com.eltalia.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltalia.R;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Ui.TheAudioCommunity.TJ.RecommendViewItemClickListener;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.SmileyParser;
import com.eltalia.bean.XinFriendListBean;
import com.eltalia.lichenqi_activity.util.HeadPhotoUtil;
import com.eltalia.lichenqi_activity.util.TimeShowUtil;

import java.util.List;

public class XinYouQuanAdapter extends RecyclerView.Adapter{
    private final Context mContext;
    /**
     * Kept as the list passed in, not a copy, and read again on every call. getItemCount treats
     * null as an empty list, but getItemViewType and onBindViewHolder index it directly.
     */
    List<XinFriendListBean.XqList> dataList;
    /**
     * Type codes that getItemViewType returns and onCreateViewHolder switches on. They only need
     * to differ from each other and from 0, which super.getItemViewType returns for unmatched
     * entries.
     */
    private final int type_xyq = 101, type_syq = 103,type_gg = 105;
    /**
     * Handed to each holder when it is built, so a listener set later reaches only holders created
     * after that.
     */
    private RecommendViewItemClickListener listener;
    /**
     * One parser reused for post content on every bind. The comment preview builds its own
     * SmileyParser each time instead.
     */
    private SmileyParser parser;
    public XinYouQuanAdapter(Context context, List<XinFriendListBean.XqList> dataList) {
        this.mContext = context;
        this.dataList = dataList;
        parser = new SmileyParser(mContext);
    }
    /**
     * Call before the list is first laid out, since holders keep the listener they got in their
     * constructor.
     */
    public void setOnItemClickListener(RecommendViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case type_xyq:
                // Inflating against parent with attachToRoot false gives the row the parent's
                // layout params and leaves attaching it to RecyclerView.
                UserViewHolder userholder=new UserViewHolder(LayoutInflater.from(mContext).inflate(R.layout.circle_user, parent, false),listener);
                holder=userholder;
                break;
            case type_syq:
                BusinessViewHolder businessholder=new BusinessViewHolder(LayoutInflater.from(mContext).inflate(R.layout.circle_business, parent, false),listener);
                holder=businessholder;
                break;
            case type_gg:
                GshopViewHolder gshopholder=new GshopViewHolder(LayoutInflater.from(mContext).inflate(R.layout.circle_gg, parent, false),listener);
                holder=gshopholder;
                break;
            default:
                // Any other type (see getItemViewType) gets an empty row that shows nothing.
                holder=new RecyclerView.ViewHolder(new View(mContext)){};
                break;
        }
        return holder;
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // "0" matches none of the badge cases, so an entry with a missing or empty user type gets
        // no badge.
        String usertype="0";
        String _usertype=dataList.get(position).getUserType();
        if("null"!=_usertype&&!"".equals(_usertype)&&_usertype!=null){
            usertype=_usertype;
        }
        // The branch follows the holder class, which comes from getItemViewType through
        // onCreateViewHolder. The empty fallback holder matches no branch, so nothing is bound for
        // it.
        if (holder instanceof UserViewHolder) {

            //头像 加载
            HeadPhotoUtil.loadPhoto(dataList.get(position).getHdpUrl(), mContext, ((UserViewHolder) holder).user_img);
            //昵称
            ((UserViewHolder) holder).name.setText(dataList.get(position).getNickName());
            //等级
            ((UserViewHolder) holder).level.setVisibility(View.VISIBLE);
            // "1", "3" and "5" each load a different drawable into level, and any other value
            // hides it. Level is made visible first because a recycled holder may still be GONE
            // from an earlier row.
            switch (usertype){
                case "1":
                    Glide.with(mContext).load(R.drawable.sj_tab).into(((UserViewHolder) holder).level);
                    break;
                case "3":
                    Glide.with(mContext).load(R.drawable.bz_tab).into(((UserViewHolder) holder).level);
                    break;
                case "5":
                    Glide.with(mContext).load(R.drawable.gf_tab).into(((UserViewHolder) holder).level);
                    break;
                default:
                    ((UserViewHolder) holder).level.setVisibility(View.GONE);
                    break;

            }
            //内容
            String str = dataList.get(position).getContent();
            // Content with a "[" goes through SmileyParser.replace and gets 1 pixel of extra line
            // spacing. Other content is set as is with 10 extra pixels. For example, "hi [x]" is
            // parsed and "hi" is not.
            if(str.contains("[")){
                ((UserViewHolder) holder).content.setLineSpacing(1,1);
                CharSequence text01=parser.replace(str);
                ((UserViewHolder) holder).content.setText(text01);
            }else {
                ((UserViewHolder) holder).content.setLineSpacing(10,1);//这一个是可以设置行间距
                ((UserViewHolder) holder).content.setText(str);
            }
            //图片
            if(dataList.get(position).getFileIds().size()>0){
                ((UserViewHolder) holder).user_recyclerView.setVisibility(View.VISIBLE);
                ((UserViewHolder) holder).user_recyclerView.setHasFixedSize(true);
                // A new three-column layout manager and picture adapter are built on every bind,
                // fed with this entry's file id list. Six ids fill two rows of three.
                GridLayoutManager manager = new GridLayoutManager(mContext, 3);
                ((UserViewHolder) holder).user_recyclerView.setLayoutManager(manager);
                XinFriendPicsListAdapter adapter=new XinFriendPicsListAdapter(mContext,dataList.get(position).getFileIds());
                ((UserViewHolder) holder).user_recyclerView.setAdapter(adapter);
            }else {
                ((UserViewHolder) holder).user_recyclerView.setVisibility(View.GONE);
            }
            //评论第一条
            if(dataList.get(position).getListMovementComment().size()>0){
                ((UserViewHolder) holder).re_com.setVisibility(View.VISIBLE);
                // Only the first comment in the list is shown. With none, the whole re_com block
                // is hidden.
                String plName=dataList.get(position).getListMovementComment().get(0).getNickName();
                String plText=dataList.get(position).getListMovementComment().get(0).getContent();
                // Name and text are HTML-escaped before being wrapped in the font tag, so a "<" or
                // "&" typed by a user shows as itself. String.valueOf turns a null into the text
                // "null". The result reads as the name, a colon and three spaces, then the comment
                // text in grey.
                String string=TextUtils.htmlEncode(String.valueOf(plName))+":   <font color='#666666'>"+TextUtils.htmlEncode(String.valueOf(plText))+"</font>";
                // The "[" test looks at the raw comment text. Emoticon replacement then runs on
                // the Spanned that Html.fromHtml produced, not on the HTML string.
                if(plText.contains("[")){
                    ((UserViewHolder) holder).com_name.setLineSpacing(1,1);
                    SmileyParser smileyParser = new SmileyParser(mContext);
                    Spanned spanned=Html.fromHtml(string);
                    CharSequence text01=smileyParser.replace(spanned);
                    ((UserViewHolder) holder).com_name.setText(text01);
                }else {
                    ((UserViewHolder) holder).com_name.setLineSpacing(10,1);//这一个是可以设置行间距
                    ((UserViewHolder) holder).com_name.setText(Html.fromHtml(string));
                }
            }else{
                ((UserViewHolder) holder).re_com.setVisibility(View.GONE);
            }
            //发布时间
            ((UserViewHolder) holder).time.setText(TimeShowUtil.getTimeShow(dataList.get(position).getSendTime(),System.currentTimeMillis()));
            //点赞数
            ((UserViewHolder) holder).zan_num.setText(dataList.get(position).getFavoriteCount());
            //评论数
            ((UserViewHolder) holder).commment_num.setText(dataList.get(position).getCommentCount());

        } else if (holder instanceof BusinessViewHolder) {

            //头像 加载
            HeadPhotoUtil.loadPhoto(dataList.get(position).getHdpUrl(), mContext, ((BusinessViewHolder) holder).business_img);
            //昵称
            String nickName=dataList.get(position).getNickName();
            // Names longer than 10 characters are cut to their first 10 plus "...", so a
            // 12-character name shows 10 characters and the dots. The "xyq" branch does not
            // shorten names.
            if(nickName.length()>10){
                ((BusinessViewHolder) holder).name.setText(nickName.substring(0,10)+"...");
            }else {
                ((BusinessViewHolder) holder).name.setText(nickName);
            }
            //等级
            ((BusinessViewHolder) holder).level.setVisibility(View.VISIBLE);
            switch (usertype){
                case "1":
                    Glide.with(mContext).load(R.drawable.sj_tab).into(((BusinessViewHolder) holder).level);
                    break;
                case "3":
                    Glide.with(mContext).load(R.drawable.bz_tab).into(((BusinessViewHolder) holder).level);
                    break;
                case "5":
                    Glide.with(mContext).load(R.drawable.gf_tab).into(((BusinessViewHolder) holder).level);
                    break;
                default:
                    ((BusinessViewHolder) holder).level.setVisibility(View.GONE);
                    break;

            }
            //内容
            String str = dataList.get(position).getContent();
            if(str.contains("[")){
                ((BusinessViewHolder) holder).content.setLineSpacing(1,1);
                CharSequence text01=parser.replace(str);
                ((BusinessViewHolder) holder).content.setText(text01);
            }else {
                ((BusinessViewHolder) holder).content.setLineSpacing(10,1);//这一个是可以设置行间距
                ((BusinessViewHolder) holder).content.setText(str);
            }
            //图片
            if(dataList.get(position).getFileIds().size()>0){
                ((BusinessViewHolder) holder).business_recyclerView.setVisibility(View.VISIBLE);
                ((BusinessViewHolder) holder).business_recyclerView.setHasFixedSize(true);
                GridLayoutManager manager = new GridLayoutManager(mContext, 3);
                ((BusinessViewHolder) holder).business_recyclerView.setLayoutManager(manager);
                XinFriendPicsListAdapter adapter=new XinFriendPicsListAdapter(mContext,dataList.get(position).getFileIds());
                ((BusinessViewHolder) holder).business_recyclerView.setAdapter(adapter);
            }else {
                ((BusinessViewHolder) holder).business_recyclerView.setVisibility(View.GONE);
            }
            //评论第一条
            if(dataList.get(position).getListMovementComment().size()>0){
                ((BusinessViewHolder) holder).re_com.setVisibility(View.VISIBLE);
                String plName=dataList.get(position).getListMovementComment().get(0).getNickName();
                String plText=dataList.get(position).getListMovementComment().get(0).getContent();
                String string=TextUtils.htmlEncode(String.valueOf(plName))+":   <font color='#666666'>"+TextUtils.htmlEncode(String.valueOf(plText))+"</font>";
                if(plText.contains("[")){
                    ((BusinessViewHolder) holder).com_name.setLineSpacing(1,1);
                    SmileyParser smileyParser = new SmileyParser(mContext);
                    Spanned spanned=Html.fromHtml(string);
                    CharSequence text01=smileyParser.replace(spanned);
                    ((BusinessViewHolder) holder).com_name.setText(text01);
                }else {
                    ((BusinessViewHolder) holder).com_name.setLineSpacing(10,1);//这一个是可以设置行间距
                    ((BusinessViewHolder) holder).com_name.setText(Html.fromHtml(string));
                }
            }else{
                ((BusinessViewHolder) holder).re_com.setVisibility(View.GONE);
            }
            //发布时间
            ((BusinessViewHolder) holder).time.setText(TimeShowUtil.getTimeShow(dataList.get(position).getSendTime(),System.currentTimeMillis()));
            //点赞数
            ((BusinessViewHolder) holder).zan_num.setText(dataList.get(position).getFavoriteCount());
            //评论数
            ((BusinessViewHolder) holder).commment_num.setText(dataList.get(position).getCommentCount());
        }else if(holder instanceof GshopViewHolder){//广告
            //头像 加载
            HeadPhotoUtil.loadPhoto(dataList.get(position).getHdpUrl(), mContext, ((GshopViewHolder) holder).gg_img);
            //昵称
            String nickName=dataList.get(position).getNickName();
            if(nickName.length()>10){
                ((GshopViewHolder) holder).name.setText(nickName.substring(0,10)+"...");
            }else {
                ((GshopViewHolder) holder).name.setText(nickName);
            }
            //等级
            ((GshopViewHolder) holder).level.setVisibility(View.VISIBLE);
            switch (usertype){
                case "1":
                    Glide.with(mContext).load(R.drawable.sj_tab).into(((GshopViewHolder) holder).level);
                    break;
                case "3":
                    Glide.with(mContext).load(R.drawable.bz_tab).into(((GshopViewHolder) holder).level);
                    break;
                case "5":
                    Glide.with(mContext).load(R.drawable.gf_tab).into(((GshopViewHolder) holder).level);
                    break;
                default:
                    ((GshopViewHolder) holder).level.setVisibility(View.GONE);
                    break;

            }
            //内容
            String str = dataList.get(position).getContent();
            if(str.contains("[")){
                ((GshopViewHolder) holder).content.setLineSpacing(1,1);
                CharSequence text01=parser.replace(str);
                ((GshopViewHolder) holder).content.setText(text01);
            }else {
                ((GshopViewHolder) holder).content.setLineSpacing(10,1);//这一个是可以设置行间距
                ((GshopViewHolder) holder).content.setText(str);
            }
            //图片
            if(dataList.get(position).getFileIds().size()>0){
                ((GshopViewHolder) holder).gg_recyclerView.setVisibility(View.VISIBLE);
                ((GshopViewHolder) holder).gg_recyclerView.setHasFixedSize(true);
                GridLayoutManager manager = new GridLayoutManager(mContext, 3);
                ((GshopViewHolder) holder).gg_recyclerView.setLayoutManager(manager);
                XinFriendPicsListAdapter adapter=new XinFriendPicsListAdapter(mContext,dataList.get(position).getFileIds());
                ((GshopViewHolder) holder).gg_recyclerView.setAdapter(adapter);
            }else {
                ((GshopViewHolder) holder).gg_recyclerView.setVisibility(View.GONE);
            }
            //发布时间
            ((GshopViewHolder) holder).time.setText(TimeShowUtil.getTimeShow(dataList.get(position).getSendTime(),System.currentTimeMillis()));
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so RecyclerView never calls the other methods for it.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A type is matched only when it is non-empty. Any value other than "xyq", "syq" or "gg"
        // falls back to the base class's view type, which onCreateViewHolder shows as an empty row.
        if (dataList.get(position).getType() != null && !dataList.get(position).getType().isEmpty() && dataList.get(position).getType() != "null") {
            // Comparisons are exact and case-sensitive, so "XYQ" or " xyq" does not match and
            // falls through to the base type.
            String type = dataList.get(position).getType();
            if (type.equals("xyq"))
                return type_xyq;
            if (type.equals("syq"))
                return type_syq;
            if (type.equals("gg"))
                return type_gg;
        }
        return super.getItemViewType(position);
    }

    /**
     * Looks up its child views once per holder. Clicks on the row container and the avatar go to
     * onClick. A finished touch inside the picture grid is turned into a click on the row
     * container.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RecommendViewItemClickListener listener;
        LinearLayout user_ll;
        CircleImageView user_img;
        TextView name;
        ImageView level;
        TextView content;
        RecyclerView user_recyclerView;
        RelativeLayout re_com;
        TextView com_name;
        TextView time;
        TextView zan_num;
        TextView commment_num;

        public UserViewHolder(View itemView, RecommendViewItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            user_ll = (LinearLayout) itemView.findViewById(R.id.user_ll);
            user_img = (CircleImageView) itemView.findViewById(R.id.user_img);
            name = (TextView) itemView.findViewById(R.id.name);
            level = (ImageView) itemView.findViewById(R.id.level);
            content = (TextView) itemView.findViewById(R.id.content);
            user_recyclerView = (RecyclerView) itemView.findViewById(R.id.user_recyclerView);
            re_com = (RelativeLayout) itemView.findViewById(R.id.re_com);
            com_name = (TextView) itemView.findViewById(R.id.com_name);
            time = (TextView) itemView.findViewById(R.id.time);
            zan_num = (TextView) itemView.findViewById(R.id.zan_num);
            commment_num = (TextView) itemView.findViewById(R.id.commment_num);

            user_ll.setOnClickListener(this);
            user_img.setOnClickListener(this);

            user_recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Any gesture ending over the grid, tap or scroll, counts as a row click.
                    // Returning false leaves the event to the grid and its own items.
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        user_ll.performClick();
                    }
                    return false;
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Both ids report getAdapterPosition() minus one, so adapter position 4 reaches the
            // listener as 3. While the row has no adapter position, getAdapterPosition returns
            // RecyclerView.NO_POSITION (-1) and -2 is passed.
            switch (v.getId()) {
                case R.id.user_ll:
                    Alog.i("张三圈adpter", "user");
                    listener.onItemClick(v, getAdapterPosition() - 1);
                    break;
                case R.id.user_img:
                    // The avatar click is passed on only when a listener was given to this holder.
                    if (listener != null) {
                        listener.onItemClick(v, getAdapterPosition() - 1);
                    }
                    break;
            }
        }
    }

    /**
     * Wired like UserViewHolder but with the business view ids. Both clicks call the listener
     * directly.
     */
    public class BusinessViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RecommendViewItemClickListener listener;
        LinearLayout business_ll;
        CircleImageView business_img;
        TextView name;
        ImageView level;
        TextView content;
        RecyclerView business_recyclerView;
        RelativeLayout re_com;
        TextView com_name;
        TextView time;
        TextView zan_num;
        TextView commment_num;
        public BusinessViewHolder(View itemView, RecommendViewItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            business_ll = (LinearLayout) itemView.findViewById(R.id.business_ll);
            business_img = (CircleImageView) itemView.findViewById(R.id.business_img);
            name = (TextView) itemView.findViewById(R.id.name);
            level = (ImageView) itemView.findViewById(R.id.level);
            content = (TextView) itemView.findViewById(R.id.content);
            business_recyclerView = (RecyclerView) itemView.findViewById(R.id.business_recyclerView);
            re_com = (RelativeLayout) itemView.findViewById(R.id.re_com);
            com_name = (TextView) itemView.findViewById(R.id.com_name);
            time = (TextView) itemView.findViewById(R.id.time);
            zan_num = (TextView) itemView.findViewById(R.id.zan_num);
            commment_num = (TextView) itemView.findViewById(R.id.commment_num);

            business_ll.setOnClickListener(this);
            business_img.setOnClickListener(this);

            // Same as the user row: lifting a finger in the picture grid clicks business_ll, and
            // the touch still goes on to the grid.
            business_recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        business_ll.performClick();
                    }
                    return false;
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Row and avatar clicks both report the adapter position minus one, the same way as
            // the other holders.
            switch (v.getId()) {
                case R.id.business_ll:
                    Alog.i("张三圈adpter", "business");
                    listener.onItemClick(v, getAdapterPosition() - 1);
                    break;
                case R.id.business_img:
                    listener.onItemClick(v, getAdapterPosition() - 1);
                    break;
            }
        }
    }
    /**
     * Holds fewer views than the other two holders, with no comment block and no counts, which is
     * why the "gg" bind branch skips those parts.
     */
    public class GshopViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RecommendViewItemClickListener listener;
        LinearLayout gg_ll;
        CircleImageView gg_img;
        TextView name;
        ImageView level;
        TextView content;
        RecyclerView gg_recyclerView;
        TextView time;
        public GshopViewHolder(View itemView, RecommendViewItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            gg_img = (CircleImageView) itemView.findViewById(R.id.gg_img);
            name = (TextView) itemView.findViewById(R.id.name);
            level = (ImageView) itemView.findViewById(R.id.level);
            content = (TextView) itemView.findViewById(R.id.content);
            gg_ll = (LinearLayout) itemView.findViewById(R.id.gg_ll);
            gg_recyclerView = (RecyclerView) itemView.findViewById(R.id.gg_recyclerView);
            time = (TextView) itemView.findViewById(R.id.time);
            gg_ll.setOnClickListener(this);
            gg_img.setOnClickListener(this);
            // A finished touch in the grid is forwarded as a click on gg_ll. Returning false keeps
            // normal grid handling.
            gg_recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        gg_ll.performClick();
                    }
                    return false;
                }
            });
        }

        @Override
        public void onClick(View v) {
            // The two ids lead to the same listener call with the adapter position minus one.
            switch (v.getId()) {
                case R.id.gg_ll:
                    Alog.i("张三圈adpter", "gg");
                    listener.onItemClick(v, getAdapterPosition() - 1);
                    break;
                case R.id.gg_img:
                    listener.onItemClick(v, getAdapterPosition() - 1);
                    break;
            }
        }
    }
}
