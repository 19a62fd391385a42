/*
 * Holds references to one post row's views, looked up once when the row is inflated, so that
 * SWZRecyclerViewAdapter can fill them on every bind without searching the layout again. Some
 * field names differ from their ids: iv_grade is iv_swz_dj, and ll_item is ll_swz_recycler_item.
 */
package com.eltalia.Ui.community.swz;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.View.CircleImageView;

class SWZViewHolder extends RecyclerView.ViewHolder {
    /**
     * ll_yonghunicheng and ll_yonghunichengs are alternative nickname areas; the adapter shows one
     * and hides the other depending on whether the author has medals.
     */
    LinearLayout ll_CircleImageView, ll_yonghunicheng, ll_item, ll_yonghunichengs;
    CircleImageView civ_head_portrait;
    TextView tv_nickname;
    ImageView iv_grade,iv_grades;
    TextView tv_comfort_jf;
    /**
     * Image grid that the adapter gives one cell per comma-separated path in the post's nrtp.
     */
    SWZOnlineGridView ogv_content;
    TextView tv_content;
    TextView tv_time, tv_awyx, tv_dizhi, tv_nicknames;
    GridView gv_touxiang;
    /**
     * Vehicle badge, shown by the adapter whenever rzclsl is not "0".
     */
    ImageView tianjiacheliang;
    RecyclerView rcv_swz_medal;
    LinearLayout ll_fujinweizhang;

    public SWZViewHolder(View itemView) {
        super(itemView);
        ll_CircleImageView = (LinearLayout) itemView.findViewById(R.id.ll_CircleImageView);
        // Root of the row; tapping it opens the post detail screen.
        ll_item = (LinearLayout) itemView.findViewById(R.id.ll_swz_recycler_item);
        ll_yonghunicheng = (LinearLayout) itemView.findViewById(R.id.ll_yonghunicheng);
        ll_yonghunichengs = (LinearLayout) itemView.findViewById(R.id.ll_yonghunichengs);
        civ_head_portrait = (CircleImageView) itemView.findViewById(R.id.civ_head_portrait);
        tv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
        iv_grade = (ImageView) itemView.findViewById(R.id.iv_swz_dj);
        iv_grades = (ImageView) itemView.findViewById(R.id.iv_swz_djs);
        tv_comfort_jf = (TextView) itemView.findViewById(R.id.tv_comfort_jf);
        ogv_content = (SWZOnlineGridView) itemView.findViewById(R.id.ogv_swz_content);
        tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        tv_time = (TextView) itemView.findViewById(R.id.tv_swz_tiezi_time);
        tv_awyx = (TextView) itemView.findViewById(R.id.tv_swz_awyx);
        tv_dizhi = (TextView) itemView.findViewById(R.id.tv_dizhi);
        tv_nicknames = (TextView) itemView.findViewById(R.id.tv_nicknames);
        gv_touxiang = (GridView) itemView.findViewById(R.id.gv_touxiang);
        tianjiacheliang = (ImageView) itemView.findViewById(R.id.tianjiacheliang);
        rcv_swz_medal = (RecyclerView) itemView.findViewById(R.id.rcv_swz_medal);
        ll_fujinweizhang = (LinearLayout) itemView.findViewById(R.id.ll_fujinweizhang);

    }
}
