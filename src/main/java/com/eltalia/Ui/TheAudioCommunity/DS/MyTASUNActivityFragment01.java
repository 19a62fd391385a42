/*
 * Shows a single text, handed in through newInstance, in a TextView, and shows an empty string
 * when the text is null or empty. It sends no requests, and its Response does nothing.
 */
package com.eltalia.Ui.TheAudioCommunity.DS;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;

public class MyTASUNActivityFragment01 extends BaseFragment {
    private TextView tv_gerenjieshao;
    private String grjsmyPublishFragment;

    /**
     * Builds the fragment for one piece of text.
     */
    public static MyTASUNActivityFragment01 newInstance(String grjsmyPublishFragment) {
        MyTASUNActivityFragment01 myPublishFragment = new MyTASUNActivityFragment01();
        // The string is stored in a field and in the fragment arguments.
        myPublishFragment.grjsmyPublishFragment = grjsmyPublishFragment;
        Bundle args = new Bundle();
        args.putString("grjsmyPublishFragment", grjsmyPublishFragment);
        myPublishFragment.setArguments(args);
        return myPublishFragment;
    }

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        tv_gerenjieshao = (TextView) view.findViewById(R.id.tv_gerenjieshao);
        // A fragment recreated by the system through the no-argument constructor starts with this
        // field null, so the value is read back from the arguments.
        if (grjsmyPublishFragment == null && getArguments() != null) {
            grjsmyPublishFragment = getArguments().getString("grjsmyPublishFragment");
        }
        // Null and empty text both leave the view blank.
        if (grjsmyPublishFragment == null || grjsmyPublishFragment.isEmpty()) {
            tv_gerenjieshao.setText("");
        } else {
            tv_gerenjieshao.setText(grjsmyPublishFragment);
        }
    }

    /**
     * Left empty because this fragment sends no requests.
     */
    @Override
    protected void Response(String msg, Object obj, String tip, String url) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_tasun_activity_fragment01;
    }


}
