/*
 * Shows a vertical list of category sections, each a title plus a two-column grid of its channels.
 * Each section is a map whose "dlxmc" value is the title and whose "list" value is the nested list
 * of channel maps; binding a section builds a new XRecyclerViewAdapter for that nested list and
 * installs it in the section's inner RecyclerView.
 */
package com.eltalia.Ui.TheAudioCommunity.PD;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.eltalia.R;

import java.util.ArrayList;
import java.util.Map;

public class RecyclerViewRightView extends BaseRecyclerAdapter {

    private Context mContext;

    private ArrayList<Map<String, Object>> mRecylerViewNewestReplyList;

    public RecyclerViewRightView(Context mContext, ArrayList<Map<String, Object>> mRecylerViewNewestReplyList) {
        this.mContext = mContext;
        this.mRecylerViewNewestReplyList = mRecylerViewNewestReplyList;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new RecyclerViewRightViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recycler_view_right_view_item,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        RecyclerViewRightViewHolder holders = (RecyclerViewRightViewHolder) holder;
        // A null or empty outer list binds nothing, matching getAdapterItemCount, which reports 0
        // in that case.
        if (mRecylerViewNewestReplyList != null && !mRecylerViewNewestReplyList.isEmpty()) {
            // The dlxmc value must be present because toString is called on it directly; the list
            // value is cast unchecked, so it must be an ArrayList of maps or null.
            Map<String, Object> map = mRecylerViewNewestReplyList.get(position);
            //标题
            holders.tv_title.setText(map.get("dlxmc").toString());

            ArrayList<Map<String, Object>> list = (ArrayList) map.get("list");
            //频道列表
            if (list != null && !list.isEmpty()) {
                XRecyclerViewAdapter recyclerAdapter = new XRecyclerViewAdapter(mContext,list);
                holders.recyclerView_right.setLayoutManager(new GridLayoutManager(mContext,2,GridLayoutManager.VERTICAL,false));
                holders.recyclerView_right.setAdapter(recyclerAdapter);
            } else {
                // Clearing the adapter matters because holders are recycled: without it a section
                // with no channels would still show the previous section's grid.
                holders.recyclerView_right.setAdapter(null);
            }
        }
    }

    @Override
    public int getAdapterItemCount() {

        return mRecylerViewNewestReplyList != null && !mRecylerViewNewestReplyList.isEmpty() ? mRecylerViewNewestReplyList.size() : 0;

    }

    class RecyclerViewRightViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView_right;
        TextView tv_title;

        public RecyclerViewRightViewHolder(View itemView) {
            super(itemView);

            recyclerView_right = (RecyclerView) itemView.findViewById(R.id.recyclerView_right);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
