/*
 * Binds reply records, each a HashMap of server fields, into rows of a RecyclerView. The fragment
 * hands over its own list and a user id at construction, and onBindViewHolder fills each view of a
 * row from the map. The row's post-details area reports clicks through the listener given to
 * setOnItemClickListener. The avatar opens the poster's page only when the poster differs from
 * djuserid.
 */
package com.eltalia.Ui.community.userdata;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.community.xxzj.MyRCVItemClickListener;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.SmileyParser;
import com.eltalia.Utils.View.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class MyReplyAdapter extends  RecyclerView.Adapter<MyReplyAdapter.ViewHolder>{
    /**
     * Held by reference, so rows its owner adds to this list appear after notifyDataSetChanged; a
     * null list counts as empty in getItemCount.
     */
    private List<HashMap<String, Object>> hashMapList;
    private Context mContext;
    /**
     * Read only when a holder is created, so a listener set after some holders exist does not
     * reach those holders.
     */
    private MyRCVItemClickListener listener;
    /**
     * Compared with each row's user.userId to decide whether the avatar is clickable; it must be
     * non-null because equals is called on it.
     */
    private String djuserid;


    public MyReplyAdapter(Context mContext, List<HashMap<String, Object>> hashMapList, String djuserid) {
        this.hashMapList=hashMapList;
        this.mContext=mContext;
        this.djuserid=djuserid;
    }

    public void setOnItemClickListener(MyRCVItemClickListener listener){
        this.listener=listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new holder captures whatever listener is set at this moment.
        return new ViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.item_myreply, parent,
                        false), listener );

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final HashMap<String , Object> itemMap=hashMapList.get(position);
        ViewHolder vh = holder;

        // A field is written when its key is present and cleared when it is absent, so a recycled
        // holder does not keep the previous row's text.
        if(itemMap.get("plsj") != null){
            vh.tvDate.setText(itemMap.get("plsj")+"");
        }else{
            vh.tvDate.setText("");
        }

        if(itemMap.get("ztbt") != null){
            // The text shown is whatever SmileyParser.replace returns for the value, not the raw
            // string; a new parser is built for each field on every bind.
            SmileyParser smileyParser = new SmileyParser(mContext);
            CharSequence text01 = smileyParser.replace(itemMap.get("ztbt")+"");
            vh.tvContent.setText(text01);
        }else{
            vh.tvContent.setText("");
        }

        if(itemMap.get("text") != null){
            SmileyParser smileyParser = new SmileyParser(mContext);
            CharSequence text01 = smileyParser.replace(itemMap.get("text")+"");
            vh.tvReply.setText(text01);
        }else{
            vh.tvReply.setText("");
        }

        if(itemMap.get("user")!= null){
            HashMap<String , Object> user= (HashMap<String, Object>) itemMap.get("user");
            if(user.get("hdpurl") != null){
                // The avatar path from the user map is appended to a fixed image host; the
                // placeholder shows while loading and the error image if the load fails.
                Picasso.with(mContext).load("http://img.example:8888/"+user.get("hdpurl"))
                        .placeholder(R.drawable.img_load_loading)
                        .error(R.drawable.img_load_faile)
                        .into(vh.ivHead);
            }else{
                // Cancelling the pending load first keeps an image requested for an earlier row
                // from landing in this recycled view after it has been cleared.
                Picasso.with(mContext).cancelRequest(vh.ivHead);
                vh.ivHead.setImageDrawable(null);
            }
            if(user.get("nickName") != null){
                vh.tvNickname.setText(user.get("nickName")+"");
            }else{
                vh.tvNickname.setText("");
            }

            if(user.get("rzclsl") != null){
                // rzclsl must be an Integer when present or the cast fails; a value of 3 shows the
                // logo, while 0 or a negative value hides it.
                Integer rzclsl = (Integer) user.get("rzclsl");
                if(rzclsl >0){
                    vh.ivLightLogo.setVisibility(View.VISIBLE);
                }else{
                    vh.ivLightLogo.setVisibility(View.GONE);
                }
            }else{
                vh.ivLightLogo.setVisibility(View.GONE);
            }
            // These counts come from the row map, not the user map, yet are only written inside
            // this branch; an absent key becomes the text "null" through string concatenation.
            vh.tvZan.setText(itemMap.get("dzsl")+"");
            vh.tvPing.setText(itemMap.get("plsl")+"");

            final String zcdjuserid = (String) user.get("userId");
            // When the row's author is djuserid the avatar listener is removed, so a holder reused
            // from another author's row cannot still jump to that author. Example: djuserid "a"
            // and userId "b" make the avatar open b's page through SetTheJumpPage.
            if(!djuserid.equals(zcdjuserid)){
                vh.ivHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!djuserid.equals(zcdjuserid)){
                            new UiUtils().SetTheJumpPage(mContext,zcdjuserid);
                        }

                    }
                });
            }else{
                vh.ivHead.setOnClickListener(null);
            }
        }else{
            // Without a user map every user-derived view is reset, including cancelling any
            // pending avatar load and removing the avatar click listener.
            Picasso.with(mContext).cancelRequest(vh.ivHead);
            vh.ivHead.setImageDrawable(null);
            vh.tvNickname.setText("");
            vh.ivLightLogo.setVisibility(View.GONE);
            vh.tvZan.setText("");
            vh.tvPing.setText("");
            vh.ivHead.setOnClickListener(null);
        }
    }


    @Override
    public int getItemCount() {
        return hashMapList == null ? 0 : hashMapList.size();
    }

    /**
     * Holds a row's views, looked up once per inflated layout. Only the post-details area is wired
     * to the item listener; Report is looked up but given no listener here.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CircleImageView ivHead;
        private final LinearLayout llPostDetail;
        TextView tvNickname;
        View Report;
        TextView tvDate;
        TextView tvReply;
        TextView tvContent;
        TextView tvZan;
        TextView tvPing;
        private final ImageView ivLightLogo;
        private MyRCVItemClickListener listener;
        public ViewHolder(View itemView, MyRCVItemClickListener listener) {
            super(itemView);

            ivHead = (CircleImageView) itemView.findViewById(R.id.circleImageView);
            tvNickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvReply = (TextView) itemView.findViewById(R.id.tv_reply);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvZan = (TextView) itemView.findViewById(R.id.tv_zan);
            tvPing = (TextView) itemView.findViewById(R.id.tv_ping);
            Report = itemView.findViewById(R.id.ll_report);
            llPostDetail = (LinearLayout) itemView.findViewById(R.id.ll_post_details_myreply);
            ivLightLogo = (ImageView) itemView.findViewById(R.id.iv_light_logo);
            this.listener=listener;
            llPostDetail.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(listener!=null){
                // The position passed is getAdapterPosition as the list reports it, which the
                // fragment's handler adjusts for headers; nothing is sent when no listener was
                // set.
                listener.onItemClick(v,getAdapterPosition());
            }
        }
    }
}
