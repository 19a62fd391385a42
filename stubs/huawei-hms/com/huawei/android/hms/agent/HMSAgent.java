// Stand-in for the Huawei HMS agent (com.huawei.android.hms.agent): there are no Huawei mobile
// services here, so there is no token to delete and nothing to tear down.
package com.huawei.android.hms.agent;

import android.util.Log;

public class HMSAgent {

    public static void destroy() {
        Log.v("HMSAgent", "destroy");
    }

    public static class Push {
        public static void deleteToken(String token) {
            Log.v("HMSAgent", "deleteToken " + token);
        }
    }
}
