/*
 * Binds a list of comment records to rows of a pull-to-refresh RecyclerView adapter. Each row
 * shows an avatar, a shortened nickname, a like count, a relative time, emoji-aware text, a like
 * icon and a badge chosen by user type. Reply and like taps go to listener interfaces the host
 * supplies. Avatar taps are handled here, opening a login screen, a business detail screen or a
 * user center screen. The host must register both listeners before rows are bound, because binding
 * attaches a tap handler only when the matching listener is already set.
 */
package com.eltalia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;
import com.eltalia.R;
import com.eltalia.Ui.Main.LoginActivity;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Ui.TheAudioCommunity.UserCenter.AudioUserCenterActivity;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.SmileyParser;
import com.eltalia.bean.ShangYouQuanDetailBean;
import com.eltalia.lichenqi_activity.BusinessDetailActivity;
import com.eltalia.lichenqi_activity.util.HeadPhotoUtil;
import com.eltalia.lichenqi_activity.util.TimeShowUtil;

import java.util.List;

public class ShangYouQuanDetailAdapter extends BaseRecyclerAdapter<ShangYouQuanDetailAdapter.ShangYouQuanDetailHolder> {
    /**
     * Backing comment list, kept by reference and read on every bind and count, so the host
     * changes it and then notifies the adapter.
     */
    private List<ShangYouQuanDetailBean.BcCommentList> list;
    private Context context;
    private OnZanClick onZanClick;

    public void setOnHuiClickListener(ShangYouQuanDetailAdapter.OnHuiClick onHuiClick) {
        this.onHuiClick = onHuiClick;
    }

    public void setOnZanClickListener(ShangYouQuanDetailAdapter.OnZanClick onZanClick) {
        this.onZanClick = onZanClick;
    }

    private OnHuiClick onHuiClick;
    public ShangYouQuanDetailAdapter(Context context,List<ShangYouQuanDetailBean.BcCommentList> list){
        this.list = list;
        this.context = context;
    }
    @Override
    public ShangYouQuanDetailHolder getViewHolder(View view) {
        return null;
    }

    @Override
    public ShangYouQuanDetailHolder onCreateViewHolder(ViewGroup parent, int viewType,boolean isItem) {
        View  view = LayoutInflater.from(context).inflate(R.layout.shangyouquan_comment_list_item,parent,false);
        return new ShangYouQuanDetailHolder(view);
    }
    @Override
    public void onBindViewHolder(final ShangYouQuanDetailHolder holder, final int  position, boolean isItem) {

        HeadPhotoUtil.loadPhoto(list.get(position).getHdpurl(),context,holder.circle_image);

        String nickName = list.get(position).getNickName();
        // Names longer than ten characters are cut, so a twelve-character name becomes its first
        // ten characters followed by "...", while a name of exactly ten is shown whole.
        // getNickName must not return null here.
        if(nickName.length()>10){
            holder.name.setText(nickName.substring(0,10)+"..."); }else {
            holder.name.setText(nickName);
        }
        holder.zan_num.setText(list.get(position).getDzsl());

        holder.tv_time.setText(TimeShowUtil.getTimeShow(list.get(position).getGxsj(),System.currentTimeMillis()));
        String text = list.get(position).getText();
        // Text containing "[" is run through SmileyParser and shown with 1 pixel of extra line
        // spacing. Any other text is shown as is with 10 pixels.
        if(text.contains("[")){
            holder.content.setLineSpacing(1,1);
            SmileyParser smileyParser = new SmileyParser(context);
            CharSequence  text01 = smileyParser.replace(text);
            holder.content.setText(text01);
        }else {
            holder.content.setLineSpacing(10,1);
            holder.content.setText(text);
        }
        // The handler reads getAdapterPosition at tap time rather than the bound position, so the
        // callback gets the row's current place even after items above it move. It can be
        // NO_POSITION (-1) while the row is being removed.
        if (onHuiClick != null) {
            holder.ll_huifu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onHuiClick.OnHuiFuClickListener(holder.ll_huifu,  holder.getAdapterPosition());
                }
            });
        }

        if (onZanClick != null) {
            holder.ll_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onZanClick.OnZanClickListener(holder.ll_zan,  holder.getAdapterPosition());
                }
            });
        }

        // The like icon is set on both branches so a recycled row never keeps the previous
        // comment's highlight.
        if(list.get(position).isZan()){
            holder.zan_imgae.setImageResource(R.mipmap.dz_highlight_icon);
        }else {
            holder.zan_imgae.setImageResource(R.mipmap.dz_default_icon);
        }
       // Only user types "1", "3" and "5" show a badge, each with its own drawable loaded through
       // Glide. Any other value hides the badge with GONE so it takes no space. The switch throws
       // if getUserType returns null.
       switch (list.get(position).getUserType()){
           case "1":
               holder.level.setVisibility(View.VISIBLE);
               Glide.with(context).load(R.drawable.sj_tab).into(holder.level);
               break;
           case "3":
               holder.level.setVisibility(View.VISIBLE);
               Glide.with(context).load(R.drawable.bz_tab).into(holder.level);
               break;
           case "5":
               holder.level.setVisibility(View.VISIBLE);
               Glide.with(context).load(R.drawable.gf_tab).into(holder.level);
               break;
           default:
               holder.level.setVisibility(View.GONE);
               break;
       }

       List<ShangYouQuanDetailBean.ListmedalUsers> medalUserslist  =  list.get(position).getMedalUsers();

        if(medalUserslist.size()>0){
            holder.iv_xunzhang.setVisibility(View.GONE);
        }else {
            holder.iv_xunzhang.setVisibility(View.GONE);
        }
        // Unlike the reply and like taps, this handler uses the position captured at bind time and
        // is attached on every bind. FLAG_ACTIVITY_NEW_TASK is set on each intent because the
        // stored context need not be an Activity, and starting an activity from a non-Activity
        // context requires it.
        holder.circle_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userType  = list.get(position).getUserType();
                // A stored LoginType of "4" sends the tap to LoginActivity with a "tourists" extra
                // instead of any profile. Otherwise user type "1" opens BusinessDetailActivity
                // keyed by "sjid", and every other type opens AudioUserCenterActivity keyed by
                // "djuserid". Both also pass the nickname and avatar URL.
                if(ShareUtil.getString(context, "LoginType").equals("4")){
                    Intent mIntent = new Intent(context, LoginActivity.class);
                    mIntent.putExtra("tourists", "4");
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mIntent);
                }else {
                    if (userType.equals("1")) {
                        Intent intent = new Intent(context, BusinessDetailActivity.class);
                        intent.putExtra("sjid", list.get(position).getUserId());
                        intent.putExtra("nickname", list.get(position).getNickName());
                        intent.putExtra("hdurl", list.get(position).getHdpurl());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                    } else {
                        Intent intent = new Intent(context, AudioUserCenterActivity.class);
                        intent.putExtra("djuserid", list.get(position).getUserId());
                        intent.putExtra("nickname", list.get(position).getNickName());
                        intent.putExtra("hdurl", list.get(position).getHdpurl());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }

                }

            }
        });

    }
    @Override
    public int getAdapterItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return list==null?0:list.size();
    }
    /**
     * Caches the row's child views, looked up once per inflated row, so binding avoids repeated
     * findViewById calls.
     */
    public class ShangYouQuanDetailHolder  extends RecyclerView.ViewHolder{
        CircleImageView  circle_image;
        TextView name;
        ImageView  level;
        TextView   content;
        TextView tv_time;
        TextView zan_num;
        LinearLayout ll_huifu;
        LinearLayout ll_zan;
        ImageView zan_imgae;
        ImageView iv_xunzhang;
        public ShangYouQuanDetailHolder(View itemView) {
            super(itemView);
            circle_image = itemView.findViewById(R.id.circle_image);
            name = itemView.findViewById(R.id.name);
            level = itemView.findViewById(R.id.level);
            content = itemView.findViewById(R.id.content);
            tv_time = itemView.findViewById(R.id.tv_time);
            zan_num = itemView.findViewById(R.id.zan_num);
            ll_zan = itemView.findViewById(R.id.ll_zan);
            zan_imgae = itemView.findViewById(R.id.zan_imgae);
            ll_huifu = itemView.findViewById(R.id.ll_huifu);
            iv_xunzhang = itemView.findViewById(R.id.iv_xunzhang);
        }
    }

    /**
     * Callback for reply taps; position is the adapter position at tap time.
     */
    public interface OnHuiClick{
        void OnHuiFuClickListener(View v,int position);
    }

    public interface OnZanClick  {
        void OnZanClickListener(View v,int position);
    }

}
