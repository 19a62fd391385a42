// Stand-in for the AdHub ads SDK (com.hubcloud.adhubsdk.internal.nativead): ties the ad's container
// to its click tracking. A click on the container is reported to the listener; nothing is sent.
package com.hubcloud.adhubsdk.internal.nativead;

import android.view.View;

import com.hubcloud.adhubsdk.NativeAdResponse;

public class NativeAdUtil {

    public static void registerTracking(NativeAdResponse response, View container, final NativeAdEventListener listener) {
        if (container == null || listener == null) {
            return;
        }
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdWasClicked();
            }
        });
    }
}
