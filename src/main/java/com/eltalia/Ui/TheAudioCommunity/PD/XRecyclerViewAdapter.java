/*
 * Shows a list of maps as cards in a RecyclerView. Each card gets a square image area sized from
 * the screen width, an image that Picasso loads from a fixed base address plus the map's "xltp"
 * value, the "xlxmc" text and the "bfsl" count. Tapping a card starts ChannelParticularsActivity
 * with the card's "xlxmc" and "id" values as extras. The adapter reads the list it was given on
 * every bind and count.
 */
package com.eltalia.Ui.TheAudioCommunity.PD;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Map;

public class XRecyclerViewAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Holds the caller's list by reference, so changes made to it by the owner are what the next
     * bind and getItemCount see.
     */
    private final ArrayList<Map<String, Object>> mRecylerViewNewestReplyList;

    public XRecyclerViewAdapter(Context mContext, ArrayList<Map<String, Object>> mRecylerViewNewestReplyList) {
        this.mContext = mContext;
        this.mRecylerViewNewestReplyList = mRecylerViewNewestReplyList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the item the parent's layout params
        // while leaving RecyclerView to attach the view itself.
        return new XRecyclerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.xrecycler_holder_view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        XRecyclerViewHolder holders = (XRecyclerViewHolder) holder;
        //控件大小
        WindowManager wm = (WindowManager) mContext.getSystemService( Context.WINDOW_SERVICE);
        // The display width in pixels is the only input to the square size below.
        int width=wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams layoutParams = holders.rl_kongjiandaxiao.getLayoutParams();
        // The two UiUtils.dip2Px values are subtracted and the rest is halved so two squares fit
        // per row; if they come to 300 and 66 pixels, a 1080-pixel width gives (1080 - 300 - 66) /
        // 2 = 357.
        int tupianwidth = (width - UiUtils.dip2Px(100) - UiUtils.dip2Px(22)) / 2;
        layoutParams.width= tupianwidth;
        layoutParams.height=tupianwidth;
        // Width and height get the same value, so the area stays square, and setLayoutParams makes
        // the view lay out again with the new size.
        holders.rl_kongjiandaxiao.setLayoutParams(layoutParams);
        if (mRecylerViewNewestReplyList != null && !mRecylerViewNewestReplyList.isEmpty()) {
            // Final so the click listener below captures this row's map rather than a later one.
            final Map<String, Object> map = mRecylerViewNewestReplyList.get(position);
            //图片
            Picasso.with(mContext).load("http://media.example:8888/" + map.get("xltp")).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(holders.iv_tupian);
            //文字
            if (map.get("xlxmc")!=null&&!map.get("xlxmc").toString().isEmpty()){
                holders.tv_pingdaowenzi.setText(map.get("xlxmc").toString());
            }else {
                // Clearing the text stops a recycled holder from keeping the previous row's title
                // when "xlxmc" is missing or empty.
                holders.tv_pingdaowenzi.setText("");
            }
            //播放次数
            holders.tv_pingdaobofangcishu.setText(map.get("bfsl").toString()+"万");
            //点击事件
            holders.ll_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mContext, ChannelParticularsActivity.class);
                    // A missing "xlxmc" is sent as an empty string, but "id" is read with no null
                    // check, so each row needs an "id" value.
                    intent.putExtra("lxmc",map.get("xlxmc")!=null?map.get("xlxmc").toString():"");
                    intent.putExtra("pdid",map.get("id").toString());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows, so the adapter can be built before any data arrives.
        return (mRecylerViewNewestReplyList != null && !mRecylerViewNewestReplyList.isEmpty()) ? mRecylerViewNewestReplyList.size() : 0;
    }

    /**
     * Looks up the card's views once per inflated item, so each bind reuses them instead of
     * searching the view tree again.
     */
    class XRecyclerViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_all;
        ImageView iv_tupian;
        RelativeLayout rl_kongjiandaxiao;
        TextView tv_pingdaowenzi;
        TextView tv_pingdaobofangcishu;

        public XRecyclerViewHolder(View itemView) {
            super(itemView);
            ll_all = (LinearLayout) itemView.findViewById(R.id.ll_all);
            iv_tupian = (ImageView) itemView.findViewById(R.id.iv_tupian);
            rl_kongjiandaxiao = (RelativeLayout) itemView.findViewById(R.id.rl_kongjiandaxiao);
            tv_pingdaowenzi = (TextView) itemView.findViewById(R.id.tv_pingdaowenzi);
            tv_pingdaobofangcishu = (TextView) itemView.findViewById(R.id.tv_pingdaobofangcishu);
        }
    }

}
