/*
 * Shows the self-drive trip launch screen from its layout and registers the activity with
 * ExitUtil's shared instance. It has no other behavior.
 */
package com.eltalia.Ui.community.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.eltalia.R;
import com.eltalia.Utils.ExitUtil;

/**
 * 自驾游发起
 */
public class SelfDriveTravelReleaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_drive_travel_release);
        ExitUtil.getInstance().addActivity(this);
    }
}
