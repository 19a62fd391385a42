/*
 * Shows a fixed list of header rows, each pairing a label from names with a drawable resource from
 * pics at the same index. Glide loads each resource into a circular avatar. The row count follows
 * names alone, so pics must be at least as long. A divider view is hidden on the last row only. A
 * click listener set before a row is bound receives the holder's current adapter position and its
 * item view.
 */
package com.eltalia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltalia.R;
import com.eltalia.Utils.View.CircleImageView;

public class MyXinFriendHeadAdapter extends RecyclerView.Adapter<MyXinFriendHeadAdapter.MyXinFriendHeadHolder> {

    private Context context;
    /**
     * Parallel to pics: index i of both arrays describes row i.
     */
    private String[] names;
    private int[] pics;

    public interface OnClick {
        void OnItemClickListener(int position, View view);
    }

    /**
     * Stays null until setOnItemClickListener is called. Rows bound while it is null get no click
     * handler until they are bound again.
     */
    private OnClick onItemClickListener;

    public void setOnItemClickListener(OnClick onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MyXinFriendHeadAdapter(Context context, String[] names, int[] pics) {
        this.context = context;
        this.names = names;
        this.pics = pics;
    }

    @Override
    public MyXinFriendHeadAdapter.MyXinFriendHeadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.head_xin_friend_item, parent, false);
        return new MyXinFriendHeadHolder(view);
    }

    @Override
    public void onBindViewHolder(MyXinFriendHeadHolder holder, final int position) {
        // pics is read at the same index as names, so a pics array shorter than names throws
        // ArrayIndexOutOfBoundsException when that row binds.
        holder.tv_newfriends.setText(names[position]);
        Glide.with(context).load(pics[position]).into(holder.iv_avatar);
        // With three names only position 2 hides the divider. The else branch is needed because a
        // recycled holder may still carry GONE from an earlier last row.
        if (position ==names.length-1){
            holder.view.setVisibility(View.GONE);
        }else {
            holder.view.setVisibility(View.VISIBLE);
        }
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time rather than using the bound
                    // position, so the reported index follows later insertions or removals.
                    onItemClickListener.OnItemClickListener(holder.getAdapterPosition(), holder.itemView);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null names array yields an empty list instead of a NullPointerException.
        return names == null ? 0 : names.length;
    }


    public class MyXinFriendHeadHolder extends RecyclerView.ViewHolder {

        CircleImageView iv_avatar;
        TextView tv_newfriends;
        View view;

        public MyXinFriendHeadHolder(View itemView) {
            super(itemView);
            iv_avatar = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
            tv_newfriends = (TextView) itemView.findViewById(R.id.tv_newfriends);
            view = itemView.findViewById(R.id.view);
        }
    }
}
