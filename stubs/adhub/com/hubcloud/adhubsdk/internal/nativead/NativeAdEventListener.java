// Stand-in for the AdHub ads SDK (com.hubcloud.adhubsdk.internal.nativead): clicks on a native ad.
package com.hubcloud.adhubsdk.internal.nativead;

public interface NativeAdEventListener {
    void onAdWasClicked();

    void onAdWillLeaveApplication();
}
