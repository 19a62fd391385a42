/*
 * Adapter for a sliding-delete list of names. Each row binds one string from the list into
 * tv_name. The delete view is looked up, but no listener is attached here, so the code that owns
 * the list must handle deletes.
 */
package com.eltalia.Ui.TheAudioCommunity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltalia.R;

import java.util.ArrayList;

/**
 * 我的关注/我的粉丝列表（SlidingDeleteRecyclerView 中）：每行显示一个名字，行尾是侧滑出来的删除按钮。
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
    private Context mContext;
    private ArrayList<String> mList;

    public MyAdapter(Context context, ArrayList<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_sliding_delete, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The list is read by index at bind time, so changes to it appear only after the adapter
        // is notified.
        holder.tv_name.setText(mList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public TextView tv_delete;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            // Public, so whoever handles the swipe can set the delete click on the holder.
            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
        }
    }
}
