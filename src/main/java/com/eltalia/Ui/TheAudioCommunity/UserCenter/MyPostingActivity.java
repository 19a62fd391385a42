/*
 * Shows one user's posts in a single fragment container. The user comes from the "djuserid" intent
 * extra. The title reads "mine" when that id matches the stored "userid" and "his" otherwise. The
 * fragment is created with that id and added by tag, or shown again if it already exists.
 */
package com.eltalia.Ui.TheAudioCommunity.UserCenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.eltalia.R;
import com.eltalia.Ui.community.userdata.MyPostingInMyPostFragment;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ShareUtil;

/**
 * Description: 我的发帖/他的发帖
 */
public class MyPostingActivity extends JsonActivity {

    private FrameLayout fragment;
    private Fragment currFragment;
    private String djuserid;
    private String userid;

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_posting);
        // Read before initView, which calls equals on it, so the extra must be present.
        djuserid = getIntent().getStringExtra("djuserid");
        userid = ShareUtil.getString(this, "userid");
        initView();
    }

    private void initView() {
        fragment = (FrameLayout) findViewById(R.id.fragment);

        // Comparing the viewed user with the stored signed-in id picks the title; the same
        // fragment is used in both cases.
        if (djuserid.equals(userid)) {
            setTitleText("我的发帖");
        } else {
            setTitleText("他的发帖");
        }

        replaceFragment(0);
    }

    private void replaceFragment(int i) {
        // Hiding the current fragment first keeps only one fragment visible in the container.
        if (currFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(currFragment).commit();
        }

        // Looking up the index tag reuses a fragment the FragmentManager already holds instead of
        // adding a second copy.
        currFragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));

        if (currFragment == null) {
            switch (i) {
                case 0:
                    // The viewed user's id goes to the fragment through its constructor.
                    currFragment = new MyPostingInMyPostFragment(djuserid);
                    break;
            }
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, currFragment, String.valueOf(i)).commit();
        } else {
            getSupportFragmentManager().beginTransaction().show(currFragment).commit();
        }
    }
}
