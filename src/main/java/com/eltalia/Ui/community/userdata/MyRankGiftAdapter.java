/*
 * Binds a list of gift entries, each a HashMap keyed by short field names, into item_rank_gift
 * rows of a RecyclerView. It forwards two kinds of taps to a MyGridViewItemClickListener.
 * onBindViewHolder fills the name and description, a level badge chosen from lpdj, a remote logo,
 * a remaining-stock line built from lpkc and a claim state from lqzt. Each GiftViewHolder receives
 * the listener when it is created, so holders built before setOnItemClickListener is called keep
 * the listener they had.
 */
package com.eltalia.Ui.community.userdata;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class MyRankGiftAdapter extends RecyclerView.Adapter{

    private Context context;
    /**
     * Entries displayed by position; a null list counts as zero items in getItemCount.
     */
    private ArrayList<HashMap<String, Object>> rankGiftList;
    public MyRankGiftAdapter(Context context, ArrayList<HashMap<String, Object>> rankGiftList) {

        this.context = context;
        this.rankGiftList = rankGiftList;
    }

    private MyGridViewItemClickListener listener;
    public void setOnItemClickListener(MyGridViewItemClickListener listener) {
        this.listener = listener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout params on the root of item_rank_gift are not
        // applied; the listener current at this moment is handed to the holder.
        return new GiftViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rank_gift,null),listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GiftViewHolder viewHolder = (GiftViewHolder) holder;
        HashMap<String, Object> lpdMap = rankGiftList.get(position);

        viewHolder.tvName.setText((String) lpdMap.get("lpmc"));
        viewHolder.tvDetail.setText((String) lpdMap.get("lpjs"));
        // lpdj must be non-null, because switching on a null String throws. Each of the nine known
        // codes selects one badge from lv0 to lv8, and any other code loads no badge.
        switch ((String) lpdMap.get("lpdj")) {
            case "A_XSSL":
                Picasso.with(context).load(R.drawable.lv0).into(viewHolder.ivLevel);
                break;
            case "B_SXXF":
                Picasso.with(context).load(R.drawable.lv1).into(viewHolder.ivLevel);
                break;
            case "C_YXXF":
                Picasso.with(context).load(R.drawable.lv2).into(viewHolder.ivLevel);
                break;
            case "D_EXXF":
                Picasso.with(context).load(R.drawable.lv3).into(viewHolder.ivLevel);
                break;
            case "E_SXXF":
                Picasso.with(context).load(R.drawable.lv4).into(viewHolder.ivLevel);
                break;
            case "F_SXXF":
                Picasso.with(context).load(R.drawable.lv5).into(viewHolder.ivLevel);
                break;
            case "G_WXXF":
                Picasso.with(context).load(R.drawable.lv6).into(viewHolder.ivLevel);
                break;
            case "H_TXF":
                Picasso.with(context).load(R.drawable.lv7).into(viewHolder.ivLevel);
                break;
            case "I_CJXF":
                Picasso.with(context).load(R.drawable.lv8).into(viewHolder.ivLevel);
                break;
        }
        // lptp is a path appended to the image host; a placeholder shows while the image loads and
        // an error image if loading fails.
        Picasso.with(context)
                .load("http://img.example:8888/" + ((String) lpdMap.get("lptp")))
                .placeholder(R.drawable.img_load_loading)
                .error(R.drawable.img_load_faile)
                .into(viewHolder.ivGiftLogo);
        // lpkc must be a decimal integer string, otherwise parseInt throws NumberFormatException.
        String lpkc = (String) lpdMap.get("lpkc");
        if (Integer.parseInt(lpkc) <= 0) {
            // Zero or negative stock shows a fixed sold-out message, all of it coloured red2.
            SpannableStringBuilder soldOut = new SpannableStringBuilder("已领完，明日再来");
            soldOut.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red2)), 0, soldOut.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.tvNumber.setText(soldOut);
        } else {
            String s = "仅剩" + lpkc + "份";
            SpannableStringBuilder style = new SpannableStringBuilder(s);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.red2));
            // Only the number is coloured: the span starts after the two-character prefix and
            // covers lpkc's length. For example, lpkc "15" gives "仅剩15份" and a span from 2 to 4,
            // which colours "15".
            style.setSpan(foregroundColorSpan, 2, lpkc.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.tvNumber.setText(style);
        }
        // lqzt must be an Integer. States 0 and 2 show the text button, grey "不可领" or white "可领取"
        // on red; 1, 3 and 4 hide it and load a status image instead; any other value changes
        // neither view.
        switch ((Integer) lpdMap.get("lqzt")) {
            case 0:
                viewHolder.ivState.setVisibility(View.GONE);
                viewHolder.tvCanGet.setVisibility(View.VISIBLE);
                viewHolder.tvCanGet.setText("不可领");
                viewHolder.tvCanGet.setTextColor(context.getResources().getColor(R.color.gray_d3));
                viewHolder.tvCanGet.setBackgroundResource(R.drawable.bg_conner_white_stroke_gray_d3);
                break;
            case 1:
                viewHolder.ivState.setVisibility(View.VISIBLE);
                viewHolder.tvCanGet.setVisibility(View.GONE);
                Picasso.with(context)
                        .load(R.drawable.img_already_receive)
                        .placeholder(R.drawable.img_load_loading)
                        .error(R.drawable.img_load_faile)
                        .into(viewHolder.ivState);
                break;
            case 2:
                viewHolder.ivState.setVisibility(View.GONE);
                viewHolder.tvCanGet.setVisibility(View.VISIBLE);
                viewHolder.tvCanGet.setText("可领取");
                viewHolder.tvCanGet.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.tvCanGet.setBackgroundResource(R.drawable.bg_coner_ff80000);
                break;
            case 3:
                viewHolder.ivState.setVisibility(View.VISIBLE);
                viewHolder.tvCanGet.setVisibility(View.GONE);
                Picasso.with(context)
                        .load(R.drawable.img_already_overdue)
                        .placeholder(R.drawable.img_load_loading)
                        .error(R.drawable.img_load_faile)
                        .into(viewHolder.ivState);
                break;
            case 4:
                viewHolder.ivState.setVisibility(View.VISIBLE);
                viewHolder.tvCanGet.setVisibility(View.GONE);
                Picasso.with(context)
                        .load(R.drawable.img_already_brought_out)
                        .placeholder(R.drawable.img_load_loading)
                        .error(R.drawable.img_load_faile)
                        .into(viewHolder.ivState);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return rankGiftList==null?0:rankGiftList.size();
    }

    /**
     * Looks up the row's views once, and handles taps on the claim button and on the detail area.
     */
    private class GiftViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView ivGiftLogo;
        private final ImageView ivLevel;
        private final TextView tvName;
        private final TextView tvDetail;
        private final TextView tvNumber;
        private final ImageView ivState;
        private final TextView tvCanGet;
        private final LinearLayout llGiftDetail;
        /**
         * Fixed at construction from the adapter's listener at that time.
         */
        private MyGridViewItemClickListener listener1;

        public GiftViewHolder(View itemView,MyGridViewItemClickListener listener1) {
            super(itemView);

            ivGiftLogo = (ImageView) itemView.findViewById(R.id.iv_gift_logo);
            ivLevel = (ImageView) itemView.findViewById(R.id.iv_level);
            tvName = (TextView) itemView.findViewById(R.id.tv_gift_name);
            tvDetail = (TextView) itemView.findViewById(R.id.tv_gift_detail);
            tvNumber = (TextView) itemView.findViewById(R.id.tv_remain_number);
            ivState = (ImageView) itemView.findViewById(R.id.iv_state);
            tvCanGet = (TextView) itemView.findViewById(R.id.tv_can_get);
            llGiftDetail = (LinearLayout) itemView.findViewById(R.id.ll_gift_detail);

            this.listener1 = listener1;
            tvCanGet.setOnClickListener(this);
            llGiftDetail.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps on tv_can_get go to onItemClick and taps on ll_gift_detail to
            // onItemLayoutClick, both with the holder's position from getPosition; nothing is sent
            // when no listener was set.
            switch (view.getId()){
                case R.id.tv_can_get:
                    if (listener1!=null){
                        listener1.onItemClick(view, getPosition());
                    }
                    break;
                case R.id.ll_gift_detail:

                    if (listener1!=null){
                        listener1.onItemLayoutClick(view, getPosition());
                    }
                    break;
            }
        }
    }
}
