/*
 * Shows one membership card from the HykList passed to the constructor. The card's background and
 * logo are loaded with Glide by adding their stored paths to a fixed image host, and its name
 * comes from getHykzmc. Tapping the background opens SecondKillActivity with the card number and
 * type "13". The card is held only in a field set by the constructor.
 */
package com.eltalia.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltalia.R;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Ui.find.SecondKillActivity;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.bean.LoveCarBean;

@SuppressLint("ValidFragment")
public class HuiYuanKaDetailFragment extends BaseFragment {
    private LoveCarBean.HykList hykList;

    public HuiYuanKaDetailFragment(LoveCarBean.HykList hykList) {
        this.hykList = hykList;
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.huiyuankadetailfragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ImageView iv = view.findViewById(R.id.iv);
        CircleImageView circle_image = view.findViewById(R.id.circle_image);
        TextView name = view.findViewById(R.id.name);
        // getBjtp and getLogo return paths that are added directly after the host prefix, with no
        // separator added.
        Glide.with(getContext()).load("http://images.example:8888/"+hykList.getBjtp()).into(iv);
        Glide.with(getContext()).load("http://images.example:8888/"+hykList.getLogo()).into(circle_image);
        name.setText(hykList.getHykzmc());
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int type = 13;
                Intent intent = new Intent(getContext(), SecondKillActivity.class);
                intent.putExtra("hykh",hykList.getHykh());
                // The type goes out as the string "13", not as an int extra.
                intent.putExtra("type", "" + type);
                startActivity(intent);
            }
        });
    }

    private int dip2px(float dpValue) {
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Converts dp using densityDpi over 160 and drops the fraction. For example, densityDpi
        // 480 and 10dp give 3.0 × 10 = 30.
        return (int) (metrics.densityDpi / 160.0f * dpValue);
    }

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

}
