/*
 * Shows the online customer service layout with no title bar; it registers itself with ExitUtil
 * and posts no requests, so its Response handler has nothing to process.
 */
package com.eltalia.Ui.Main;

import android.os.Bundle;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;

public class OnlineServiceActivity extends JsonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_customer_service);
        ExitUtil.getInstance().addActivity(this);

    }

    @Override
    protected void Response(String msg, Object obj, String codes, String classUrl) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    public boolean hasTitle() {
        return false;
    }
}
