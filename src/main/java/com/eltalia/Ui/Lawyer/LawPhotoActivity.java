/*
 * Shows one photo in a TouchImageView, loading it by URL with xUtils BitmapUtils.
 */
package com.eltalia.Ui.Lawyer;

import android.app.Activity;
import android.os.Bundle;

import com.eltalia.R;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Ui.Main.common.TouchImageView;
import com.lidroid.xutils.BitmapUtils;

public class LawPhotoActivity extends Activity {

    private TouchImageView show_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_law_photo);
        ExitUtil.getInstance().addActivity(this);
        show_img = (TouchImageView)findViewById(R.id.show_img);
        BitmapUtils  bt = new BitmapUtils(this);
        // The URL comes from the "Photourl" intent extra supplied by the launching screen.
        bt.display(show_img,getIntent().getStringExtra("Photourl"));
    }
}
