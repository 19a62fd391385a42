/*
 * Shows a bind-car screen with one image that starts either the login screen or the add-car screen
 * when tapped. The choice depends on the "LoginType" value saved in ShareUtil.
 */
package com.eltalia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.eltalia.R;
import com.eltalia.Ui.Main.AddCarActivity;
import com.eltalia.Ui.Main.LoginActivity;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.ShareUtil;

public class BangDingCarFragment extends BaseFragment {
    String loginTypepanduan;

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.bangdingcarfragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The login type is read once, when the view is built, so a change saved later is not seen
        // until initView runs again.
        loginTypepanduan = ShareUtil.getString(getHoldingActivity(), "LoginType");
        ImageView cf_iv1 = view.findViewById(R.id.cf_iv1);
        cf_iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored type of "4" opens LoginActivity with "tourists" set to "4". Any other
                // value opens AddCarActivity from the holding activity.
                if (loginTypepanduan.equals("4")) {
                    Intent mIntent = new Intent(getHoldingActivity(), LoginActivity.class);
                    mIntent.putExtra("tourists", "4");
                    startActivity(mIntent);
                } else {
                    getHoldingActivity().startActivity(new Intent(getHoldingActivity(), AddCarActivity.class));
                }


            }
        });
    }

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }
}
