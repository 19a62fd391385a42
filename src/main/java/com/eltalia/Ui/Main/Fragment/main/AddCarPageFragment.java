/*
 * A page that offers adding a car; tapping its cf_rl layout opens a screen chosen by the stored
 * "LoginType". If that value equals "4", LoginActivity opens with the "tourists" extra set to "4";
 * otherwise AddCarActivity opens.
 */
package com.eltalia.Ui.Main.Fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.eltalia.R;
import com.eltalia.Ui.Main.AddCarActivity;
import com.eltalia.Ui.Main.LoginActivity;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.ShareUtil;

/**
 * Use the {@link AddCarPageFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AddCarPageFragment extends BaseFragment {
    private RelativeLayout cf_rl;

    private String loginTypepanduan;

    /**
     * This factory takes no arguments because the page holds no per-instance data, so any copy,
     * including one recreated by the system, behaves the same.
     */
    public static AddCarPageFragment newInstance() {
        return new AddCarPageFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        loginTypepanduan = ShareUtil.getString(getHoldingActivity(), "LoginType");
        cf_rl =  (RelativeLayout) view.findViewById(R.id.cf_rl);

        cf_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login type is read again from storage on each tap instead of using
                // loginTypepanduan, so a value saved after the view was built still picks the
                // target screen.
                if (ShareUtil.getString(getHoldingActivity(), "LoginType").equals("4")) {
                    Intent mIntent = new Intent(getHoldingActivity(), LoginActivity.class);
                    // The same "4" goes to LoginActivity under the "tourists" key.
                    mIntent.putExtra("tourists","4");
                    startActivity(mIntent);
                } else {
                    getHoldingActivity().startActivity(new Intent(getHoldingActivity(), AddCarActivity.class));
                }
            }
        });
    }



    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.cf_f;
    }


}
