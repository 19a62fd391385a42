/*
 * Inflates the carport layout and attaches a click listener that does nothing to the car_rl row;
 * responses are ignored and CanNotBackPressed reports false.
 */
package com.eltalia.Ui.Main.Fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;

public class MyCarportFragment extends BaseFragment {
    private RelativeLayout car_rl_viewById;

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_carport_fragment;
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        // The lookup uses the view passed to initView, so the row exists only once the layout from
        // getLayoutId has been inflated.
        RelativeLayout car_rl_viewById = (RelativeLayout) view.findViewById(R.id.car_rl);// 车位按钮

        car_rl_viewById.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });
    }

}
