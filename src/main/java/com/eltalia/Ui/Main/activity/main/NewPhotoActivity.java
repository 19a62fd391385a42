/*
 * Activity that only shows the new_photo_activity layout; it sends no requests, so its Response
 * handler is empty and it supplies no first fragment.
 */
package com.eltalia.Ui.Main.activity.main;

import android.os.Bundle;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;

public class NewPhotoActivity extends JsonActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_photo_activity);
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }
}
