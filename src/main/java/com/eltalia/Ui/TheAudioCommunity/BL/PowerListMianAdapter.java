/*
 * Fills a grid-like list with up to four tribe tiles from a list of maps. Each tile shows a
 * shortened qlmc title, the tribe name, a Picasso-loaded cover from a fixed host plus bltp, and a
 * background colour fixed by its position. Rows are recycled through a holder kept as the view's
 * tag. Each bind installs a fresh click handler that reports the row position to the listener from
 * setRecyclerClick. The handler reads the listener field at click time, so it can be set after
 * tiles exist.
 */
package com.eltalia.Ui.TheAudioCommunity.BL;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.find.RecycleViewItemClickListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class PowerListMianAdapter extends BaseAdapter {
    private Context context;
    private List<HashMap<String, Object>> shiliTribeList;
    private RecycleViewItemClickListener listener;

    public PowerListMianAdapter(Context context, List<HashMap<String, Object>> shiliTribeList) {
        this.context=context;
        this.shiliTribeList=shiliTribeList;
    }

    @Override
    public int getCount() {
        // A null list gives 0, up to four maps give their count, and more than four give 4; e.g.
        // seven maps show four tiles.
        int size=0;
        if(shiliTribeList==null){
            size=0;
        }else if(shiliTribeList.size()<=4){
            size=shiliTribeList.size();
        }else{
            size=4;
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setRecyclerClick(RecycleViewItemClickListener listener) {
        this.listener=listener;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        PowerViewHolder powerViewHolder = null;
        if(view == null){
            powerViewHolder = new PowerViewHolder();
            // Inflating with a null root drops the item layout's own root layout params.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_power_list_main, null);
            powerViewHolder.rl_base = (RelativeLayout) view.findViewById(R.id.rl_base);
            powerViewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            powerViewHolder.tv_flag = (TextView) view.findViewById(R.id.tv_flag);
            powerViewHolder.roundedImageView = (RoundedImageView) view.findViewById(R.id.roundedImageView);
            view.setTag(powerViewHolder);
        }else{
            powerViewHolder = (PowerViewHolder) view.getTag();
        }

        // A new handler replaces the old one on every bind, so a recycled tile reports its current
        // position, not the one it was built for.
        powerViewHolder.rl_base.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onItemClick(view,position);
                }
            }
        });
        /**
         * 前4个item 各用一种背景色
         */
        switch (position) {
            // Positions 0 to 3 match the four-tile cap in getCount, so every tile shown gets one
            // of these colours.
            case 0:
                powerViewHolder.rl_base.setBackgroundColor(context.getResources().getColor(R.color.bg_tribe_main_gridview_yellow));
                break;
            case 1:
                powerViewHolder.rl_base.setBackgroundColor(context.getResources().getColor(R.color.bg_tribe_main_gridview_blue));
                break;
            case 2:
                powerViewHolder.rl_base.setBackgroundColor(context.getResources().getColor(R.color.bg_tribe_main_gridview_purple));
                break;
            case 3:
                powerViewHolder.rl_base.setBackgroundColor(context.getResources().getColor(R.color.bg_tribe_main_gridview_red));
                break;
        }

        HashMap<String, Object> shiliTribeBean = shiliTribeList.get(position);
        // A missing qlmc shows as the text "null".
        String qlmc=""+shiliTribeBean.get("qlmc");
        // Titles longer than five characters are cut to the first four plus "...", e.g. "ABCDEFG"
        // becomes "ABCD..."; a title of exactly five stays whole.
        if(qlmc.length()>5){
            String substring = qlmc.substring(0, 4);
            String s=substring+"...";
            powerViewHolder.tv_title.setText(s);
        }else{
            powerViewHolder.tv_title.setText(qlmc);
        }

        powerViewHolder.tv_flag.setText(""+shiliTribeBean.get("blmc"));
        Picasso.with(context).load("http://img.example:8888/" +shiliTribeBean.get("bltp"))
                .placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(powerViewHolder.roundedImageView);
        return view;
    }

    private class PowerViewHolder {
        private RelativeLayout rl_base;
        private TextView tv_title;
        private TextView tv_flag;
        private RoundedImageView roundedImageView;
    }
}
