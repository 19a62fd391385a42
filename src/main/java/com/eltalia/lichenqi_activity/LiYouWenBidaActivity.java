/*
 * Shows a BBMFragment_gp fragment inside the R.id.fragment container under a fixed title.
 * replaceFragment hides any current fragment, looks the target up by its index tag, and either
 * adds a fresh instance under that tag or shows the one already there.
 */
package com.eltalia.lichenqi_activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.eltalia.R;
import com.eltalia.Ui.community.bbm.BBMFragment_gp;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;

public class LiYouWenBidaActivity extends JsonActivity {
    private Fragment currFragment;
    private FrameLayout fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_posting);
        setTitleText("有问必答");
        // Index 0 is the only index with a case in replaceFragment.
        replaceFragment(0);

    }

    private void replaceFragment(int index) {
        // currFragment is null on the first call, so nothing is hidden then.
        if (currFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(currFragment).commit();
        }
        // The tag lookup lets a fragment restored after recreation be reused rather than added
        // again.
        currFragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(index));
        if (currFragment == null) {
            switch (index) {
                case 0:
                    currFragment = new BBMFragment_gp();
                    break;
            }
            // The tag "0" matches what the lookup above searches for.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, currFragment, String.valueOf(index)).commit();
        } else {
            getSupportFragmentManager().beginTransaction().show(currFragment).commit();
        }
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }
}
