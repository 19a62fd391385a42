// Stand-in for libzxing's QR scanner screen (com.xys.libzxing.zxing.activity): a camera scanner,
// no camera here, so it closes at once with RESULT_CANCELED (nothing scanned).
package com.xys.libzxing.zxing.activity;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
