/*
 * RecyclerView adapter for moderator avatars. onCreateViewHolder inflates one item and caches its
 * ImageView in PortraitVH. onBindViewHolder has Glide load that position's avatar into it. The
 * list is kept by reference, not copied, so callers that change it must notify the adapter
 * themselves.
 */
package com.eltalia.Ui.community.swz;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eltalia.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 版块头部的版主头像横向列表（bzxxList）：每项显示版主头像（hdpurl）。
 */
public class SWZportraitMedalAdapter extends RecyclerView.Adapter<SWZportraitMedalAdapter.PortraitVH> {
    private Context mContext;
    private ArrayList<Map<String, Object>> list;

    public SWZportraitMedalAdapter(Context context, ArrayList<Map<String, Object>> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public PortraitVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PortraitVH(LayoutInflater.from(mContext).inflate(R.layout.item_swz_portrait_medal, parent, false));
    }

    @Override
    public void onBindViewHolder(PortraitVH holder, int position) {
        // The address is a fixed host prefix joined with the item's hdpurl value; a missing value
        // is appended as the text null.
        Glide.with(mContext).load("http://images.example:8888/" + list.get(position).get("hdpurl")).into(holder.iv_portrait);
    }

    @Override
    public int getItemCount() {
        // A null list shows no items instead of throwing.
        return list == null ? 0 : list.size();
    }

    class PortraitVH extends RecyclerView.ViewHolder {
        ImageView iv_portrait;

        PortraitVH(View itemView) {
            super(itemView);
            iv_portrait = (ImageView) itemView.findViewById(R.id.iv_portrait);
        }
    }
}
