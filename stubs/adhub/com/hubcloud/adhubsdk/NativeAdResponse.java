// Stand-in for the AdHub ads SDK (com.hubcloud.adhubsdk): a loaded native ad.
package com.hubcloud.adhubsdk;

import java.util.ArrayList;

public interface NativeAdResponse {
    ArrayList<String> getImageUrls();

    String getAdUrl();

    String getlogoUrl();
}
