/*
 * Shows the car-list layout without a title bar and registers itself with ExitUtil; it has no
 * click handling and ignores network replies.
 */
package com.eltalia.Ui.Main;

import android.os.Bundle;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;

/**
 * 车辆列表
 */
public class SetCarInfoListActivity extends JsonActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_carinfo);
        ExitUtil.getInstance().addActivity(this);
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    public boolean hasTitle() {
        // Returns false, so this screen sets no title text, unlike the other settings screens.
        return false;
    }
}
