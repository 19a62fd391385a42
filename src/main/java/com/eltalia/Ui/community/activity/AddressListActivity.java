/*
 * Shows the address list screen: onCreate sets the layout, adds the activity to ExitUtil's shared
 * instance, then looks up the ListView. No adapter or request is set up, and server replies are
 * ignored.
 */
package com.eltalia.Ui.community.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;

public class AddressListActivity extends JsonActivity {

    private ListView lvAddress;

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
        setContentView(R.layout.activity_address_list);
        ExitUtil.getInstance().addActivity(this);
        init();
    }
    private void init() {
        lvAddress = (ListView) findViewById(R.id.lv_address);
    }
}
