// Stand-in for the AdHub ads SDK (com.hubcloud.adhubsdk): the answer to a native ad request.
package com.hubcloud.adhubsdk;

public interface NativeAdListener {
    void onAdLoaded(NativeAdResponse response);

    void onAdFailed(int errorCode);
}
