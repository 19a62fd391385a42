/*
 * Activity built on JsonActivity that supplies no first fragment and ignores every response passed
 * to Response.
 */
package com.eltalia.Ui.Main;

import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;

/**
 * 查找律师
 */
public class FindLawyer extends JsonActivity {

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void Response(String result, Object object, String jsonName, String url) {

    }
}
