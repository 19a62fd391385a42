/*
 * Caches the child views of one RecyclerView row for an adapter in this package, looking each one
 * up once in the constructor. Adapters read the package-private fields directly. Each cast assumes
 * the layout has that id with the matching widget class, or construction throws
 * ClassCastException. It keeps a single label field, tv_biao, plus tv_tuijian and tv_ren.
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
import com.eltalia.Utils.View.OLGridView.OnlineGridView;

public class DDDHolder extends RecyclerView.ViewHolder {

    LinearLayout head;
    LinearLayout ll;
    RelativeLayout rl_hui;
    RelativeLayout rl_fa;
    RelativeLayout rl_shai;

    /**
     * Plain View without a cast, so the layout may use any widget class for these ids.
     */
    View left;
    View right;

    OnlineGridView gv;
    CircleImageView circleImageView;

    TextView username;
    ImageView dengji;
    TextView tv_biao;
    TextView tv_time;

    TextView title;

    TextView tv_tuijian;
    TextView tv_ren;

    public DDDHolder(View itemView) {
        super(itemView);
        head = (LinearLayout) itemView.findViewById(R.id.head);
        ll = (LinearLayout) itemView.findViewById(R.id.ll);
        rl_hui = (RelativeLayout) itemView.findViewById(R.id.rl_hui);
        rl_fa = (RelativeLayout) itemView.findViewById(R.id.rl_fa);
        rl_shai = (RelativeLayout) itemView.findViewById(R.id.rl_shai);

        left = itemView.findViewById(R.id.view_left);
        right = itemView.findViewById(R.id.view_right);

        gv = (OnlineGridView) itemView.findViewById(R.id.gv);

        circleImageView = (CircleImageView) itemView.findViewById(R.id.CircleImageView);

        username = (TextView) itemView.findViewById(R.id.username);
        dengji = (ImageView) itemView.findViewById(R.id.dengji);
        // A single label under id tv_biao.
        tv_biao = (TextView) itemView.findViewById(R.id.tv_biao);
        tv_time = (TextView) itemView.findViewById(R.id.tv_time);

        title = (TextView) itemView.findViewById(R.id.title);

        tv_tuijian = (TextView) itemView.findViewById(R.id.tv_tuijian);
        tv_ren = (TextView) itemView.findViewById(R.id.tv_ren);

    }

}
