/*
 * Lists images in a RecyclerView: each string in the list is a path appended to a fixed image base
 * address and loaded by Glide into the row's ImageView. A null list counts as zero items. The list
 * is kept by reference.
 */
package com.eltalia.Ui.community.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eltalia.R;

import java.util.List;

public class MedalAdapter extends RecyclerView.Adapter<MedalAdapter.ViewHolder> {
    private List<String> hashMapList;
    private Context mContext;

    public MedalAdapter(Context context, List<String> hashMaps) {
        hashMapList = hashMaps;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the RecyclerView attaches the
        // row and the layout's size parameters apply.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_medal, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (hashMapList != null) {
            // For a path "m.png" the request is the base address followed by "m.png"; Glide ties
            // the load to mContext's lifecycle.
            Glide.with(mContext).load("http://community.example:8888/" + hashMapList.get(position)).into(holder.ivMedal);
        }
    }

    @Override
    public int getItemCount() {
        return hashMapList == null ? 0 : hashMapList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivMedal;

        public ViewHolder(View itemView) {
            super(itemView);
            ivMedal = (ImageView) itemView.findViewById(R.id.iv_medal);
        }
    }
}
