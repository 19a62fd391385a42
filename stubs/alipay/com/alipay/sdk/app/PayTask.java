// Stand-in for the Alipay SDK (com.alipay.sdk.app): no Alipay here, so every payment answers unpaid:
// resultStatus "6001" (cancelled by the user), never "9000". Only test code may make the next
// payment succeed, through resultForTests.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /**
     * For tests only: when set, the next payV2 call answers this map (then it is cleared). The app
     * never sets it.
     */
    public static volatile Map<String, String> resultForTests;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Answers at once; callers run it off the main thread as they would the real one. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        synchronized (PayTask.class) {
            Map<String, String> forTests = resultForTests;
            if (forTests != null) {
                resultForTests = null;
                return new HashMap<>(forTests);
            }
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付未完成");
        return result;
    }
}
