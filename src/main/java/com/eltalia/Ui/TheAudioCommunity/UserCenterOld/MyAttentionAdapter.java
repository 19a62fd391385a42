/*
 * An adapter that always reports 20 rows, each inflated from the slide-delete item layout and
 * labeled with its own position. It keeps no data list, so the row text depends only on the
 * position index.
 */
package com.eltalia.Ui.TheAudioCommunity.UserCenterOld;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltalia.R;

public class MyAttentionAdapter extends RecyclerView.Adapter {
    private Context context;

    public MyAttentionAdapter(Context context) {
        this.context=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyAttentionVH(LayoutInflater.from(context).inflate(R.layout.item_slide_delete_edit,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyAttentionVH vh= (MyAttentionVH) holder;
        // For example, position 4 shows "第4个条目"; the number counts from 0.
        vh.tvContent.setText("第"+position+"个条目");

    }

    @Override
    public int getItemCount() {
        // The count is fixed and does not depend on any data.
        return 20;
    }

    private class MyAttentionVH extends RecyclerView.ViewHolder{

        private final TextView tvContent;

        public MyAttentionVH(View itemView) {
            super(itemView);
            // tvContent is looked up once per holder, so binding a row only sets its text.
            tvContent=(TextView)itemView.findViewById(R.id.tvContent);
        }
    }
}
