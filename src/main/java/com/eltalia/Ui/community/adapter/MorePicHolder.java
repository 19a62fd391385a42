/*
 * Caches the child views of a RecyclerView row that shows up to three images, for an adapter in
 * this package, looking each one up once in the constructor. Adapters read the package-private
 * fields directly. Each cast assumes the layout has that id with the matching class, or
 * construction throws ClassCastException. Apart from OnePicHolder's single image and rl_tu, it
 * keeps the same kinds of fields, including a TimeCount.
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
import com.eltalia.Utils.View.TimeCount;

public class MorePicHolder extends RecyclerView.ViewHolder {
    LinearLayout head;
    LinearLayout ll;
    RelativeLayout rl_hui;
    RelativeLayout rl_shai;
    RelativeLayout rl_fa;

    /**
     * Two extra layout areas under ids more_rl1 and more_rl2.
     */
    RelativeLayout more_rl1;
    RelativeLayout more_rl2;

    View left;
    View right;

    CircleImageView circleImageView;
    /**
     * Cast to the custom TimeCount view, so the layout must declare that class under tv_time; it
     * is separate from the plain time text below.
     */
    TimeCount tv_time;

    TextView username;
    ImageView renzheng;
    ImageView renzheng_sh;


    TextView time;

    TextView title;

    TextView tv_renshu;

    TextView tv_biao1;
    TextView tv_biao2;
    TextView tv_kan;
    TextView tv_zan;
    TextView tv_ping;

    /**
     * These map to ids iv_1, iv_2 and iv_3, not to ids named like the fields.
     */
    ImageView iv_tu1;
    ImageView iv_tu2;
    ImageView iv_tu3;


    public MorePicHolder(View itemView) {
        super(itemView);
        head = (LinearLayout) itemView.findViewById(R.id.head);
        ll = (LinearLayout) itemView.findViewById(R.id.ll);
        rl_hui = (RelativeLayout) itemView.findViewById(R.id.rl_hui);
        rl_shai = (RelativeLayout) itemView.findViewById(R.id.rl_shai);
        rl_fa = (RelativeLayout) itemView.findViewById(R.id.rl_fa);

        more_rl1 = (RelativeLayout) itemView.findViewById(R.id.more_rl1);
        more_rl2 = (RelativeLayout) itemView.findViewById(R.id.more_rl2);

        left = itemView.findViewById(R.id.view_left);
        right = itemView.findViewById(R.id.view_right);

        circleImageView = (CircleImageView) itemView.findViewById(R.id.CircleImageView);
        tv_time = (TimeCount) itemView.findViewById(R.id.tv_time);

        username = (TextView) itemView.findViewById(R.id.username);
        renzheng = (ImageView) itemView.findViewById(R.id.renzheng);
        renzheng_sh = (ImageView) itemView.findViewById(R.id.renzheng_sh);


        time = (TextView) itemView.findViewById(R.id.time);

        title = (TextView) itemView.findViewById(R.id.title);

        tv_renshu = (TextView) itemView.findViewById(R.id.tv_renshu);

        tv_biao1 = (TextView) itemView.findViewById(R.id.tv_biao1);
        tv_biao2 = (TextView) itemView.findViewById(R.id.tv_biao2);
        tv_kan = (TextView) itemView.findViewById(R.id.tv_kan);
        tv_zan = (TextView) itemView.findViewById(R.id.tv_zan);
        tv_ping = (TextView) itemView.findViewById(R.id.tv_ping);

        iv_tu1 = (ImageView) itemView.findViewById(R.id.iv_1);
        iv_tu2 = (ImageView) itemView.findViewById(R.id.iv_2);
        iv_tu3 = (ImageView) itemView.findViewById(R.id.iv_3);

    }
}
