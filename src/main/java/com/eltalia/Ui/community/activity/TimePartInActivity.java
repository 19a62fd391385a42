/*
 * Shows the activity_time_part_in layout and registers with ExitUtil. As a JsonActivity it returns
 * no first fragment and leaves Response empty, so it does nothing with network data.
 */
package com.eltalia.Ui.community.activity;

import android.os.Bundle;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;

public class TimePartInActivity extends JsonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_part_in);
        ExitUtil.getInstance().addActivity(this);
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }
}
