/*
 * Hosts the user's-comments screen in a single fragment container. replaceFragment hides the
 * current fragment, looks up the wanted one by a tag made from its index, and then adds a new one
 * or shows the one found. Only index 0 is used, and it creates MyReplyInMyPostFragment.
 */
package com.eltalia.Ui.TheAudioCommunity.UserCenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.eltalia.R;
import com.eltalia.Ui.community.userdata.MyReplyInMyPostFragment;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;

/**
 * Description: 我的评论
 */
public class MyCommentariesActivity extends JsonActivity {
    private FrameLayout fragment;
    private Fragment currFragment;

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
        setContentView(R.layout.activity_my_commentaries);
        fragment = (FrameLayout) findViewById(R.id.fragment);
        initView();
    }

    private void initView() {
        setTitleText("我的评论");
        replaceFragment(0);
    }

    private void replaceFragment(int i) {
        if (currFragment != null) {
            // Hiding the current fragment first keeps only one fragment visible in the container.
            getSupportFragmentManager().beginTransaction().hide(currFragment).commit();
        }

        // Looking up the index tag reuses a fragment the FragmentManager already holds, such as
        // one restored after the activity is recreated, instead of adding a second copy.
        currFragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));

        if (currFragment == null) {
            // Only index 0 creates a fragment here.
            switch (i) {
                case 0:
                    currFragment = new MyReplyInMyPostFragment();
                    break;
            }
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, currFragment, String.valueOf(i)).commit();
        } else {
            getSupportFragmentManager().beginTransaction().show(currFragment).commit();
        }
    }
}
