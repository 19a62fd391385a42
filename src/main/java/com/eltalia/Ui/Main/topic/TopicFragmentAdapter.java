/*
 * Binds each map in the caller's list to an item_topic_fragment row. The holder finds the four
 * TextViews once, onBindViewHolder fills them from the map, and a tap starts
 * TopicToDiscussActivity with that row's ztid. Missing values show as an empty title or a count of
 * 0.
 */
package com.eltalia.Ui.Main.topic;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltalia.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 话题列表：每行显示话题标题（ztbt）和浏览、点赞、评论数（llsl、dzsl、plsl），点击进入话题详情（TopicToDiscussActivity，带 ztid）。
 * 持有调用者的列表，调用者改动列表后 notifyDataSetChanged 即可。
 */
public class TopicFragmentAdapter extends RecyclerView.Adapter<TopicFragmentAdapter.TopicViewHolder> {
    private Context mContext;
    private ArrayList<Map<String, Object>> mList;

    public TopicFragmentAdapter(Context context, ArrayList<Map<String, Object>> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopicViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_topic_fragment, parent, false));
    }

    @Override
    public void onBindViewHolder(TopicViewHolder holder, int position) {
        // The map is final so the click listener opens the topic of the row as it is bound now.
        // Each rebind sets a new listener.
        final Map<String, Object> map = mList.get(position);
        holder.tv_topic_title.setText(map.get("ztbt") == null ? "" : map.get("ztbt").toString());
        holder.tv_topic_kan.setText(count(map.get("llsl")));
        holder.tv_topic_zan.setText(count(map.get("dzsl")));
        holder.tv_topic_ping.setText(count(map.get("plsl")));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TopicToDiscussActivity.class);
                // Concatenation turns the value, of any type, into a String extra, so a missing
                // ztid is sent as the text null.
                intent.putExtra("ztid", "" + map.get("ztid"));
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * A count of any type is shown through its toString(), so an Integer 12 shows as 12, and a
     * missing value shows as 0.
     */
    private static String count(Object o) {
        return o == null ? "0" : o.toString();
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty RecyclerView instead of an exception.
        return mList == null ? 0 : mList.size();
    }

    class TopicViewHolder extends RecyclerView.ViewHolder {
        TextView tv_topic_title;
        TextView tv_topic_kan;
        TextView tv_topic_zan;
        TextView tv_topic_ping;

        TopicViewHolder(View itemView) {
            super(itemView);
            tv_topic_title = (TextView) itemView.findViewById(R.id.tv_topic_title);
            tv_topic_kan = (TextView) itemView.findViewById(R.id.tv_topic_kan);
            tv_topic_zan = (TextView) itemView.findViewById(R.id.tv_topic_zan);
            tv_topic_ping = (TextView) itemView.findViewById(R.id.tv_topic_ping);
        }
    }
}
