/*
 * Shows a list of image paths as picture rows, each loaded with Glide from a fixed image host
 * prefix joined to the stored path. Row taps go to a RecommendViewItemClickListener. That listener
 * must be set before rows are bound, since binding attaches the tap handler only when one is
 * present.
 */
package com.eltalia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eltalia.R;
import com.eltalia.Ui.TheAudioCommunity.TJ.RecommendViewItemClickListener;

import java.util.ArrayList;

public class XinFriendDetailAdapter extends RecyclerView.Adapter<XinFriendDetailAdapter.XinFriendHolder> {
    private ArrayList<String> list_pics;
    private Context context;
    private RecommendViewItemClickListener onclicklistener;

    public void setonclicklistener(RecommendViewItemClickListener onclicklistener) {
        this.onclicklistener = onclicklistener;
    }

    public XinFriendDetailAdapter(Context context, ArrayList<String> list_pics) {
        this.context = context;
        this.list_pics = list_pics;
    }

    @Override
    public XinFriendHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new XinFriendHolder(LayoutInflater.from(context).inflate(R.layout.xinfrienddetailadapter, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final XinFriendHolder holder, int i) {
       String url = list_pics.get(i);
        // The stored string is appended as-is to the prefix, so it must be a path relative to that
        // host.
        Glide.with(context).load("http://images.example:8888/"+url).into(holder.iv);
        if (onclicklistener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is read at tap time, so it follows inserts and removals made
                    // after binding.
                    onclicklistener.onItemClick(holder.itemView, holder.getAdapterPosition());

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the adapter can exist before data arrives.
        return list_pics == null ? 0 : list_pics.size();
    }

    public class XinFriendHolder extends RecyclerView.ViewHolder {
        ImageView  iv;
        public XinFriendHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
        }
    }
}
