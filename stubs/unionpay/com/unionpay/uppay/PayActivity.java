// Stand-in for the UnionPay pay screen (com.unionpay.uppay): no UnionPay here, so it closes at once
// answering unpaid: RESULT_OK with "pay_result" = "cancel". Only test code may make the next
// payment succeed, through resultForTests (e.g. "success").
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends Activity {
    /** Extra of the pay request holding the order, as UPPayAssistEx puts it. */
    private static final String EXTRA_ORDER = "order_info";

    /** For tests only: when set, the next payment answers this "pay_result" (then it is cleared). */
    public static volatile String resultForTests;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result = "cancel";
        synchronized (PayActivity.class) {
            if (resultForTests != null) {
                result = resultForTests;
                resultForTests = null;
            }
        }
        Intent data = new Intent();
        data.putExtra("pay_result", result);
        if ("success".equals(result)) {
            JSONObject resultData = new JSONObject();
            try {
                resultData.put("orderInfo", getIntent().getStringExtra(EXTRA_ORDER));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            data.putExtra("result_data", resultData.toString());
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
