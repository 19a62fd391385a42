/*
 * Caches the child views of one community list row so a RecyclerView adapter can fill them without
 * searching the layout again. The constructor looks up each view by id in the inflated item view,
 * and the fields have package access so adapters in this package read them directly. Binding and
 * click handling are left to whatever adapter creates this holder.
 */
package com.eltalia.Ui.community.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.View.CircleImageView;

public class ZJYHolder extends RecyclerView.ViewHolder {
    LinearLayout head;
    LinearLayout ll;
    RelativeLayout rl_hui;
    RelativeLayout rl_fa;
    RelativeLayout rl_shai;
    View left;
    View right;
    CircleImageView circleImageView;
    TextView username;
    ImageView renzheng;
    ImageView renzheng_sh;
    TextView time;
    TextView title;
    TextView tv_to;
    TextView tv_day;
    TextView tv_date;
    TextView tv_ren;
    ImageView iv_tu;
    RelativeLayout rl_gong;
    RelativeLayout rl_status;
    TextView tv_biao1;
    TextView tv_biao2;
    TextView tv_gong;
    TextView tv_kan;
    TextView tv_zan;
    TextView tv_ping;
    /**
     * Each cast must match the widget type declared in the layout for that id, or construction
     * fails with a ClassCastException. The two plain View fields are stored without a cast, so any
     * widget type works for them.
     */
    public ZJYHolder(View itemView) {
        super(itemView);
        head= (LinearLayout) itemView.findViewById(R.id.head);
        ll= (LinearLayout) itemView.findViewById(R.id.ll);
        rl_hui= (RelativeLayout) itemView.findViewById(R.id.rl_hui);
        rl_fa= (RelativeLayout) itemView.findViewById(R.id.rl_fa);
        rl_shai= (RelativeLayout) itemView.findViewById(R.id.rl_shai);
        left=itemView.findViewById(R.id.view_left);
        right=itemView.findViewById(R.id.view_right);
        circleImageView= (CircleImageView) itemView.findViewById(R.id.CircleImageView);
        username= (TextView) itemView.findViewById(R.id.username);
        renzheng= (ImageView) itemView.findViewById(R.id.renzheng);
        renzheng_sh= (ImageView) itemView.findViewById(R.id.renzheng_sh);
        time= (TextView) itemView.findViewById(R.id.time);
        title= (TextView) itemView.findViewById(R.id.title);
        tv_to= (TextView) itemView.findViewById(R.id.tv_to);
        tv_day= (TextView) itemView.findViewById(R.id.tv_day);
        tv_date= (TextView) itemView.findViewById(R.id.tv_date);
        tv_ren= (TextView) itemView.findViewById(R.id.tv_ren);
        iv_tu= (ImageView) itemView.findViewById(R.id.iv_tu);
        rl_gong= (RelativeLayout) itemView.findViewById(R.id.rl_gong);
        rl_status= (RelativeLayout) itemView.findViewById(R.id.rl_status);
        tv_biao1= (TextView) itemView.findViewById(R.id.tv_biao1);
        tv_biao2= (TextView) itemView.findViewById(R.id.tv_biao2);
        tv_gong= (TextView) itemView.findViewById(R.id.tv_gong);
        tv_kan= (TextView) itemView.findViewById(R.id.tv_kan);
        tv_zan= (TextView) itemView.findViewById(R.id.tv_zan);
        tv_ping= (TextView) itemView.findViewById(R.id.tv_ping);
    }
}
