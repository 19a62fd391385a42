/*
 * Caches the child views of one RecyclerView row so an adapter in this package can bind data
 * without repeated findViewById calls. The constructor looks up each field once against itemView,
 * and adapters read the package-private fields directly. Each cast assumes the inflated layout has
 * that id with the matching widget class; a mismatch throws ClassCastException when the holder is
 * built. Compared with DDDHolder, it adds a FrameLayout area, three label fields and three count
 * fields.
 */
package com.eltalia.Ui.community.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Utils.View.OLGridView.OnlineGridView;

public class BBMHolder extends RecyclerView.ViewHolder {

    LinearLayout head;
    LinearLayout ll;
    TextView tv_huifu;
    TextView tv_fatie;
    RelativeLayout rl_hui;
    RelativeLayout rl_fa;
    RelativeLayout rl_shai;
    FrameLayout rl_daan;

    /**
     * Kept as plain View without a cast, so any widget class may sit under these ids.
     */
    View left;
    View right;

    OnlineGridView gv;
    CircleImageView circleImageView;

    TextView username;
    ImageView dengji;
    TextView tv_biao1;
    TextView tv_biao2;
    TextView tv_biao3;
    TextView tv_time;
    TextView hui1;
    TextView tv_fen;

    TextView title;

    TextView tv_zan;
    TextView tv_kan;
    TextView tv_ping;

    public BBMHolder(View itemView) {
        super(itemView);
        head = (LinearLayout) itemView.findViewById(R.id.head);
        ll = (LinearLayout) itemView.findViewById(R.id.ll);
        tv_huifu = (TextView) itemView.findViewById(R.id.tv_huifu);
        tv_fatie = (TextView) itemView.findViewById(R.id.tv_fatie);
        rl_hui = (RelativeLayout) itemView.findViewById(R.id.rl_hui);
        rl_fa = (RelativeLayout) itemView.findViewById(R.id.rl_fa);
        rl_shai = (RelativeLayout) itemView.findViewById(R.id.rl_shai);
        // The cast needs a FrameLayout under rl_daan, whatever the rl_ prefix suggests.
        rl_daan = (FrameLayout) itemView.findViewById(R.id.rl_daan);

        left = itemView.findViewById(R.id.view_left);
        right = itemView.findViewById(R.id.view_right);

        gv = (OnlineGridView) itemView.findViewById(R.id.gv);

        circleImageView = (CircleImageView) itemView.findViewById(R.id.CircleImageView);

        username = (TextView) itemView.findViewById(R.id.username);
        dengji = (ImageView) itemView.findViewById(R.id.dengji);
        // These fields map to ids tv_bq1 to tv_bq3, not to ids named like the fields, which
        // matters when renaming either side.
        tv_biao1 = (TextView) itemView.findViewById(R.id.tv_bq1);
        tv_biao2 = (TextView) itemView.findViewById(R.id.tv_bq2);
        tv_biao3 = (TextView) itemView.findViewById(R.id.tv_bq3);
        tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        hui1 = (TextView) itemView.findViewById(R.id.hui1);
        tv_fen = (TextView) itemView.findViewById(R.id.tv_fen);

        title = (TextView) itemView.findViewById(R.id.title);

        tv_zan = (TextView) itemView.findViewById(R.id.tv_zan);
        tv_kan = (TextView) itemView.findViewById(R.id.tv_kan);
        tv_ping = (TextView) itemView.findViewById(R.id.tv_ping);

    }

}
