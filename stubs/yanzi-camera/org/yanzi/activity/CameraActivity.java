// Stand-in for the yanzi camera screen (org.yanzi.activity): a device camera, none here, so it
// closes at once with RESULT_CANCELED (no picture taken).
package org.yanzi.activity;

import android.app.Activity;
import android.os.Bundle;

public class CameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
