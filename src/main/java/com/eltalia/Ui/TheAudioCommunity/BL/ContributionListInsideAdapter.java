/*
 * Binds each contributor map to a ranked row: rank number coloured for the top three, avatar,
 * name, play and like counts, and a follow button hidden on the logged-in user's own row. Avatar
 * clicks open that user's page through UiUtils; follow clicks go through the holder to the
 * listener from setOnFocusOnClickListener, with the position turned into a dataList index.
 */
package com.eltalia.Ui.TheAudioCommunity.BL;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Ui.find.RecycleViewItemClickListener;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class ContributionListInsideAdapter extends RecyclerView.Adapter {
    private RecycleViewItemClickListener listener;
    private Context context;
    private List<HashMap<String, Object>> dataList;

    public ContributionListInsideAdapter(Context context, List<HashMap<String, Object>> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Call before rows are created: each holder captures the listener when it is built, so earlier
     * rows keep the one set at that time.
     */
    public void setOnFocusOnClickListener(RecycleViewItemClickListener listener) {
        this.listener = listener;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContributionListVH(LayoutInflater.from(context).inflate(R.layout.item_contribution_list_inside, null), listener);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ContributionListVH contributionListVH = (ContributionListVH) holder;
        HashMap<String, Object> map = dataList.get(position);
        // Concatenation turns a missing key into the string "null".
        final String djuserid = map.get("userid") + "";
        final String dqsfgz = map.get("dqsfgz") + "";//当前是否关注 1否 2是
        // Compared with the stored login userid; a match hides the follow button on that row.
        if (djuserid != null && djuserid.equals(ShareUtil.getString(context, "userid"))) {//说明是登录人
            //隐藏
            contributionListVH.tv_focus_on.setVisibility(View.GONE);
        } else {
            //显示
            contributionListVH.tv_focus_on.setVisibility(View.VISIBLE);
            // Values other than "1" and "2" leave the button text as a recycled row last showed
            // it.
            if (dqsfgz != null) {
                if (dqsfgz.equals("1")) {
                    contributionListVH.tv_focus_on.setText("关注");
                }
                if (dqsfgz.equals("2")) {
                    contributionListVH.tv_focus_on.setText("已关注");
                }
            }
        }
        // position indexes dataList directly, so rank is index plus one. Example: index 0 shows
        // "1" in the first orange, index 3 and later use the normal colour.
        contributionListVH.tv_ranking.setText((position + 1) + "");
        if (position == 0) {
            contributionListVH.tv_ranking.setTextColor(context.getResources().getColor(R.color.BD_list_orange_one));
        } else if (position == 1) {
            contributionListVH.tv_ranking.setTextColor(context.getResources().getColor(R.color.BD_list_orange_two));
        } else if (position == 2) {
            contributionListVH.tv_ranking.setTextColor(context.getResources().getColor(R.color.BD_list_orange_three));
        } else {
            contributionListVH.tv_ranking.setTextColor(context.getResources().getColor(R.color.BD_list_orange_normal));
        }

        // The hdpurl path is appended to a fixed base; the placeholder shows while loading and the
        // error image on failure.
        Picasso.with(context).load("http://media.example:8888/" + map.get("hdpurl")).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(contributionListVH.circleImageView);
        contributionListVH.tv_name.setText(map.get("nickname") + "");
        // A missing count is shown as 0.
        Object bfsl = map.get("bfsl");//播放
        if (bfsl == null) {
            contributionListVH.tv_play_count.setText("播放" + "0");
        } else {
            contributionListVH.tv_play_count.setText("播放" + bfsl);
        }
        Object xhsl = map.get("xhsl");//喜欢
        if (xhsl == null) {
            contributionListVH.tv_like_count.setText("喜欢" + "0");
        } else {
            contributionListVH.tv_like_count.setText("喜欢" + xhsl);
        }
        //点击头像,到个人界面
        contributionListVH.circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils uiUtils = new UiUtils();
                uiUtils.SetTheJumpPage(context, djuserid);
            }
        });
    }

    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Only the follow view is wired to this holder's onClick.
     */
    private class ContributionListVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout rl_base;
        private TextView tv_ranking;
        private CircleImageView circleImageView;
        private TextView tv_name;
        private TextView tv_play_count;
        private TextView tv_like_count;
        private TextView tv_focus_on;
        private RecycleViewItemClickListener listener;

        public ContributionListVH(View itemView, RecycleViewItemClickListener listener) {
            super(itemView);
            //第一名,第二名的那个小方框
            tv_ranking = (TextView) itemView.findViewById(R.id.tv_ranking);
            //头像
            circleImageView = (CircleImageView)itemView.findViewById(R.id.circleImageView);
            //名字
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            //播放数量
            tv_play_count = (TextView) itemView.findViewById(R.id.tv_play_count);
            //喜欢数量
            tv_like_count = (TextView) itemView.findViewById(R.id.tv_like_count);
            //关注
            tv_focus_on = (TextView) itemView.findViewById(R.id.tv_focus_on);
            //基布局
            rl_base = (RelativeLayout) itemView.findViewById(R.id.rl_base);
            this.listener = listener;
            tv_focus_on.setOnClickListener(this);
        }

        // 减去刷新头和两个添加的头部
        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Example: the first data row sits at adapter position 3, which maps to dataList
                // index 0.
                listener.onItemClick(v, getPosition() - 3);
            }
        }
    }
}
