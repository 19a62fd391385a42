/*
 * Binds each record map from the activity's shared list to one item_check_activ row showing a time
 * range, two amounts and a status with an optional refund note.
 */
package com.eltalia.Ui.TheAudioCommunity.BL;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltalia.R;

import java.util.HashMap;
import java.util.List;

public class CheckActivAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<HashMap<String, Object>> dataList;

    public CheckActivAdapter(Context context, List<HashMap<String, Object>> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Inflated with no parent, so the item root's layout params are not applied.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CheckViewHolder(LayoutInflater.from(context).inflate(R.layout.item_check_activ, null));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CheckViewHolder checkViewHolder = (CheckViewHolder) holder;
        final HashMap<String, Object> map = dataList.get(position);
        // String concatenation turns a missing key into "null". Both values need at least 16
        // characters: for a value shaped like yyyy-MM-dd HH:mm:ss the row reads yyyy-MM-dd
        // HH:mm~HH:mm, the start date and time followed by the end time only.
        String kssj = map.get("kssj") + "";
        String jssj = map.get("jssj") + "";
        checkViewHolder.tv_time.setText(kssj.substring(0, 16) + "~" + jssj.substring(11, 16));
        checkViewHolder.tv_activ_xinbi.setText(map.get("xbje") + "");
        checkViewHolder.tv_remaining_xinbi.setText(map.get("syje") + "");
        String sfjs = map.get("sfjs") + "";
        // Only "0", "2", "3" and "4" are handled; any other value, including a missing key, leaves
        // both status views as a recycled holder last showed them.
        switch (sfjs) {
            case "0"://活动状态 0:开奖中
                checkViewHolder.tv_activ_state.setText("开奖中");
                checkViewHolder.tv_activ_state.setTextColor(context.getResources().getColor(R.color.red));
                // The refund note is visible only for the ended states 2 and 3.
                checkViewHolder.tv_xinbi_state.setVisibility(View.GONE);
                break;
            case "2"://活动状态 2:已结束,已退还
                checkViewHolder.tv_activ_state.setText("已结束");
                checkViewHolder.tv_activ_state.setTextColor(context.getResources().getColor(R.color.gray_d3));
                checkViewHolder.tv_xinbi_state.setVisibility(View.VISIBLE);
                checkViewHolder.tv_xinbi_state.setText("(已退还)");
                break;
            case "3"://活动状态 3:已结束,待退还
                checkViewHolder.tv_activ_state.setText("已结束");
                checkViewHolder.tv_activ_state.setTextColor(context.getResources().getColor(R.color.gray_d3));
                checkViewHolder.tv_xinbi_state.setVisibility(View.VISIBLE);
                checkViewHolder.tv_xinbi_state.setText("(待退还)");
                break;
            case "4"://活动状态 4:即将开始
                checkViewHolder.tv_activ_state.setText("即将开始");
                checkViewHolder.tv_activ_state.setTextColor(context.getResources().getColor(R.color.red));
                checkViewHolder.tv_xinbi_state.setVisibility(View.GONE);
                break;
        }

    }

    public int getItemCount() {
        // A null list counts as zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Finds the five text views once per inflated row so binding does not repeat the lookups.
     */
    private class CheckViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_time;
        private final TextView tv_activ_state;
        private final TextView tv_activ_xinbi;
        private final TextView tv_remaining_xinbi;
        private final TextView tv_xinbi_state;

        public CheckViewHolder(View itemView) {
            super(itemView);
            //活动时间
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            //活动状态
            tv_activ_state = (TextView) itemView.findViewById(R.id.tv_activ_state);
            //活动的信币
            tv_activ_xinbi = (TextView) itemView.findViewById(R.id.tv_activ_xinbi);
            //剩余信币
            tv_remaining_xinbi = (TextView) itemView.findViewById(R.id.tv_remaining_xinbi);
            //信币状态
            tv_xinbi_state = (TextView) itemView.findViewById(R.id.tv_xinbi_state);
        }
    }
}
