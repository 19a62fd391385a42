/*
 * Shows one image full screen by adding an ImageDetailFragment to fl_photo, built from the
 * "userpc" path with the media server prefix.
 */
package com.eltalia.Ui.TheAudioCommunity.TJ;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.eltalia.R;
import com.eltalia.Ui.community.fragment.ImageDetailFragment;
import com.eltalia.Utils.ExitUtil;

/**
 * 查看大图：全屏显示"userpc"传入的图片（媒体服务器上的相对路径），点图片返回
 */
public class ShowPhotoEnlargeImagesActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_photo_enlarge_images_activity);
        ExitUtil.getInstance().addActivity(this);
        // The fragment is added only on first creation. After a recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            String userpc = getIntent().getStringExtra("userpc");
            // A missing or empty path gives the fragment a null URL.
            String url = userpc == null || userpc.isEmpty() ? null : "http://media.example:8888/" + userpc;
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_photo, ImageDetailFragment.newInstance(url))
                    .commit();
        }
    }
}
