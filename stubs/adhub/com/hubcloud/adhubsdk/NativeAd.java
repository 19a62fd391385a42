// Stand-in for the AdHub ads SDK (com.hubcloud.adhubsdk): there is no ad server here, so loading
// a native ad always fails (onAdFailed with NO_FILL, on the main thread).
package com.hubcloud.adhubsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAd {
    /** Error code of an ad request that got no ad. */
    static final int NO_FILL = 3;

    private final NativeAdListener listener;

    public NativeAd(Context context, String adUnitId, NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed(NO_FILL);
            }
        });
    }
}
