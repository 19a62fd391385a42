/*
 * Binds rows from a list shared with the activity to item views with two text fields, showing each
 * row's "wfms" and "num" values. The list is held by reference, so the activity edits it in place
 * and then calls notifyDataSetChanged. Each bind also sets the first text view's width to the
 * screen width minus 73 dp.
 */
package com.eltalia.Ui.community.swz;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.JsonUtils.UiUtils;

import java.util.ArrayList;
import java.util.Map;

public class IllegalAddressAdapter extends RecyclerView.Adapter  {
    private ArrayList<Map<String, Object>> mRecylerViewNewestReplyList;
    private Context mContext;
    public IllegalAddressAdapter(Context mContext,
                                  ArrayList<Map<String, Object>> mRecylerViewNewestReplyList) {
        this.mContext = mContext;
        // Keeps the caller's list itself, not a copy, so rows added or cleared by the activity
        // appear after a notify.
        this.mRecylerViewNewestReplyList=mRecylerViewNewestReplyList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IllegalAddressHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.illegal_address_view_item, parent, false));
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IllegalAddressHolder viewHolder = (IllegalAddressHolder) holder;
        // With an empty list getItemCount returns 0, so RecyclerView does not bind any row.
        if(mRecylerViewNewestReplyList == null ||  mRecylerViewNewestReplyList.isEmpty()){

        }else{

            Map<String, Object> map= mRecylerViewNewestReplyList.get(position);
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

            int width = wm.getDefaultDisplay().getWidth();
            ViewGroup.LayoutParams layoutParams =viewHolder.tv_weizhangneirong.getLayoutParams();
            // On a 1080 px wide screen where dip2Px(73) returns 219, the text width becomes 861
            // px.
            int xxx=width-UiUtils.dip2Px(73);
            layoutParams.width=xxx;
            Alog.e("图片","宽高---"+width+"xxx------"+xxx);
            viewHolder.tv_weizhangneirong.setLayoutParams(layoutParams);
            // Each row must contain both "wfms" and "num"; a missing key makes toString throw a
            // NullPointerException.
            viewHolder.tv_weizhangneirong.setText(map.get("wfms").toString());//违张类型
            viewHolder.tv_weizhangcishu.setText(map.get("num").toString());//违张次数
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        return (mRecylerViewNewestReplyList != null && !mRecylerViewNewestReplyList.isEmpty())
                ? mRecylerViewNewestReplyList.size()
                : 0;
    }
    class IllegalAddressHolder extends RecyclerView.ViewHolder {
            TextView tv_weizhangneirong;
            TextView tv_weizhangcishu;
        public IllegalAddressHolder(View itemView) {
            super(itemView);
            tv_weizhangneirong=(TextView)itemView.findViewById(R.id.tv_weizhangneirong);
            tv_weizhangcishu= (TextView) itemView.findViewById(R.id.tv_weizhangcishu);

        }
    }


}
