/*
 * Shows the activity_get_honor layout and has no other behaviour.
 */
package com.eltalia.ui.main;

import android.app.Activity;
import android.os.Bundle;

import com.eltalia.R;

/**
 * 获得荣誉界面
 */
public class GetHonorActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_honor);

    }
}
