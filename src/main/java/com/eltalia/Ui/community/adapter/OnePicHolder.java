/*
 * Caches the child views of a RecyclerView row with a single image, for an adapter in this
 * package, looking each one up once in the constructor. Adapters read the package-private fields
 * directly. Each cast assumes the layout has that id with the matching class, or construction
 * throws ClassCastException. Its fields match MorePicHolder's, but it has one image with its
 * container rl_tu in place of three images.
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

public class OnePicHolder extends RecyclerView.ViewHolder {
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

    TextView tv_biao1;
    TextView tv_biao2;
    TextView tv_kan;
    TextView tv_zan;
    TextView tv_ping;

    TextView time;

    TextView title;

    /**
     * The single image under id iv_tu.
     */
    ImageView iv_tu;

    TextView tv_renshu;
    /**
     * Cast to the custom TimeCount view, so the layout must declare that class under tv_time; it
     * is separate from the plain time text.
     */
    TimeCount tv_time;
    RelativeLayout rl_tu;
    /**
     * Two extra areas under ids one_rl1 and one_rl2.
     */
    RelativeLayout one_rl1;
    RelativeLayout one_rl2;

    public OnePicHolder(View itemView) {
        super(itemView);
        head = (LinearLayout) itemView.findViewById(R.id.head);
        ll = (LinearLayout) itemView.findViewById(R.id.ll);
        rl_hui = (RelativeLayout) itemView.findViewById(R.id.rl_hui);
        rl_fa = (RelativeLayout) itemView.findViewById(R.id.rl_fa);
        rl_shai = (RelativeLayout) itemView.findViewById(R.id.rl_shai);

        left = itemView.findViewById(R.id.view_left);
        right = itemView.findViewById(R.id.view_right);

        circleImageView = (CircleImageView) itemView.findViewById(R.id.CircleImageView);

        username = (TextView) itemView.findViewById(R.id.username);
        renzheng = (ImageView) itemView.findViewById(R.id.renzheng);
        renzheng_sh = (ImageView) itemView.findViewById(R.id.renzheng_sh);

        tv_biao1 = (TextView) itemView.findViewById(R.id.tv_biao1);
        tv_biao2 = (TextView) itemView.findViewById(R.id.tv_biao2);
        tv_kan = (TextView) itemView.findViewById(R.id.tv_kan);
        tv_zan = (TextView) itemView.findViewById(R.id.tv_zan);
        tv_ping = (TextView) itemView.findViewById(R.id.tv_ping);

        time = (TextView) itemView.findViewById(R.id.time);

        title = (TextView) itemView.findViewById(R.id.title);

        iv_tu = (ImageView) itemView.findViewById(R.id.iv_tu);

        tv_renshu = (TextView) itemView.findViewById(R.id.tv_renshu);
        tv_time = (TimeCount) itemView.findViewById(R.id.tv_time);

        rl_tu = (RelativeLayout) itemView.findViewById(R.id.rl_tu);

        one_rl1 = (RelativeLayout) itemView.findViewById(R.id.one_rl1);
        one_rl2 = (RelativeLayout) itemView.findViewById(R.id.one_rl2);
    }
}
