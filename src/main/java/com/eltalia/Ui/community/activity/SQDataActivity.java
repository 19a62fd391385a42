/*
 * Only inflates a static layout and registers the activity with the shared ExitUtil instance. No
 * views are bound and no intent data is read.
 */
package com.eltalia.Ui.community.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.eltalia.R;
import com.eltalia.Utils.ExitUtil;

public class SQDataActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sqdata);
        ExitUtil.getInstance().addActivity(this);
    }
}
