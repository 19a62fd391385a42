/*
 * Shows a fixed 20-row list whose rows are labelled by their zero-based position. It has no data
 * source and no click handling.
 */
package com.eltalia.Ui.TheAudioCommunity.UserCenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltalia.R;

/**
 * Description: 侧滑删除
 */
public class MyAttentionAdapter extends RecyclerView.Adapter {
    private final Context context;

    public MyAttentionAdapter( Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout is inflated without a parent view.
        return new MyAttentionVH(LayoutInflater.from(context).inflate(R.layout.item_slide_delete_edit, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyAttentionVH myAttentionVH = (MyAttentionVH) holder;
        // Example: position 0 reads "第0个条目" and the last row reads "第19个条目".
        myAttentionVH.tvContent.setText("第"+position+"个条目");
    }

    @Override
    public int getItemCount() {
        // The count is fixed and does not depend on any data.
        return 20;
    }

    private class MyAttentionVH extends RecyclerView.ViewHolder {
        private final TextView tvContent;

        public MyAttentionVH(View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.tvContent);
        }
    }
}
