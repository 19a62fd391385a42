/*
 * Binds each map of the grid list it shares with TASUNFragment to a two-column cell. It sizes the
 * image, loads the "tztp" picture with Picasso, shows the nickname and two counts, and opens
 * TASUNActivity on click. The list is held by reference, so the grid refreshes when the fragment
 * changes it in place and then calls notifyDataSetChanged.
 */
package com.eltalia.Ui.TheAudioCommunity.DS;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Map;

public class TASUNViewAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Same list object the fragment fills; this class only reads it.
     */
    private ArrayList<Map<String, Object>> mRecylerViewNewestReplyList;

    public TASUNViewAdapter(Context mContext, ArrayList<Map<String, Object>> mRecylerViewNewestReplyList) {
        this.mContext = mContext;
        this.mRecylerViewNewestReplyList = mRecylerViewNewestReplyList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TASUNHolder(LayoutInflater.from(mContext).inflate(
                R.layout.tasun_holder_view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TASUNHolder mTASUNHolder = ((TASUNHolder) holder);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams layoutParams = mTASUNHolder.iv_tupian.getLayoutParams();
        // Screen width less 2 × dip2Px(10) and dip2Px(12), halved for two columns. The height
        // keeps a 340:212 ratio and multiplies before dividing. Example: width 1080, dip2Px(10)=30
        // and dip2Px(12)=36 give (1080 - 60 - 36) / 2 = 492 and 492 * 212 / 340 = 306.
        int tupianwidth = (width - UiUtils.dip2Px(10) * 2 - UiUtils.dip2Px(12)) / 2;
        layoutParams.width = tupianwidth;
        layoutParams.height = (tupianwidth * 212 / 340);
        mTASUNHolder.iv_tupian.setLayoutParams(layoutParams);

        if (mRecylerViewNewestReplyList != null && !mRecylerViewNewestReplyList.isEmpty()) {
            final Map<String, Object> map = mRecylerViewNewestReplyList.get(position);
            Picasso.with(mContext).load("http://media-host.example:8888/" + map.get("tztp"))
                    .placeholder(R.drawable.jiazaizhong)//缺省图
                    .error(R.drawable.jiazaishibai)//加载失败的错误图
                    .into(mTASUNHolder.iv_tupian);
            // Concatenating with "" turns null into "null", so the null check is made on the raw
            // value; a missing or "{}" nickname shows empty text.
            String nickname = (map.get("nickname") + "");
            if (map.get("nickname") == null || "{}".equals(nickname)) {
                mTASUNHolder.tv_nicheng.setText("");
            } else {
                mTASUNHolder.tv_nicheng.setText(((map.get("nickname")) + ""));
            }
            // Counts may arrive as decimal text and are truncated: "12.0" shows 12, while a
            // missing or "{}" value shows 0.
            String bfsl = (map.get("bfsl") + "");
            if (map.get("bfsl") == null || "{}".equals(bfsl)) {
                mTASUNHolder.tv_bofangcishu.setText("0");
            } else {
                double v = Double.parseDouble(bfsl);
                int i = (int) v;
                mTASUNHolder.tv_bofangcishu.setText("" + i);
            }
            String xhsl = (map.get("xhsl") + "");
            if (map.get("xhsl") == null || "{}".equals(xhsl)) {
                mTASUNHolder.tv_xihuanshuliang.setText("0");
            } else {
                double v = Double.parseDouble(xhsl);
                int i = (int) v;
                mTASUNHolder.tv_xihuanshuliang.setText("" + i);
            }
            // The listener captures the map bound now, so a click sends that entry's userid and
            // nickname; a missing value goes as the text "null".
            mTASUNHolder.ll_muse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TASUNActivity.class);
                    intent.putExtra("userid", "" + map.get("userid"));
                    intent.putExtra("nickname", "" + map.get("nickname"));
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Zero for a null or empty list, else its size.
        return (mRecylerViewNewestReplyList == null || mRecylerViewNewestReplyList.isEmpty()) ? 0 : mRecylerViewNewestReplyList.size();
    }

    /**
     * Looks up the five views once per created holder; onBindViewHolder reuses them on every
     * rebind.
     */
    class TASUNHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_muse;
        ImageView iv_tupian;
        TextView tv_nicheng;
        TextView tv_bofangcishu;
        TextView tv_xihuanshuliang;

        public TASUNHolder(View itemView) {
            super(itemView);
            this.ll_muse = (LinearLayout) itemView.findViewById(R.id.ll_muse);
            this.iv_tupian = (ImageView) itemView.findViewById(R.id.iv_tupian);
            this.tv_nicheng = (TextView) itemView.findViewById(R.id.tv_nicheng);
            this.tv_bofangcishu = (TextView) itemView.findViewById(R.id.tv_bofangcishu);
            this.tv_xihuanshuliang = (TextView) itemView.findViewById(R.id.tv_xihuanshuliang);
        }
    }
}
