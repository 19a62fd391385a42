/*
 * Binds the left list of group names, one row per map, showing each map's "dlxmc". The selection
 * lives in the caller's list, whose element 0 is compared with each row's position on bind, so the
 * caller changes it and calls notifyDataSetChanged to move the highlight. Row taps go through the
 * holder to the listener set before holders are created.
 */
package com.eltalia.Ui.TheAudioCommunity.PD;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.community.xxzj.MyRCVItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChannelRecommendViewAdapter extends RecyclerView.Adapter {

    private List<Integer> lists=new ArrayList<>();
    private Context mContext;
    private ArrayList<Map<String, String>> list;
    private MyRCVItemClickListener mItemClickListener;
    /**
     * Same list object the caller passed; only element 0 is read, and it must exist whenever a row
     * binds.
     */
    private ArrayList<Integer> showList;
    public ChannelRecommendViewAdapter(Context context, ArrayList<Map<String, String>> list,ArrayList<Integer> xianshi) {
        mContext = context;
        this.list = list;
        this.showList=xianshi;

    }

    /**
     * 单击事件的监听
     */
    public void setOnItemClickListener(MyRCVItemClickListener listener) {
        // Must be set before rows are created, since each holder copies the listener when it is
        // built.
        mItemClickListener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChannelRecommendViewHolder holder = new ChannelRecommendViewHolder(LayoutInflater.from(mContext).
                inflate(R.layout.channel_recommend_view_item, parent, false),
                mItemClickListener);
        return holder;


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChannelRecommendViewHolder viewHolder = (ChannelRecommendViewHolder) holder;

        // With no data nothing is bound; getItemCount returns 0 in that case anyway.
        if (list != null && !list.isEmpty()) {
            // The selected row shows the indicator and green text; others hide the indicator as
            // INVISIBLE, which keeps its space.
            if (showList.get(0)==position){
                viewHolder.view_qianyin.setVisibility(View.VISIBLE);
                viewHolder.text_leixing.setText(list.get(position).get("dlxmc"));
                viewHolder.text_leixing.setTextColor(mContext.getResources().getColor(R.color.main_green_text));
            }else {
                viewHolder.view_qianyin.setVisibility(View.INVISIBLE);
                viewHolder.text_leixing.setText(list.get(position).get("dlxmc"));
                viewHolder.text_leixing.setTextColor(mContext.getResources().getColor(R.color.gray_3));
            }

        }




    }

    @Override
    public int getItemCount() {
        // Null and empty data both count as zero rows.
        return list != null && !list.isEmpty() ? list.size() : 0;
    }

    class ChannelRecommendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AdapterView.OnItemClickListener {
        TextView text_leixing;
        View view_qianyin;
        LinearLayout ll_leixing;

        private MyRCVItemClickListener listener;

        public ChannelRecommendViewHolder(View itemView, MyRCVItemClickListener mItemClickListener) {
            super(itemView);
            text_leixing = (TextView) itemView.findViewById(R.id.text_leixing);
            view_qianyin = itemView.findViewById(R.id.view_qianyin);
            ll_leixing =  (LinearLayout) itemView.findViewById(R.id.ll_leixing);
            listener = mItemClickListener;
            // 添加条目点击事件
            ll_leixing.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Reports the holder's position minus 3: position 3 reports 0, position 5 reports
                // 2.
                listener.onItemClick(v, getPosition() - 3);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (listener != null) {
                // Reports the same shifted position as onClick, ignoring the position argument.
                listener.onItemClick(view,  getPosition() - 3);
            }
        }
    }
}
