// Stand-in for the AdHub ads SDK (com.hubcloud.adhubsdk): there is no ad server here, so a splash
// ad always fails to load (onAdFailedToLoad with NO_FILL, on the main thread) and the container
// stays empty.
package com.hubcloud.adhubsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAd {

    public SplashAd(Context context, ViewGroup adContainer, final AdListener listener, String adUnitId) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(NativeAd.NO_FILL);
            }
        });
    }
}
