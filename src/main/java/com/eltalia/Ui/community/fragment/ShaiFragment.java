/*
 * Inflates shai_layout and logs when created; it binds no views, sends no requests, ignores every
 * Response and returns false from CanNotBackPressed.
 */
package com.eltalia.Ui.community.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.eltalia.R;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;

public class ShaiFragment extends BaseFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Alog.i("TTTA", "晒违章创建");

    }

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void Response(String msg, Object obj, String code, String msgid) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.shai_layout;
    }


}
