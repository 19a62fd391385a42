// Stand-in for TelegramGallery's photo picker screen (com.tangxiaolv.telegramgallery): a device
// picker with no photo library here, so it closes at once with RESULT_CANCELED (no pick).
package com.tangxiaolv.telegramgallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class GalleryActivity extends Activity {
    private static final String EXTRA_CONFIG = "GALLERY_CONFIG";

    public static void openActivity(Activity activity, int requestCode, GalleryConfig config) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra(EXTRA_CONFIG, config);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
