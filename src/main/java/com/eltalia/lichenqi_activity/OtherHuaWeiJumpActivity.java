/*
 * Activity that only runs the JsonActivity setup: it sets no layout, ignores every response and
 * supplies no first fragment.
 */
package com.eltalia.lichenqi_activity;

import android.os.Bundle;

import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;

public class OtherHuaWeiJumpActivity extends JsonActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }
}
