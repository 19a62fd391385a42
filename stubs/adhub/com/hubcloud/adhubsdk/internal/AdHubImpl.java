// Stand-in for the AdHub ads SDK (com.hubcloud.adhubsdk.internal): SDK set-up; keeps the app id.
package com.hubcloud.adhubsdk.internal;

import android.content.Context;

public class AdHubImpl {
    private static AdHubImpl instance;

    private String appId;

    public static synchronized AdHubImpl getInstance() {
        if (instance == null) {
            instance = new AdHubImpl();
        }
        return instance;
    }

    public void initialize(Context context, String appId) {
        this.appId = appId;
    }
}
